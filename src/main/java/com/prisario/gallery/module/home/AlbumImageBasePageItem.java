package com.prisario.gallery.module.home;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prisario.gallery.activity.AlbumImageActivity;
import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.activity.PhotoPreviewTrashActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.view.recyclerview.GalleryRecyclerView;

import java.util.ArrayList;
import java.util.List;

import bus.EventBus;
import db.Subscribe;
import event.GalleryChangedEvent;
import event.ImageChangeEvent;
import gallery.database.MediaDatabase;
import photography.sweet.selfie.camera.R;
import selector.PictureSelector;

/**
 * The content of an album screen: the album's items (of its data type) with a selection, which
 * reports to the screen. Subclasses lay the items out as a grid or a timeline.
 */
public abstract class AlbumImageBasePageItem extends PagerItem implements PictureSelector.OnSelectChangeListener {
    protected final AlbumImageActivity mAlbumActivity;
    protected final GroupEntity mGroupEntity;
    protected final int mDataType;
    protected final PictureSelector mSelector = new PictureSelector();
    protected final GalleryRecyclerView mRecyclerView;
    protected List<ImageEntity> mImages = new ArrayList<>();

    protected AlbumImageBasePageItem(AlbumImageActivity activity, GroupEntity groupEntity, int dataType) {
        super(activity);
        mAlbumActivity = activity;
        mGroupEntity = groupEntity;
        mDataType = dataType;
        mSelector.addSelectListener(this);
        mContentView = LayoutInflater.from(activity).inflate(R.layout.layout_album_page, null);
        mRecyclerView = mContentView.findViewById(R.id.recyclerview);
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
        mSelector.getSelectedItems().retainAll(mImages);
        showImages(mImages);
        mRecyclerView.setEmptyView(mContentView.findViewById(R.id.empty_view));
        mAlbumActivity.setPicCount(mImages.size());
    }

    /**
     * Shows the loaded items.
     */
    protected abstract void showImages(List<ImageEntity> images);

    /**
     * Redraws the check marks.
     */
    protected abstract void refreshSelection();

    /**
     * Scrolls to the item and returns its position.
     */
    public abstract int scrollToItem(ImageEntity entity);

    /**
     * Opens an item full screen among the album's items: in the trash preview for the trash.
     */
    protected void openItem(List<ImageEntity> shown, ImageEntity entity) {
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
        mSelector.selectAll(mImages, select);
    }

    @Override
    public void onSelectItemChange() {
        refreshSelection();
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
}
