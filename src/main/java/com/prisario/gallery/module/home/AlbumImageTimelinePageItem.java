/*
 * Shows an album's items grouped into dated sections: the base page loads the images and passes
 * them to showImages, which groups them for the adapter. A date-view change event starts a fresh
 * load, so the grouping is rebuilt.
 */
package com.prisario.gallery.module.home;

import com.prisario.gallery.activity.AlbumImageActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;

import java.util.ArrayList;
import java.util.List;

import db.Subscribe;
import gallery.database.MediaDatabase;
import i8.DateViewChangeEvent;

/**
 * An album's items as a timeline by day or month, like the gallery's pictures page.
 */
public class AlbumImageTimelinePageItem extends AlbumImageBasePageItem {

    public AlbumImageTimelinePageItem(AlbumImageActivity activity, GroupEntity groupEntity, int dataType) {
        super(activity, groupEntity, dataType);
    }

    @Override
    protected void showImages(List<ImageEntity> images) {
        // A new ArrayList is passed, so groupByDate works on a list separate from the one the base
        // page handed in.
        mAdapter.setItems(MediaDatabase.groupByDate(new ArrayList<>(images)));
    }

    @Subscribe
    public void onDateViewChange(DateViewChangeEvent e) {
        load();
    }
}
