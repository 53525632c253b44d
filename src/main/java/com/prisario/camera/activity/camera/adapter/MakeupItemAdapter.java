/*
 * Lists the custom makeup categories using the same row layout as the other effect adapters, under
 * fixed view type 6. Icon and title come from the item with the row's context, so
 * onLanguageChanged can look the title up again. The highlight and the mark are set apart: the row
 * is selected when its item equals the adapter's state, while the mark depends only on the item
 * itself.
 */
package com.prisario.camera.activity.camera.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.callback.view.ItemClickListener;
import app.makeup.MakeupItem;
import photography.sweet.selfie.camera.R;

/**
 * The makeup categories (lipstick, blusher ...) of the custom makeup.
 */
public class MakeupItemAdapter extends BaseFuAdapter {

    public MakeupItemAdapter(LayoutInflater inflater, ItemClickListener listener) {
        // View type 6 keeps these holders apart from those of the other adapters on a shared list.
        super(inflater, 6, listener);
    }

    @Override
    public MakeupItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MakeupItemHolder(this, inflater.inflate(R.layout.layout_makeup_custom_item, parent, false));
    }

    static class MakeupItemHolder extends BaseFuHolder<MakeupItem> {
        private final ImageView imageView;
        private final TextView textView;
        private final View selectView;

        MakeupItemHolder(BaseFuAdapter adapter, View view) {
            super(adapter, view);
            imageView = view.findViewById(R.id.makeup_item_image);
            textView = view.findViewById(R.id.makeup_item_text);
            selectView = view.findViewById(R.id.makeup_item_select);
        }

        @Override
        public void updateViews(MakeupItem data) {
            imageView.setImageDrawable(data.getIcon(imageView.getContext()));
            // The title comes from the item with the current context, so a language change is
            // picked up by calling it again.
            textView.setText(data.getTitle(textView.getContext()));
            onStateChanged();
            onThemeChanged();
        }

        /**
         * A category marks when one of its styles is applied.
         */
        @Override
        public void onStateChanged() {
            // Highlight follows the adapter's state through equals.
            itemView.setSelected(item.equals(adapter.state));
            // The mark follows the category's own effects, so it can show on a row that is not the
            // selected one.
            selectView.setVisibility(item.hasSelectedEffect() ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public void onLanguageChanged() {
            textView.setText(item.getTitle(textView.getContext()));
        }
    }
}
