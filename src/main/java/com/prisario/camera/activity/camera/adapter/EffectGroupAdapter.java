/*
 * A two-level sticker picker in which each row of this outer adapter is one sticker group, shown
 * as a 5-column grid run by its own StickerItemAdapter. setGroups swaps the list without
 * notifying, so the caller must refresh afterwards. A full bind hands the row's group to its inner
 * adapter. A bind that carries any payload only re-marks the selected sticker. refreshBorders
 * sends the "BORDER" payload to every row, and each row passes the same payload down to all of its
 * sticker cells.
 */
package com.prisario.camera.activity.camera.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.view.ItemClickListener;
import app.effect.StickerController;

import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.lb.library.CollectionUtil;
import com.lb.library.DensityUtil;

import java.util.List;

import sticker.StickerGroup;

import photography.sweet.selfie.camera.R;

public class EffectGroupAdapter extends RecyclerView.Adapter {

    private final Activity activity;
    private final StickerController listener;
    private final LayoutInflater inflater;
    private final ItemClickListener selectCallback;
    /**
     * 64dp is converted to pixels once here and shared by every row's ItemSpacingDecoration.
     */
    private final int itemSpacing;
    /**
     * Stays unset until setGroups is called; the row count comes from CollectionUtil.size.
     */
    private List groups;

    public EffectGroupAdapter(Activity activity, StickerController listener, ItemClickListener selectCallback) {
        this.activity = activity;
        this.listener = listener;
        this.inflater = activity.getLayoutInflater();
        this.selectCallback = selectCallback;
        this.itemSpacing = DensityUtil.dp2px(activity, 64);
    }

    /**
     * A position that CollectionUtil reports as outside the list yields the fixed title "Unknown";
     * otherwise the group's title is resolved through the activity.
     */
    public CharSequence getPageTitle(int position) {
        if (CollectionUtil.isOutOfBounds(groups, position)) {
            return "Unknown";
        }
        return ((StickerGroup) groups.get(position)).getTitle(activity);
    }

    public List<StickerGroup> getGroups() {
        return groups;
    }

    /**
     * Observers are not notified here, so the caller has to trigger the rebind itself.
     */
    public void setGroups(List groups) {
        this.groups = groups;
    }

    public void refreshBorders() {
        int count = getItemCount();
        // With no rows there is nothing to notify.
        if (count > 0) {
            notifyItemRangeChanged(0, count, "BORDER");
        }
    }

    @Override
    public int getItemCount() {
        return CollectionUtil.size(groups);
    }

    @Override
    public EffectGroupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EffectGroupHolder(inflater.inflate(R.layout.item_effect_group, parent, false));
    }

    public void bindGroup(EffectGroupHolder holder, int position) {
        holder.bindStickers((StickerGroup) groups.get(position));
    }

    /**
     * An empty payload list means a full rebind. Any non-empty list is treated as a selection
     * refresh without looking at what it holds.
     */
    public void bindGroupPayload(EffectGroupHolder holder, int position, List payloads) {
        if (payloads.isEmpty()) {
            bindGroup(holder, position);
            return;
        }
        holder.updateSelect();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGroup((EffectGroupHolder) holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindGroupPayload((EffectGroupHolder) holder, position, payloads);
    }

    public class EffectGroupHolder extends RecyclerView.ViewHolder {

        private final GalleryRecyclerView recyclerView;
        private final StickerItemAdapter stickerAdapter;

        /**
         * Each row holder creates its inner adapter once and keeps it, so rebinding to another
         * group only swaps that adapter's data.
         */
        public EffectGroupHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.effect_item_recycler);
            recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 5));
            recyclerView.addItemDecoration(new ItemSpacingDecoration(true, itemSpacing));
            recyclerView.setEmptyView(itemView.findViewById(R.id.effect_item_empty));
            stickerAdapter = new StickerItemAdapter(activity, listener, selectCallback);
            recyclerView.setAdapter(stickerAdapter);
        }

        /**
         * setEffectGroup replaces the sticker list and calls notifyDataSetChanged, so the whole
         * inner grid redraws.
         */
        public void bindStickers(StickerGroup effectGroup) {
            stickerAdapter.setEffectGroup(effectGroup);
        }

        public void updateSelect() {
            if (stickerAdapter != null) {
                // The same "BORDER" payload makes every sticker cell update only its selected
                // marker, not reload its image.
                stickerAdapter.notifyItemRangeChanged(0, stickerAdapter.getItemCount(), "BORDER");
            }
        }
    }
}
