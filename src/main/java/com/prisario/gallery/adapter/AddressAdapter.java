/*
 * Shows place groups in a grid of cells with cover, name and count, and keeps its own
 * SelectManager, which the hosting screen reaches through getSelectManager. Selection mode is
 * switched here (enterSelectMode, exitSelectMode, selectAll) with a full redraw, so every cell's
 * check mark follows the mode. PlaceHolder binds one group and turns taps into either a toggle of
 * that group or opening its album. It turns a long press into entering selection with that group
 * already checked.
 */
package com.prisario.gallery.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.AddressAlbumActivity;
import com.prisario.gallery.activity.AlbumImageActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.view.ClickAnimImageView;

import java.util.ArrayList;
import java.util.List;

import photo.glide.ImageLoader;
import photography.sweet.selfie.camera.R;
import selection.SelectManager;

/**
 * The places grid: one cell per place with its cover, name and count. A tap opens the place's
 * items, a long press starts selection; in selection mode a tap toggles the place.
 */
public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.PlaceHolder> {
    private final AddressAlbumActivity activity;
    /**
     * The adapter owns the selection; callers read or change it through getSelectManager and the
     * mode methods.
     */
    private final SelectManager selectManager = new SelectManager();
    private List<GroupEntity> data = new ArrayList<>();

    public AddressAdapter(AddressAlbumActivity activity) {
        this.activity = activity;
    }

    public SelectManager getSelectManager() {
        return selectManager;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up here only after
     * another notify.
     */
    public void setData(List<GroupEntity> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<GroupEntity> getData() {
        return data;
    }

    public int getDataCount() {
        return data.size();
    }

    public void enterSelectMode() {
        selectManager.setSelectMode(true);
        notifyDataSetChanged();
    }

    public void exitSelectMode() {
        selectManager.setSelectMode(false);
        notifyDataSetChanged();
    }

    /**
     * Selects or clears every group in data, then redraws all cells so each check mark matches.
     */
    public void selectAll(boolean select) {
        selectManager.selectAll(data, select);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // A place keeps its id across reloads: it is named after the place.
        return data.get(position).getBucketName().hashCode();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public PlaceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlaceHolder(LayoutInflater.from(activity).inflate(R.layout.item_album_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(PlaceHolder holder, int position) {
        holder.bind(data.get(position));
    }

    class PlaceHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private final ClickAnimImageView cover;
        private final TextView title;
        private final TextView count;
        private final ColorImageView checked;
        private GroupEntity group;

        PlaceHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.album_item_image);
            title = view.findViewById(R.id.album_item_title);
            count = view.findViewById(R.id.album_item_count);
            checked = view.findViewById(R.id.album_item_checked);
            checked.setBackgroundView(view.findViewById(R.id.album_item_checked_bg));
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        void bind(GroupEntity group) {
            this.group = group;
            ImageLoader.loadGroupCover(activity, group, cover);
            title.setText(group.getBucketName());
            count.setText(activity.getString(R.string.brackets_format, group.getCount()));
            // The check mark appears only in selection mode; its selected state comes from
            // selectManager at bind time.
            checked.setVisibility(selectManager.isSelectMode() ? View.VISIBLE : View.GONE);
            checked.setSelected(selectManager.isSelected(group));
        }

        @Override
        public void onClick(View v) {
            cover.startAlpha();
            // In selection mode a tap toggles the group and redraws only this cell; outside it, a
            // tap opens the album.
            if (selectManager.isSelectMode()) {
                selectManager.setSelected(group, !selectManager.isSelected(group));
                notifyItemChanged(getAdapterPosition());
            } else {
                AlbumImageActivity.openAlbum(activity, group);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // The full redraw from enterSelectMode happens on the next layout, after setSelected,
            // so this cell appears checked; a long press during selection changes nothing.
            if (!selectManager.isSelectMode()) {
                enterSelectMode();
                selectManager.setSelected(group, true);
            }
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }
}
