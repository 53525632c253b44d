/*
 * Lists the folders that hold videos in a three-column grid, loaded from MediaDatabase on a
 * background executor and handed to the adapter on the UI thread. The same Runnable (this
 * activity) reloads the grid whenever a gallery or image change event arrives on the bus, which
 * isBusNeeded turns on. One SelectManager is shared with the adapter: the adapter changes the
 * selection, and this activity, registered as its listener, keeps the toolbar title on the
 * selected count. Back first leaves selection mode and only then closes the screen.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lb.library.AndroidUtil;
import com.prisario.ffmpegtrimlib.view.CustomToolbarLayout;
import com.prisario.gallery.adapter.VideoAlbumAdapter;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;

import java.util.List;

import db.Subscribe;
import event.GalleryChangedEvent;
import event.ImageChangeEvent;
import executor.BackgroundExecutor;
import gallery.database.MediaDatabase;
import photography.sweet.selfie.camera.R;
import selection.SelectManager;

/**
 * The video albums: one cell per folder holding videos. A tap opens the folder's videos, a long
 * press starts selection, whose count the title shows; back leaves selection first.
 */
public class VideoAlbumActivity extends BaseActivity implements Runnable, SelectManager.SelectListener {
    /**
     * Owned here and passed to the adapter, so both see the same selection and the same mode.
     */
    private final SelectManager mSelectManager = new SelectManager();
    private CustomToolbarLayout mToolbarLayout;
    private GalleryRecyclerView mRecyclerView;
    private VideoAlbumAdapter mAdapter;

    public static void openVideoAlbum(Activity activity) {
        AndroidUtil.start(activity, VideoAlbumActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recyclerview;
    }

    @Override
    protected boolean isBusNeeded() {
        return true;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        super.bindView(view, savedInstanceState);
        mToolbarLayout = findViewById(R.id.custom_toolbar_layout);
        mToolbarLayout.attachToActivity(this, R.string.videos);
        mRecyclerView = findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new VideoAlbumAdapter(this, mRecyclerView, mSelectManager);
        mRecyclerView.setAdapter(mAdapter);
        // Registered before any data loads, so the title follows every selection change from the
        // first one.
        mSelectManager.addListener(this);
        // Runs run() off the UI thread; the database query must not block the screen.
        BackgroundExecutor.getInstance().execute(this);
    }

    @Override
    public void run() {
        // Runs on the background executor: it queries there, then posts only the view updates to
        // the UI thread.
        List<GroupEntity> groups = MediaDatabase.getInstance().getVideoAlbumGroups();
        runOnUiThread(() -> {
            mAdapter.setGroups(groups);
            // Set after the groups arrive, so the empty view can only reflect loaded data.
            mRecyclerView.setEmptyView(findViewById(R.id.empty_view));
        });
    }

    /**
     * A change event starts a full reload through the same run(), so two events in a row cause two
     * queries.
     */
    @Subscribe
    public void onDataChange(GalleryChangedEvent event) {
        BackgroundExecutor.getInstance().execute(this);
    }

    @Subscribe
    public void onDataChange(ImageChangeEvent event) {
        BackgroundExecutor.getInstance().execute(this);
    }

    @Override
    public void onBackPressed() {
        // While selecting, back exits selection and redraws the check marks instead of closing the
        // screen.
        if (mSelectManager.isSelectMode()) {
            mSelectManager.setSelectMode(false);
            mAdapter.refreshAllCheckStates();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onSelectSizeChanged(int selectSize) {
        mToolbarLayout.setTitle(getString(R.string.selected_count, selectSize));
    }

    @Override
    public void onSelectStateChanged(boolean selectMode) {
        // Entering selection shows a count of 0 until the first item is picked; leaving it
        // restores the plain title.
        mToolbarLayout.setTitle(selectMode ? getString(R.string.selected_count, 0) : getString(R.string.videos));
    }
}
