package com.prisario.gallery.module.home;

import androidx.recyclerview.widget.GridLayoutManager;

import com.prisario.gallery.activity.AlbumImageActivity;
import com.prisario.gallery.adapter.ImageTimelineAdapter;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.GalleryState;

import java.util.ArrayList;
import java.util.List;

import db.Subscribe;
import gallery.database.MediaDatabase;
import i8.ColumnsChangeEvent;
import i8.DateViewChangeEvent;

/**
 * An album's items as a timeline by day or month, like the gallery's pictures page.
 */
public class AlbumImageTimelinePageItem extends AlbumImageBasePageItem {
    private final ImageTimelineAdapter mAdapter;
    private final GridLayoutManager mLayoutManager;

    public AlbumImageTimelinePageItem(AlbumImageActivity activity, GroupEntity groupEntity, int dataType) {
        super(activity, groupEntity, dataType);
        mLayoutManager = new GridLayoutManager(activity, GalleryState.columns);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mAdapter.isHeader(position) ? mLayoutManager.getSpanCount() : 1;
            }
        });
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new ImageTimelineAdapter(activity, mSelector) {
            @Override
            protected void openPreview(ImageEntity entity) {
                openItem(getImages(), entity);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void showImages(List<ImageEntity> images) {
        mAdapter.setItems(MediaDatabase.groupByDate(new ArrayList<>(images)));
    }

    @Override
    protected void refreshSelection() {
        mAdapter.updateSelectState();
    }

    @Override
    public int scrollToItem(ImageEntity entity) {
        int index = mAdapter.indexOf(entity);
        if (index >= 0) {
            mRecyclerView.scrollToPosition(index);
        }
        return index;
    }

    @Subscribe
    public void onColumnsChange(ColumnsChangeEvent e) {
        mLayoutManager.setSpanCount(GalleryState.columns);
        mAdapter.refreshLayout();
    }

    @Subscribe
    public void onDateViewChange(DateViewChangeEvent e) {
        load();
    }
}
