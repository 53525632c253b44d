/*
 * Shows every picture in a grid of dated sections for picking. The constructor builds the view and
 * adapter once. Attaching adds the view, starts a background load and registers for gallery and
 * image change events, and each of those events starts a reload. The query runs in
 * loadInBackground, and its list of groups reaches the adapter in onLoadEnded on the main thread.
 */
package com.prisario.gallery.module.home;

import android.view.LayoutInflater;

import androidx.recyclerview.widget.GridLayoutManager;

import com.prisario.gallery.activity.PickPhotoActivity;
import com.prisario.gallery.adapter.PickAdapter;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.util.GalleryState;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.PickItemDecoration;

import android.view.ViewGroup;

import java.util.List;

import bus.EventBus;
import db.Subscribe;
import event.GalleryChangedEvent;
import event.ImageChangeEvent;
import gallery.database.MediaDatabase;
import photography.sweet.selfie.camera.R;

/**
 * The pictures tab of the pick screen: every picture by day; a tap picks it.
 */
public class PhotosPage extends PagerItem {
    private final PickAdapter mAdapter;

    public PhotosPage(PickPhotoActivity activity) {
        super(activity);
        mContentView = LayoutInflater.from(activity).inflate(R.layout.layout_album_page, null);
        GalleryRecyclerView recyclerView = mContentView.findViewById(R.id.recyclerview);
        // The column count is read from GalleryState once, when the page is built; the layout
        // manager keeps that int.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, GalleryState.columns));
        mAdapter = new PickAdapter(activity);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new PickItemDecoration(activity, mAdapter));
        recyclerView.setEmptyView(mContentView.findViewById(R.id.empty_view));
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        super.attachToParent(parent);
        // Registered only while attached. Detach unregisters before removing the view, so events
        // stop reloading a page that is off screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachFromParent() {
        EventBus.getDefault().unregister(this);
        super.detachFromParent();
    }

    @Override
    protected Object loadInBackground() {
        return MediaDatabase.getInstance().getGroupedImages(new GroupEntity(GroupEntity.ALL_PHOTO_ID, null));
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onLoadEnded(Object result) {
        // The unchecked cast relies on loadInBackground returning the list from getGroupedImages;
        // any other result type would fail here.
        mAdapter.setData((List<ImageGroupEntity>) result);
    }

    @Subscribe
    public void onDataChange(GalleryChangedEvent e) {
        load();
    }

    @Subscribe
    public void onDataChange(ImageChangeEvent e) {
        load();
    }
}
