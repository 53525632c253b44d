package com.prisario.gallery.module.home;

import com.prisario.gallery.activity.AlbumImageActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.GallerySettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import db.Subscribe;
import event.SortChangedEvent;

/**
 * An album's items as a grid in the stored sort order. A tap opens an item (toggles it while
 * selecting), a long press starts selection.
 */
public class AlbumImageGridPageItem extends AlbumImageBasePageItem {

    public AlbumImageGridPageItem(AlbumImageActivity activity, GroupEntity groupEntity, int dataType) {
        super(activity, groupEntity, dataType);
    }

    /**
     * The items in the order of sort type (1 name, 2 size, 3 date taken, 5 path, 6 random, 7 last
     * modified), reversed when asked.
     */
    private static List<ImageEntity> sort(List<ImageEntity> images, int sortType, boolean reversed) {
        List<ImageEntity> sorted = new ArrayList<>(images);
        Comparator<ImageEntity> order;
        switch (sortType) {
            case 1:
                order = (a, b) -> String.valueOf(a.getFileName()).compareToIgnoreCase(String.valueOf(b.getFileName()));
                break;
            case 2:
                order = (a, b) -> Long.compare(b.getSize(), a.getSize());
                break;
            case 5:
                order = (a, b) -> a.getPath().compareToIgnoreCase(b.getPath());
                break;
            case 6:
                Collections.shuffle(sorted);
                return sorted;
            case 7:
                order = (a, b) -> Long.compare(b.getLastModified(), a.getLastModified());
                break;
            default:
                order = (a, b) -> Long.compare(b.getDateTaken(), a.getDateTaken());
        }
        Collections.sort(sorted, reversed ? order.reversed() : order);
        return sorted;
    }

    @Override
    protected void showImages(List<ImageEntity> images) {
        mAdapter.setItems(new ArrayList<>(sort(images, GallerySettings.getInstance().getSortType(), GallerySettings.getInstance().isSortReversed())));
    }

    @Subscribe
    public void onSortChange(SortChangedEvent e) {
        showImages(mImages);
    }
}
