/*
 * Shows the images of one album in a grid so the user can pick one, and is opened for a result by
 * openAlbumForPick. Each load runs this class's run() on the background executor, which queries
 * MediaDatabase for the album's grouped images and hands the list to onLoadEnded on the UI thread.
 * Bus events for column count, gallery changes and image changes either resize the grid or repeat
 * that load. The isScrollToBottom flag decides whether a finished load also scrolls to the
 * slideReverse end.
 */
package com.prisario.gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.prisario.gallery.adapter.PickAdapter;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.util.GalleryState;
import com.prisario.ffmpegtrimlib.view.CustomToolbarLayout;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;
import com.prisario.gallery.view.recyclerview.PickItemDecoration;
import com.prisario.gallery.view.recyclerview.SpaceItemDecoration;

import db.Subscribe;
import i8.ColumnsChangeEvent;
import gallery.database.MediaDatabase;
import event.GalleryChangedEvent;
import event.ImageChangeEvent;
import executor.BackgroundExecutor;

import java.util.List;

import photography.sweet.selfie.camera.R;

public class PickImageActivity extends BaseActivity implements Runnable {

    private GalleryRecyclerView mRecyclerView;
    private GridLayoutManager mLayoutManager;
    private GroupEntity groupEntity;
    private PickAdapter mAdapter;
    private View mEmptyView;

    /**
     * Request code 5 is the code PickPhotoActivity.onActivityResult checks before passing a
     * RESULT_OK result on; the extra key matches the one bindView reads.
     */
    public static void openAlbumForPick(BaseActivity activity, GroupEntity e) {
        Intent intent = new Intent(activity, PickImageActivity.class);
        intent.putExtra("group_entity", e);
        activity.startActivityForResult(intent, 5);
    }

    @Override
    protected boolean isBusNeeded() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recyclerview;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        super.bindView(view, savedInstanceState);
        // Read before the toolbar is attached, because the toolbar title is the album's bucket
        // name.
        groupEntity = getIntent().getParcelableExtra("group_entity");
        CustomToolbarLayout toolbarLayout = findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.attachToActivity(this, groupEntity.getBucketName());
        mRecyclerView = findViewById(R.id.recyclerview);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(2));
        // The grid starts hidden and is given its empty view only once a load has ended in
        // onLoadEnded.
        mRecyclerView.setVisibility(View.GONE);
        mEmptyView = findViewById(R.id.empty_view);
        mLayoutManager = new GridLayoutManager(this, GalleryState.columns);
        mRecyclerView.setLayoutManager(mLayoutManager);
        if (mAdapter == null) {
            mAdapter = new PickAdapter(this);
            mRecyclerView.setAdapter(mAdapter);
        }
        mRecyclerView.addItemDecoration(new PickItemDecoration(this, mAdapter));
        BackgroundExecutor.getInstance().execute(this);
    }

    /**
     * The span count is read from GalleryState.columns, not from the event itself.
     */
    @Subscribe
    public void onColumnsChange(ColumnsChangeEvent event) {
        if (mLayoutManager != null) {
            mLayoutManager.setSpanCount(GalleryState.columns);
        }
    }

    /**
     * Starts true so the first load scrolls; a gallery change sets it again, an image change
     * leaves it as it is, and the posted scroll clears it.
     */
    private boolean isScrollToBottom = true;

    @Subscribe
    public void onDataChange(GalleryChangedEvent event) {
        isScrollToBottom = true;
        BackgroundExecutor.getInstance().execute(this);
    }

    @Subscribe
    public void onDataChange(ImageChangeEvent event) {
        BackgroundExecutor.getInstance().execute(this);
    }

    @Override
    public void run() {
        final List<ImageGroupEntity> images = MediaDatabase.getInstance().getGroupedImages(groupEntity);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onLoadEnded(images);
            }
        });
    }

    private void onLoadEnded(List<ImageGroupEntity> list) {
        // An empty result closes the screen only for albums whose id is 0 or 6; any other empty
        // album stays open and gets its empty view.
        if (list.size() == 0 && (groupEntity.getId() == 0 || groupEntity.getId() == 6)) {
            finish();
            return;
        }
        mAdapter.setData(list);
        if (isScrollToBottom) {
            // Posted so the scroll runs after the adapter's new data has been laid out. With
            // GalleryState.slideReverse the target is the last item, otherwise the first.
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.scrollToPosition(GalleryState.slideReverse ? mAdapter.getItemCount() - 1 : 0);
                    isScrollToBottom = false;
                    mRecyclerView.setEmptyView(mEmptyView);
                }
            });
        } else {
            mRecyclerView.setEmptyView(mEmptyView);
        }
    }

}
