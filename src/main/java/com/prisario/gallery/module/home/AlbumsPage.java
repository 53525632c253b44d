/*
 * Lists, for the pick screen, the album groups from the media database that hold at least one
 * picture, and opens a tapped album in the image-pick screen. The list is built in
 * loadInBackground, off the main thread, and the grid base page shows the returned list.
 */
package com.prisario.gallery.module.home;

import com.prisario.gallery.activity.PickImageActivity;
import com.prisario.gallery.activity.PickPhotoActivity;
import com.prisario.gallery.entity.GroupEntity;

import java.util.ArrayList;
import java.util.List;

import gallery.database.MediaDatabase;

/**
 * The albums tab of the pick screen: the folders holding pictures; a tap opens one to pick from.
 */
public class AlbumsPage extends AlbumGridPageItem {

    public AlbumsPage(PickPhotoActivity activity) {
        super(activity);
    }

    @Override
    protected Object loadInBackground() {
        List<GroupEntity> albums = new ArrayList<>();
        for (GroupEntity group : MediaDatabase.getInstance().getAlbumGroups()) {
            // Groups with a count of zero are dropped, so empty folders never appear as albums.
            if (group.getImageCount() > 0) {
                albums.add(group);
            }
        }
        return albums;
    }

    @Override
    protected void onAlbumClick(GroupEntity group) {
        PickImageActivity.openAlbumForPick(mActivity, group);
    }
}
