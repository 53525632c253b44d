/*
 * Routes RecyclerView's item count, holder creation and both bind calls to the abstract methods
 * under other names. Full and partial binds arrive at one method, onBindItemHolder, told apart by
 * the payloads argument.
 */
package com.prisario.gallery.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView adapter whose subclasses give their item count, holders and binding (with the
 * payloads of a partial update) under the names below.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<BaseRecyclerAdapter.BaseHolder> {

    public abstract int getItemCount2();

    public abstract BaseHolder onCreateItemHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemHolder(BaseHolder holder, int position, List payloads);

    @Override
    public int getItemCount() {
        return getItemCount2();
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemHolder(parent, viewType);
    }

    /**
     * A full bind passes null payloads, so an onBindItemHolder implementation must treat null as
     * "bind everything".
     */
    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        onBindItemHolder(holder, position, null);
    }

    /**
     * A partial bind passes RecyclerView's payload list, which may be empty when a change carried
     * no payload.
     */
    @Override
    public void onBindViewHolder(BaseHolder holder, int position, List<Object> payloads) {
        onBindItemHolder(holder, position, payloads);
    }

    public static class BaseHolder extends RecyclerView.ViewHolder {

        public BaseHolder(View itemView) {
            super(itemView);
        }
    }
}
