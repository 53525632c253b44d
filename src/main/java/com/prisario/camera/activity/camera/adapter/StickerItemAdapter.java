/*
 * The grid of stickers in one group. It loads each sticker's thumbnail and shows its download
 * state. A click either starts a download or hands a ready sticker to the selection callback. Null
 * entries in the group's list are action buttons: in the "My" group the button opens the removal
 * screen, and in the "Custom" group it opens video selection. The selected marker compares each
 * sticker with the controller's current sticker and is refreshed through the "BORDER" payload.
 */
package com.prisario.camera.activity.camera.adapter;

import app.camera.ImageLoadUtils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.view.ItemClickListener;
import downloader.DownloadListener;
import app.effect.StickerController;

import com.prisario.camera.activity.FURemoveStickerActivity;
import com.prisario.camera.activity.VideoSelectActivity;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.model.download.DownloadProgressView;
import com.prisario.camera.model.download.StickerDownloads;
import com.prisario.face.entity.StickerItem;
import com.prisario.photoeditor.model.download.DownloadHelper;
import com.lb.library.CollectionUtil;
import com.lb.library.DebugConfig;
import com.lb.library.ToastUtil;

import java.util.List;

import sticker.StickerGroup;

import photography.sweet.selfie.camera.R;

public class StickerItemAdapter extends RecyclerView.Adapter {

    private final Activity activity;
    private final LayoutInflater inflater;
    private final StickerController effectListener;
    private final ItemClickListener selectCallback;
    /**
     * Must be set through setEffectGroup before any bind or click, because both read the group's
     * name.
     */
    private StickerGroup effectGroup;
    /**
     * May hold null entries, which stand for the group's action button.
     */
    private List items;

    public StickerItemAdapter(Activity activity, StickerController effectListener, ItemClickListener selectCallback) {
        this.activity = activity;
        this.effectListener = effectListener;
        this.selectCallback = selectCallback;
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    public int getItemViewType(int position) {
        StickerItem effect = (StickerItem) items.get(position);
        if (effect == null) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        return CollectionUtil.size(items);
    }

    /**
     * The group must be non-null because its stickers are read straight away.
     */
    public void setEffectGroup(StickerGroup effectGroup) {
        this.effectGroup = effectGroup;
        this.items = effectGroup.getStickers();
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EffectHolder(inflater.inflate(R.layout.item_effect, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EffectHolder effectHolder = (EffectHolder) holder;
        effectHolder.bind((StickerItem) items.get(position));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // An empty payload list means a full rebind. Any payload only updates the selected marker.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        EffectHolder effectHolder = (EffectHolder) holder;
        effectHolder.updateSelect();
    }

    private class EffectHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {

        private final ImageView mSelectedView;
        private final AppCompatImageView mImageView;
        private final DownloadProgressView mDownloadProgressView;
        /**
         * Null while this cell is bound to an action button; onClick and updateSelect branch on
         * it.
         */
        private StickerItem mStickerItem;

        public EffectHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.effect_image);
            mSelectedView = itemView.findViewById(R.id.effect_selected);
            mDownloadProgressView = itemView.findViewById(R.id.effect_progress);
            itemView.setOnClickListener(this);
        }

        public void bind(StickerItem mStickerItem) {
            this.mStickerItem = mStickerItem;
            if (mStickerItem != null) {
                ImageLoadUtils.loadSticker(mImageView, mStickerItem, 0);
                mDownloadProgressView.bindStickerItem(mStickerItem);
                // Stickers in the "Custom" group are not registered for download events.
                if (!"Custom".equals(effectGroup.getName())) {
                    StickerDownloads.addItemListener(mStickerItem, this);
                }
                updateSelect();
            } else {
                // A null entry is the group's action button
                mSelectedView.setAlpha(0f);
                mDownloadProgressView.setAlpha(0f);
                String groupType = effectGroup.getName();
                if ("My".equals(groupType)) {
                    mImageView.setImageResource(R.drawable.vector_my_sticker_remove);
                } else if ("Custom".equals(groupType)) {
                    mImageView.setImageResource(R.drawable.vector_custom_segment_add);
                }
            }
        }

        @Override
        public void onClick(View view) {
            if (mStickerItem != null) {
                if (DebugConfig.debug) {
                    // Debug builds show the sticker name and whether it has makeup.
                    ToastUtil.showText(itemView.getContext(), mStickerItem.getName() + "," + (mStickerItem.hasMakeup() ? "有美妆" : "无美妆"));
                }
                // State 0 starts a download, and the sticker becomes the controller's pending
                // sticker. State 3 passes the click to selectCallback with the adapter position.
                // Any other state, such as the 1 set here while waiting, ignores the click.
                if (mDownloadProgressView.getState() == 0) {
                    mDownloadProgressView.setState(1);
                    effectListener.setPendingSticker(mStickerItem);
                    // The view's context has to be a BaseActivity for this cast.
                    StickerDownloads.startDownload((BaseActivity) mImageView.getContext(), mStickerItem, this);
                } else if (mDownloadProgressView.getState() == 3) {
                    selectCallback.onItemClick(mStickerItem, view, getAdapterPosition());
                }
                return;
            }
            String groupType = effectGroup.getName();
            if ("My".equals(groupType)) {
                // This is the adapter's own list, including its null button entry.
                List items = StickerItemAdapter.this.items;
                // The removal screen opens only when the list has more than one entry. It receives
                // the copy that CollectionUtil.copyWithout builds from the list with null.
                if (CollectionUtil.size(items) > 1) {
                    FURemoveStickerActivity.open(itemView.getContext(), CollectionUtil.copyWithout(items, null, 1));
                }
            } else if ("Custom".equals(groupType)) {
                VideoSelectActivity.open(activity, 0);
            }
        }

        @Override
        public void onDownloadStart(String filename) {
        }

        @Override
        public void onDownloadProgress(String filename, long currentProgress, long totalProgress) {
        }

        @Override
        public void onDownloadEnd(String filename, int code) {
            // Events are kept only when the file matches the sticker this holder shows now, since
            // recycled holders change stickers.
            if (StickerDownloads.matchesItem(filename, mStickerItem)) {
                // Code 2 shows the resource update dialog and code 1 a short "download failed"
                // toast; other codes do nothing.
                if (code == 2) {
                    DownloadHelper.showResourceUpdateDialog((Activity) itemView.getContext());
                } else if (code == 1) {
                    ToastUtil.show(itemView.getContext(), R.string.download_failed, 500);
                }
            }
        }

        public void updateSelect() {
            // Action button cells have no sticker, so their hidden marker is left as is.
            if (mStickerItem != null) {
                boolean selected = mStickerItem.equals(effectListener.getCurrentSticker());
                mSelectedView.setAlpha(selected ? 1f : 0f);
            }
        }
    }
}
