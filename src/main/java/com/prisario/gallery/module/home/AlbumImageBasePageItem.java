/*
 * Shows one album's items in a grid backed by ImageTimelineAdapter and a PictureSelector, and
 * passes selection changes up to AlbumImageActivity. loadInBackground asks MediaDatabase for the
 * group's items of mDataType. onLoadEnded stores them, drops selections that are no longer
 * present, hands them to the subclass's showImages and updates the screen's count. Header rows
 * span the full grid width, and the column count follows GalleryState.columns, re-read when a
 * ColumnsChangeEvent arrives. While attached it listens on the EventBus and reloads on gallery or
 * image changes.
 */
package com.prisario.gallery.module.home;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.prisario.gallery.activity.AlbumImageActivity;
import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.activity.PhotoPreviewTrashActivity;
import com.prisario.gallery.adapter.ImageTimelineAdapter;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.GalleryState;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;

import java.util.ArrayList;
import java.util.List;

import bus.EventBus;
import db.Subscribe;
import event.GalleryChangedEvent;
import event.ImageChangeEvent;
import gallery.database.MediaDatabase;
import i8.ColumnsChangeEvent;
import photography.sweet.selfie.camera.R;
import selector.PictureSelector;

/**
 * The content of an album screen: the album's items (of its data type) in the timeline's grid,
 * with a selection, which reports to the screen. Subclasses order them as a sorted grid or a
 * timeline with date headers.
 */
public abstract class AlbumImageBasePageItem extends PagerItem implements PictureSelector.OnSelectChangeListener {
    protected final AlbumImageActivity mAlbumActivity;
    protected final GroupEntity mGroupEntity;
    protected final int mDataType;
    /**
     * Shared with the adapter, which shows its state, while this page listens to its changes.
     */
    protected final PictureSelector mSelector = new PictureSelector();
    protected final GalleryRecyclerView mRecyclerView;
    protected final GridLayoutManager mLayoutManager;
    protected final ImageTimelineAdapter mAdapter;
    /**
     * The full loaded list in load order, which getAllImages and select-all use; showImages may
     * display it reordered.
     */
    protected List<ImageEntity> mImages = new ArrayList<>();

    protected AlbumImageBasePageItem(AlbumImageActivity activity, GroupEntity groupEntity, int dataType) {
        super(activity);
        mAlbumActivity = activity;
        mGroupEntity = groupEntity;
        mDataType = dataType;
        mSelector.addSelectListener(this);
        mContentView = LayoutInflater.from(activity).inflate(R.layout.layout_album_page, null);
        mRecyclerView = mContentView.findViewById(R.id.recyclerview);
        mLayoutManager = new GridLayoutManager(activity, GalleryState.columns);
        // Taps open the preview with the adapter's own list from getImages, so the preview follows
        // the order shown on screen.
        mAdapter = new ImageTimelineAdapter(activity, mSelector) {
            @Override
            protected void openPreview(ImageEntity entity) {
                openItem(getImages(), entity);
            }
        };
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A header fills the whole row and an item takes one cell, so with 4 columns a
                // header spans 4.
                return mAdapter.isHeader(position) ? mLayoutManager.getSpanCount() : 1;
            }
        });
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        super.attachToParent(parent);
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachFromParent() {
        EventBus.getDefault().unregister(this);
        super.detachFromParent();
    }

    @Override
    protected Object loadInBackground() {
        return MediaDatabase.getInstance().getImagesInGroup(mGroupEntity, mDataType);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onLoadEnded(Object result) {
        mImages = (List<ImageEntity>) result;
        // retainAll matches by ImageEntity.equals, which compares paths only.
        mSelector.getSelectedItems().retainAll(mImages);
        showImages(mImages);
        // Set only after the first load, and no empty view is given before that.
        mRecyclerView.setEmptyView(mContentView.findViewById(R.id.empty_view));
        mAlbumActivity.setPicCount(mImages.size());
    }

    /**
     * Shows the loaded items.
     */
    protected abstract void showImages(List<ImageEntity> images);

    /**
     * Scrolls to the item and returns its position.
     */
    public int scrollToItem(ImageEntity entity) {
        // The index is an adapter position that counts header rows, and -1 means the item is not
        // shown and nothing scrolls.
        int index = mAdapter.indexOf(entity);
        if (index >= 0) {
            mRecyclerView.scrollToPosition(index);
        }
        return index;
    }

    /**
     * Opens an item full screen among the album's items: in the trash preview for the trash.
     */
    protected void openItem(List<ImageEntity> shown, ImageEntity entity) {
        // Trash items open in the trash preview. The start index comes from indexOf, which matches
        // by path and gives -1 when the item is absent.
        if (mGroupEntity.getId() == GroupEntity.TRASH_ID) {
            PhotoPreviewTrashActivity.openPreviewActivity(mAlbumActivity, shown, shown.indexOf(entity));
        } else {
            PhotoPreviewActivity.openPreviewActivity(mAlbumActivity, shown, shown.indexOf(entity), mGroupEntity, false);
        }
    }

    public List<ImageEntity> getAllImages() {
        return mImages;
    }

    public List<ImageEntity> getSelectImages() {
        // Returns a new list, so changes by the caller don't alter the selection.
        return new ArrayList<>(mSelector.getSelectedItems());
    }

    public PictureSelector getPictureSelector() {
        return mSelector;
    }

    public void startSelectedModel() {
        mSelector.setSelecting(true);
    }

    public void stopSelectedModel() {
        mSelector.setSelecting(false);
    }

    public void changeAllSelected(boolean select) {
        // Selects or clears the full loaded list rather than only the rows on screen.
        mSelector.selectAll(mImages, select);
    }

    @Override
    public void onSelectItemChange() {
        mAdapter.updateSelectState();
    }

    @Override
    public void onSelectSizeChanged(int size) {
        mAlbumActivity.onSelectSizeChanged(size);
    }

    @Override
    public void onSelectStateChanged(boolean selecting) {
        mAlbumActivity.onSelectStateChanged(selecting);
    }

    @Subscribe
    public void onDataChange(GalleryChangedEvent e) {
        load();
    }

    @Subscribe
    public void onDataChange(ImageChangeEvent e) {
        load();
    }

    @Subscribe
    public void onColumnsChange(ColumnsChangeEvent e) {
        // The span count is updated first, then the adapter redraws for the new column count.
        mLayoutManager.setSpanCount(GalleryState.columns);
        mAdapter.refreshLayout();
    }
}
