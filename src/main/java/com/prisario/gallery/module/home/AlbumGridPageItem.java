/*
 * Builds the albums page: a three-column grid whose cells list the database's special groups first
 * and the folder albums after them. Loading runs through the base class, where loadInBackground
 * reads both lists from MediaDatabase and onLoadEnded swaps in the new list and redraws. While
 * attached to a parent it is registered on the EventBus, and any gallery, image or screen event
 * triggers a full reload. A tap sends the video and location groups to their own screens and every
 * other group to the album screen.
 */
package com.prisario.gallery.module.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.gallery.activity.AddressAlbumActivity;
import com.prisario.gallery.activity.AlbumImageActivity;
import com.prisario.gallery.activity.VideoAlbumActivity;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;

import java.util.ArrayList;
import java.util.List;

import bus.EventBus;
import db.Subscribe;
import event.GalleryChangedEvent;
import event.ImageChangeEvent;
import event.ScreenEvent;
import gallery.database.MediaDatabase;
import photo.glide.ImageLoader;
import photography.sweet.selfie.camera.R;

/**
 * The albums page as a grid: the app's own albums (favorites, videos, places, trash) and one cell
 * per folder, each with its cover, name and count. A tap opens the album: the videos and places
 * on their own screens.
 */
public class AlbumGridPageItem extends BaseCustomPagerItem {
    private final GalleryRecyclerView mRecyclerView;
    /**
     * Starts empty, so the grid shows no cells before the first load, and each load replaces the
     * whole list.
     */
    private List<GroupEntity> mGroups = new ArrayList<>();

    public AlbumGridPageItem(BaseActivity activity) {
        super(activity);
        mContentView = LayoutInflater.from(activity).inflate(R.layout.layout_album_page, null);
        mRecyclerView = mContentView.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(createLayoutManager());
        mRecyclerView.setAdapter(new AlbumAdapter());
        mRecyclerView.setEmptyView(mContentView.findViewById(R.id.empty_view));
    }

    /**
     * Subclasses can override this, and the default is a grid of 3 columns.
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(mActivity, 3);
    }

    /**
     * Subclasses can override this to give the cells another layout.
     */
    protected int getItemLayoutId() {
        return R.layout.item_album_grid;
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        super.attachToParent(parent);
        // Registered only while attached, and the page unregisters before detaching, so events
        // reach it only while it is in a parent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachFromParent() {
        EventBus.getDefault().unregister(this);
        super.detachFromParent();
    }

    @Override
    protected Object loadInBackground() {
        List<GroupEntity> groups = MediaDatabase.getInstance().getSpecialGroups();
        // Appends the folder albums to the list returned for special groups, so that list must
        // accept additions, and the special groups come first.
        groups.addAll(MediaDatabase.getInstance().getAlbumGroups());
        return groups;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onLoadEnded(Object result) {
        // The result is the list built by loadInBackground.
        mGroups = (List<GroupEntity>) result;
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Subscribe
    public void onDataChange(GalleryChangedEvent e) {
        // These three handlers are picked by event type, and each one reloads the whole album
        // list.
        load();
    }

    @Subscribe
    public void onDataChange(ImageChangeEvent e) {
        load();
    }

    @Subscribe
    public void onDataChange(ScreenEvent e) {
        load();
    }

    protected void onAlbumClick(GroupEntity group) {
        // Groups are routed by id: the video and location ids get their own screens, and every
        // other group opens as an album, the trash included.
        if (group.getId() == GroupEntity.VIDEO_ID) {
            VideoAlbumActivity.openVideoAlbum(mActivity);
        } else if (group.getId() == GroupEntity.LOCATION_ID) {
            AddressAlbumActivity.openAddress(mActivity);
        } else {
            AlbumImageActivity.openAlbum(mActivity, group);
        }
    }

    private class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return mGroups.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(mActivity).inflate(getItemLayoutId(), parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            GroupEntity group = mGroups.get(position);
            View view = holder.itemView;
            // ImageLoader picks and loads the group's cover into the cell.
            ImageLoader.loadGroupCover(mActivity, group, (ImageView) view.findViewById(R.id.album_item_image));
            ((TextView) view.findViewById(R.id.album_item_title)).setText(group.getBucketName());
            ((TextView) view.findViewById(R.id.album_item_count)).setText(String.valueOf(group.getCount()));
            // Set again on each bind, so the listener always holds the group now shown at this
            // position.
            view.setOnClickListener(v -> onAlbumClick(group));
        }
    }
}
