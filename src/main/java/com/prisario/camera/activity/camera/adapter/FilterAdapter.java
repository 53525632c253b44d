package com.prisario.camera.activity.camera.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.callback.view.ItemClickListener;
import photography.sweet.selfie.camera.R;

/**
 * The colour filters, each with its preview image and name (shown as the beauty items are).
 */
public class FilterAdapter extends BaseFuAdapter {

    public FilterAdapter(LayoutInflater inflater, int viewType, ItemClickListener listener) {
        super(inflater, viewType, listener);
    }

    @Override
    public BeautyAdapter.BeautyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BeautyAdapter.BeautyHolder(this, inflater.inflate(R.layout.layout_makeup_custom_item, parent, false));
    }
}
