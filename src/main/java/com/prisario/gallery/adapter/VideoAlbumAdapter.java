/*
 * Shows album groups in a grid, and a tap either opens the album or, while the shared selection
 * controller is in select mode, toggles that album's selection. The adapter holds the group list,
 * and each AlbumHolder binds one GroupEntity and reads the controller to draw its check mark.
 * Selection changes go to the controller first. refreshAllCheckStates then sends a "check" payload
 * to every row, so holders redraw only their check state instead of reloading cover, count and
 * title. A long press outside select mode turns select mode on and selects the pressed album.
 */
package com.prisario.gallery.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.AlbumImageActivity;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.module.theme.view.ColorImageView;
import com.prisario.gallery.util.GalleryState;
import com.prisario.gallery.view.ClickAnimImageView;
import com.lb.library.storage.StorageHelper;

import group.GroupUtil;

import java.util.ArrayList;
import java.util.List;

import photo.glide.ImageLoader;
import photography.sweet.selfie.camera.R;

public class VideoAlbumAdapter extends BaseRecyclerAdapter {
    private final BaseActivity activity;
    private final LayoutInflater inflater;
    private final RecyclerView recyclerView;
    private final g8.SelectionController selectionController;
    /**
     * Stays null until setGroups is called; getItemCount2 and getGroups treat null as an empty
     * list.
     */
    private List groups;

    /**
     * recyclerView may be null, and both click handlers check it before scrolling.
     */
    public VideoAlbumAdapter(BaseActivity baseActivity, RecyclerView recyclerView, g8.SelectionController selectionController) {
        this.activity = baseActivity;
        this.inflater = baseActivity.getLayoutInflater();
        this.recyclerView = recyclerView;
        this.selectionController = selectionController;
    }

