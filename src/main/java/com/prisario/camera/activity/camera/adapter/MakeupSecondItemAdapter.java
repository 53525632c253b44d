/*
 * A makeup sub-item list built on BaseFuAdapter. Each holder shows a MakeupSubItem's icon and
 * title plus a selection indicator. An item counts as selected when it equals the adapter's state
 * object. For the "none" item, the theme step tints the icon with the overlay's text color.
 */
package com.prisario.camera.activity.camera.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import app.callback.view.ItemClickListener;
import app.makeup.MakeupSubItem;
import app.style.OverlayStyle;

import com.lb.library.ViewUtil;

import photography.sweet.selfie.camera.R;

public class MakeupSecondItemAdapter extends BaseFuAdapter {
    public MakeupSecondItemAdapter(LayoutInflater inflater, ItemClickListener itemClickListener) {
        super(inflater, 7, itemClickListener);
    }

    @Override
    public MakeupSecondItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MakeupSecondItemHolder(this, inflater.inflate(R.layout.layout_makeup_custom_item, parent, false));
    }


    public static class MakeupSecondItemHolder extends BaseFuHolder<MakeupSubItem> {

        public final ImageView imageView;
        public final TextView textView;
        public final ImageView selectView;

        public MakeupSecondItemHolder(BaseFuAdapter adapter, View view) {
            super(adapter, view);
            selectView = view.findViewById(R.id.makeup_item_select);
            imageView = view.findViewById(R.id.makeup_item_image);
            textView = view.findViewById(R.id.makeup_item_text);
            imageView.setTag(null);
        }

        @Override
        public void updateViews(MakeupSubItem data) {
            imageView.setImageDrawable(data.getIcon(imageView.getContext()));
            textView.setText(data.getTitle(textView.getContext()));
            // The "none" item gets no indicator drawable, so even when selected it shows no check
            // mark, only the selected state on the row.
            if (data.isNoneItem()) {
                selectView.setImageDrawable(null);

            } else {
                selectView.setImageResource(R.drawable.vector_beauty_filter_select);
            }
            // Both are re-run on every bind because a recycled holder may still carry the previous
            // item's selection and tint.
            onStateChanged();
            onThemeChanged();
        }

        @Override
        public void onStateChanged() {
            boolean select = item.equals(adapter.state);
            // Unlike the third-level list, the whole row's selected state is toggled here as well
            // as the indicator.
            ViewUtil.setSelected(itemView, select);
            ViewUtil.setInvisible(selectView, !select);
        }

        @Override
        public void onLanguageChanged() {
            textView.setText(item.getTitle(textView.getContext()));
        }

        @Override
        public void explainTag(OverlayStyle overlayStyle, Object tag, View view) {
            super.explainTag(overlayStyle, tag, view);
            // The "none" icon follows the current theme's text color
            if (item.isNoneItem()) {
                // The tint is applied to the drawable already shown. Setting it back makes the
                // view redraw. The colour depends on whether the overlay style shows a border.
                Drawable drawable = imageView.getDrawable();
                DrawableCompat.setTint(drawable, overlayStyle.getTextColor(overlayStyle.isShowBorder()));
                imageView.setImageDrawable(drawable);
            }
        }


    }
}
