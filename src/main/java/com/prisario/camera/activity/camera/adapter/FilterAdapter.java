package com.prisario.camera.activity.camera.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.callback.view.ItemClickListener;
import app.filter.FilterItem;
import photography.sweet.selfie.camera.R;

/**
 * The colour filters, each with its preview image and name.
 */
public class FilterAdapter extends BaseFuAdapter {

    public FilterAdapter(LayoutInflater inflater, int viewType, ItemClickListener listener) {
        super(inflater, viewType, listener);
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FilterHolder(this, inflater.inflate(R.layout.layout_makeup_custom_item, parent, false));
    }

    static class FilterHolder extends BaseFuHolder<FilterItem> {
        private final ImageView imageView;
        private final TextView textView;
        private final View selectView;

        FilterHolder(BaseFuAdapter adapter, View view) {
            super(adapter, view);
            imageView = view.findViewById(R.id.makeup_item_image);
            textView = view.findViewById(R.id.makeup_item_text);
            selectView = view.findViewById(R.id.makeup_item_select);
        }

        @Override
        public void updateViews(FilterItem data) {
            imageView.setImageResource(data.getIconRes());
            textView.setText(data.getNameRes());
            onStateChanged();
            onThemeChanged();
        }

        @Override
        public void onStateChanged() {
            boolean selected = item == adapter.state;
            itemView.setSelected(selected);
            selectView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public void onLanguageChanged() {
            textView.setText(item.getNameRes());
        }
    }
}