    @Override
    public int getItemCount2() {
        List list = this.groups;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public void onBindItemHolder(BaseRecyclerAdapter.BaseHolder viewHolder, int i10, List list) {
        AlbumHolder albumHolder = (AlbumHolder) viewHolder;
        // A null or empty payload list means a full bind. Any payload, such as the "check" one
        // from refreshAllCheckStates, only refreshes the sd-card mark and check state of the group
        // already bound to the holder.
        if (list == null || list.isEmpty()) {
            albumHolder.bind((GroupEntity) this.groups.get(i10));
        } else {
            albumHolder.refreshCheckState();
        }
    }

    @Override
    public BaseRecyclerAdapter.BaseHolder onCreateItemHolder(ViewGroup viewGroup, int i10) {
        return new AlbumHolder(this.inflater.inflate(R.layout.item_album_grid, null));
    }

    /**
     * Returns a new empty list when no groups were set, so callers never get null. Otherwise it
     * returns the adapter's own list, not a copy.
     */
    public List getGroups() {
        List list = this.groups;
        return list == null ? new ArrayList() : list;
    }

    /**
     * Iterates over a copy and counts the groups whose id isSpecialAlbum accepts, then subtracts
     * them from the total. For example, 7 groups that include one with id 2 and one with id 10
     * give 5.
     */
    public int getVisibleCount() {
        int count = 0;
        for (Object item : new ArrayList(this.groups)) {
            if (isSpecialAlbum(((GroupEntity) item).getId())) {
                count++;
            }
        }
        return this.groups.size() - count;
    }

    boolean isSpecialAlbum(int i10) {
        // True only for ids 2 and 10.
        return i10 == 2 || i10 == 10;
    }

    public void refreshAllCheckStates() {
        // Every position gets the "check" payload, which onBindItemHolder turns into
        // refreshCheckState rather than bind.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public void setGroups(List list) {
        this.groups = list;
        // Full reset: every visible row is rebound through bind.
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i10) {
        // The position serves as the id, so an id follows the slot and not the group in it.
        return i10;
    }

    /**
     * The holder is both the click and the long-click listener of the whole item view, and both
     * act on the groupEntity set by bind.
     */
    private class AlbumHolder extends BaseRecyclerAdapter.BaseHolder implements View.OnClickListener, View.OnLongClickListener {
        ClickAnimImageView album;
        ColorImageView checked;
        GroupEntity groupEntity;
        ImageView sdCard;
        TextView count;
        TextView title;

        AlbumHolder(View view) {
            super(view);
            this.album = view.findViewById(R.id.album_item_image);
            ColorImageView colorImageView = view.findViewById(R.id.album_item_checked);
            this.checked = colorImageView;
            colorImageView.setBackgroundView(view.findViewById(R.id.album_item_checked_bg));
            this.sdCard = view.findViewById(R.id.album_item_sdcard);
            this.title = view.findViewById(R.id.album_item_title);
            this.count = view.findViewById(R.id.album_item_count);
            this.itemView.setOnClickListener(this);
            this.itemView.setOnLongClickListener(this);
        }

        public void bind(GroupEntity groupEntity) {
            ImageLoader.loadGroupCover(VideoAlbumAdapter.this.activity, groupEntity, this.album);
            this.count.setText(VideoAlbumAdapter.this.activity.getString(R.string.brackets_format, Integer.valueOf(groupEntity.getCount())));
            this.title.setText(groupEntity.getBucketName());
            // groupEntity must be assigned before refreshCheckState, which reads its path and
            // looks up its selection.
            this.groupEntity = groupEntity;
            refreshCheckState();
        }

        @Override
        public void onClick(View view) {
            this.album.startAlpha();
            // Outside select mode a tap only opens the album with GalleryState.openAlbumOption.
            if (!VideoAlbumAdapter.this.selectionController.isSelectMode()) {
                AlbumImageActivity.openAlbum(VideoAlbumAdapter.this.activity, this.groupEntity, GalleryState.openAlbumOption);
                return;
            }
            int adapterPosition = getAdapterPosition();
            // getAdapterPosition is negative when the holder has no current position, and the
            // scroll is skipped then.
            if (VideoAlbumAdapter.this.recyclerView != null && adapterPosition >= 0) {
                VideoAlbumAdapter.this.recyclerView.smoothScrollToPosition(adapterPosition);
            }
            // The new state is the inverse of the check mark as it is drawn now, not a fresh
            // lookup from the controller.
            boolean z10 = !this.checked.isSelected();
            VideoAlbumAdapter.this.selectionController.setSelected(this.groupEntity, z10);
            // Redraws the check state of all rows, not just this one.
            VideoAlbumAdapter.this.refreshAllCheckStates();
        }

        @Override
        public boolean onLongClick(View view) {
            this.album.startAlpha();
            // Acts only when select mode is off. In select mode the long press changes nothing,
            // yet it still returns true, so the event is consumed and no click follows.
            if (!VideoAlbumAdapter.this.selectionController.isSelectMode()) {
                VideoAlbumAdapter.this.selectionController.setSelectMode(true);
                VideoAlbumAdapter.this.selectionController.setSelected(this.groupEntity, true);
                VideoAlbumAdapter.this.refreshAllCheckStates();
                int adapterPosition = getAdapterPosition();
                if (VideoAlbumAdapter.this.recyclerView != null && adapterPosition >= 0) {
                    AlbumHolder albumHolder = this;
                    // Runs 500 ms later with the position captured at press time, so the scroll
                    // goes to that index even if items moved meanwhile.
                    VideoAlbumAdapter.this.recyclerView.postDelayed(() -> {
                        albumHolder.getAdapter().recyclerView.smoothScrollToPosition(adapterPosition);
                    }, 500L);
                }
            }
            return true;
        }

        void refreshCheckState() {
            // The flag is 1 only when GalleryState.showSdCardMark is on, GroupUtil does not count
            // the group as special, and StorageHelper reports its path as on the sd card. It is
            // then used only as a boolean.
            int isNeedGvfs = (GalleryState.showSdCardMark && !GroupUtil.isSpecialGroup(this.groupEntity) && StorageHelper.isSdCardPath(VideoAlbumAdapter.this.activity, this.groupEntity.getPath())) ? 1 : 0;
            this.sdCard.setVisibility(isNeedGvfs != 0 ? View.VISIBLE : View.GONE);
            // In select mode the mark is visible, and both the mark and the item view take the
            // controller's state for this group.
            if (VideoAlbumAdapter.this.selectionController.isSelectMode()) {
                this.checked.setVisibility(View.VISIBLE);
                boolean selected = VideoAlbumAdapter.this.selectionController.isSelected(this.groupEntity);
                this.checked.setSelected(selected);
                this.itemView.setSelected(selected);
                return;
            }
            // Outside select mode the mark is hidden and both selections are cleared, so a
            // recycled row keeps no stale selection.
            this.checked.setVisibility(View.GONE);
            this.checked.setSelected(false);
            this.itemView.setSelected(false);
        }

        /**
         * Lets the delayed lambda in onLongClick reach the outer adapter.
         */
        private VideoAlbumAdapter getAdapter() {
            return VideoAlbumAdapter.this;
        }
    }
}
