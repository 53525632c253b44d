/*
 * Lets the user choose an album's cover from a grid of its images. bindView reads the target
 * album, sets up the grid and queues run() on the background executor. run() loads the images with
 * getLocationGroupImages and posts them to onLoadEnded on the UI thread. saveAlbumCover stores the
 * chosen image's path as the cover, posts an ImageChangeEvent and closes the screen.
 */
package com.prisario.gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.prisario.gallery.adapter.PickAdapter;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.util.GalleryState;
import com.prisario.ffmpegtrimlib.view.CustomToolbarLayout;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.PickItemDecoration;

import gallery.database.MediaDatabase;
import bus.EventBus;
import event.ImageChangeEvent;
import executor.BackgroundExecutor;

import java.util.List;

import photography.sweet.selfie.camera.R;

public class SetCoverActivity extends BaseActivity implements Runnable {

    private GalleryRecyclerView mRecyclerView;
    private PickAdapter mAdapter;
    private GroupEntity mTargetAlbum;

    /**
     * Started without a result; the album travels under the same extra key that bindView reads.
     */
    public static void open(BaseActivity activity, GroupEntity groupEntity) {
        Intent intent = new Intent(activity, SetCoverActivity.class);
        intent.putExtra("group_entity", groupEntity);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recyclerview;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        super.bindView(view, savedInstanceState);
        mTargetAlbum = getIntent().getParcelableExtra("group_entity");
        CustomToolbarLayout toolbarLayout = findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.attachToActivity(this, R.string.set_cover);
        mRecyclerView = findViewById(R.id.recyclerview);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, GalleryState.columns);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mAdapter = new PickAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new PickItemDecoration(this, mAdapter));
        BackgroundExecutor.getInstance().execute(this);
    }

    @Override
    public void run() {
        final List<ImageGroupEntity> images = MediaDatabase.getInstance().getLocationGroupImages(mTargetAlbum);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onLoadEnded(images);
            }
        });
    }

    private void onLoadEnded(List<ImageGroupEntity> list) {
        mAdapter.setData(list);
        // The scroll is posted so it runs after the new data is laid out. It lands on the last
        // item when slideReverse is set and on item 0 otherwise.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mRecyclerView.scrollToPosition(GalleryState.slideReverse ? mAdapter.getItemCount() - 1 : 0);
            }
        });
    }


    /**
     * Uses the target album read in bindView; the image's path is the only part of the entity that
     * gets stored.
     */
    public void saveAlbumCover(ImageEntity imageEntity) {
        MediaDatabase.getInstance().saveAlbumCover(mTargetAlbum, imageEntity.getPath());
        // The event reaches bus subscribers such as
        // PickImageActivity.onDataChange(ImageChangeEvent), which reloads its album.
        EventBus.getDefault().post(ImageChangeEvent.create(0));
        finish();
    }
}
