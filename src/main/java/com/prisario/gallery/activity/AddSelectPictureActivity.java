/*
 * Loads the gallery's items of the requested data type off the main thread, drops those whose
 * bucket id equals the album's, groups the rest by date and hands them to a timeline adapter that
 * shares this screen's PictureSelector. The activity is that selector's listener, so each toggle
 * refreshes the cells and the toolbar title shows the running count. The confirm button passes a
 * copy of the selection and the album to ImageOperations.addToAlbum. The background load is
 * started last in bindView because run reads mGroupEntity and mDataType and posts to mAdapter.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.lb.library.ToastUtil;
import com.prisario.ffmpegtrimlib.view.CustomToolbarLayout;
import com.prisario.gallery.adapter.ImageTimelineAdapter;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.GalleryState;
import com.prisario.gallery.util.ImageOperations;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;

import java.util.ArrayList;
import java.util.List;

import executor.BackgroundExecutor;
import gallery.database.MediaDatabase;
import photography.sweet.selfie.camera.R;
import selector.PictureSelector;

/**
 * Adds pictures to an album: the gallery's items outside the album (of the album screen's data
 * type) by date, all selectable; "Add" copies or moves the chosen ones into the album and returns
 * RESULT_OK.
 */
public class AddSelectPictureActivity extends BaseActivity implements Runnable, PictureSelector.OnSelectChangeListener {
    /**
     * One selector is given to the adapter and read by the confirm button, so both see the same
     * selection.
     */
    private final PictureSelector mSelector = new PictureSelector();
    private GroupEntity mGroupEntity;
    /**
     * Passed to MediaDatabase.getImagesInGroup; GalleryState.DEFAULT_DATA_TYPE when the extra is
     * missing.
     */
    private int mDataType;
    private CustomToolbarLayout mToolbarLayout;
    private GalleryRecyclerView mRecyclerView;
    private ImageTimelineAdapter mAdapter;

    /**
     * Request code 1: the album screen syncs the media when pictures were added.
     */
    public static void open(Activity activity, GroupEntity groupEntity, int dataType) {
        Intent intent = new Intent(activity, AddSelectPictureActivity.class);
        // GROUP_ENTITY and DATA_TYPE are not declared in this class; bindView reads the same keys
        // back.
        intent.putExtra(GROUP_ENTITY, groupEntity);
        intent.putExtra(DATA_TYPE, dataType);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_select_picture;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        super.bindView(view, savedInstanceState);
        // Precondition: open must have put the album, because run calls getBucketId on it.
        mGroupEntity = getIntent().getParcelableExtra(GROUP_ENTITY);
        mDataType = getIntent().getIntExtra(DATA_TYPE, GalleryState.DEFAULT_DATA_TYPE);
        mToolbarLayout = findViewById(R.id.custom_toolbar_layout);
        // The title starts at a count of zero; onSelectSizeChanged rewrites it with the same
        // string resource as the selection grows or shrinks.
        mToolbarLayout.attachToActivity(this, getString(R.string.selected_count, 0));
        mRecyclerView = findViewById(R.id.recyclerview);
        GridLayoutManager layoutManager = new GridLayoutManager(this, GalleryState.columns);
        mAdapter = new ImageTimelineAdapter(this, mSelector);
        // Header positions span the whole row: with 4 columns a header returns 4 and every picture
        // 1, so each date group starts on a fresh row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mAdapter.isHeader(position) ? layoutManager.getSpanCount() : 1;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // The listener is registered before selecting is switched on, so this screen is already
        // listening when that change is made.
        mSelector.addSelectListener(this);
        mSelector.setSelecting(true);
        findViewById(R.id.add_select_confirm).setOnClickListener(v -> {
            // A separate list is built from the selection, so later edits to the selector's own
            // list do not reach addToAlbum's argument.
            List<ImageEntity> selected = new ArrayList<>(mSelector.getSelectedItems());
            // An empty selection only shows a hint and keeps the screen open.
            if (selected.isEmpty()) {
                ToastUtil.show(this, R.string.selected_picture);
            } else {
                ImageOperations.addToAlbum(this, selected, mGroupEntity);
            }
        });
        BackgroundExecutor.getInstance().execute(this);
    }

    @Override
    public void run() {
        // Items are taken from the ALL_PHOTO_ID group and the album's own bucket is skipped: with
        // items in buckets 5, 5 and 9 and an album of bucket 5, only the bucket-9 item stays.
        List<ImageEntity> others = new ArrayList<>();
        for (ImageEntity image : MediaDatabase.getInstance().getImagesInGroup(new GroupEntity(GroupEntity.ALL_PHOTO_ID, null), mDataType)) {
            if (image.getBucketId() != mGroupEntity.getBucketId()) {
                others.add(image);
            }
        }
        // The result is a List<Object> the adapter takes as is; its header positions are the ones
        // getSpanSize widens.
        List<Object> items = MediaDatabase.groupByDate(others);
        // Adapter and views may only be touched on the main thread, so the result is posted there;
        // the empty view is attached only once data is set.
        runOnUiThread(() -> {
            mAdapter.setItems(items);
            mRecyclerView.setEmptyView(findViewById(R.id.empty_view));
        });
    }

    @Override
    public void onSelectItemChange() {
        // Refreshes the cells' selection state after each toggle.
        mAdapter.updateSelectState();
    }

    @Override
    public void onSelectSizeChanged(int size) {
        mToolbarLayout.setTitle(getString(R.string.selected_count, size));
    }

    /**
     * Left empty; selecting is switched on once in bindView and later changes need no handling
     * here.
     */
    @Override
    public void onSelectStateChanged(boolean selecting) {
    }
}
