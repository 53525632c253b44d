/*
 * Shows feedback attachments as image thumbnails followed by an optional "add" tile. The tiles are
 * backed by this adapter's own copy of the caller's list. setItems copies the URIs, appends the
 * EMPTY_URI placeholder when there are fewer than five, and hands the copy to the base adapter.
 * Each holder then switches between a thumbnail with a delete button and the add tile, depending
 * on whether its item is that placeholder.
 */
package com.prisario.camera.adapter;

import app.camera.ImageLoadUtils;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prisario.camera.activity.camera.adapter.BaseFuAdapter;
import com.lb.library.DensityUtil;
import com.lb.library.DrawableUtil;

import java.util.ArrayList;
import java.util.List;

import theme.Theme;
import theme.ThemeManager;

import photography.sweet.selfie.camera.R;

import app.callback.view.ItemClickListener;

public class FeedbackAttachmentAdapter extends BaseFuAdapter {
    // Placeholder item that shows the "add" button
    public static final Uri EMPTY_URI = Uri.EMPTY;
    /**
     * Owned copy of the attachments plus the optional placeholder. setItems rebuilds it on every
     * call, so this class does not modify the caller's list.
     */
    private final List items2 = new ArrayList<Uri>();

    public FeedbackAttachmentAdapter(LayoutInflater layoutInflater, ItemClickListener itemClickListener) {
        super(layoutInflater, 0, itemClickListener);
    }

    @Override
    public void setItems(List items) {
        // Clearing first makes each call replace the previous contents rather than extend them; a
        // null list yields just the placeholder.
        items2.clear();
        if (items != null) {
            items2.addAll(items);
        }
        // While fewer than five attachments exist, append the "add" placeholder
        if (items2.size() < 5) {
            // For example, three URIs become four items with the add tile last, while five or more
            // URIs are kept as they are with no add tile.
            items2.add(EMPTY_URI);
        }
        super.setItems(items2);
    }

    @Override
    public FeedbackAttachmentHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type argument is ignored, so placeholder and real attachments share one layout
        // and differ only by the visibility set in updateViews.
        return new FeedbackAttachmentHolder(this, inflater.inflate(R.layout.activity_feedback_attachment_item, viewGroup, false));
    }

    public static class FeedbackAttachmentHolder extends BaseFuHolder<Uri> {
        private final ImageView mImageView;
        private final View mDeleteView;
        private final View mAddView;

        public FeedbackAttachmentHolder(BaseFuAdapter adapter, View view) {
            super(adapter, view);
            mImageView = (ImageView) view.findViewById(R.id.item_image);
            mDeleteView = view.findViewById(R.id.item_remove);
            mAddView = view.findViewById(R.id.item_add);

            // Drops any click listener on the item root, so only the delete and add buttons report
            // clicks, and both report to this holder.
            view.setOnClickListener(null);
            mDeleteView.setOnClickListener(this);
            mAddView.setOnClickListener(this);

            int radius = DensityUtil.dpToPx(view.getContext(), 6.0F);
            Theme theme = ThemeManager.getInstance().getTheme();
            // The add tile's rounded background colors depend on whether the current theme uses
            // light text. The theme is read once per holder, so existing holders keep the colors
            // they were built with.
            mAddView.setBackground(DrawableUtil.createRoundDrawable(theme.isLightText() ? 0x0d000000 : 0x0dffffff, theme.isLightText() ? 0x26000000 : 0x33ffffff, radius));
        }

        @Override
        public void updateViews(Uri item) {
            // Reference comparison: only the EMPTY_URI instance appended by setItems counts as the
            // placeholder.
            if (item == EMPTY_URI) {
                // Both branches set all three views because a recycled holder may have shown the
                // other kind of item.
                mImageView.setVisibility(View.GONE);
                mDeleteView.setVisibility(View.GONE);
                mAddView.setVisibility(View.VISIBLE);
            } else {
                Context context = mImageView.getContext();
                // Skips the Glide request when the hosting activity is destroyed; the visibility
                // switch below still runs.
                if (!ImageLoadUtils.isActivityDestroyed(context)) {
                    Glide.with(context).load(item).into(mImageView);
                }
                mImageView.setVisibility(View.VISIBLE);
                mDeleteView.setVisibility(View.VISIBLE);
                mAddView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onStateChanged() {

        }

        @Override
        public void onLanguageChanged() {
        }
    }
}
