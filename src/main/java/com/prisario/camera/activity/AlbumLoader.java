/*
 * Loads the items of one album on a background thread and hands them to the select activity's
 * album grid on the UI thread. In TYPE_ALL mode it reads the bucket's recent images; otherwise it
 * reads the bucket's videos.
 */
package com.prisario.camera.activity;

import android.view.View;

import com.prisario.photoeditor.entity.Album;

import gallery.database.MediaDatabase;

import java.util.List;

class AlbumLoader implements Runnable {

    final VideoSelectActivity activity;
    final Album album;
    final boolean fromClick;

    AlbumLoader(VideoSelectActivity selectActivity, Album album, boolean fromClick) {
        this.activity = selectActivity;
        this.album = album;
        this.fromClick = fromClick;
    }

    @Override
    public void run() {
        final List photos = (activity.type == VideoSelectActivity.TYPE_ALL)
                ? MediaDatabase.getInstance().getRecentImagesInBucket((int) album.getBucketId())
                : MediaDatabase.getInstance().queryVideosByBucket(true, album.getBucketId());
        // Adapter and view changes are posted to the UI thread because run() executes on a
        // BackgroundExecutor thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.mAlbumVideoAdapter.setItems(photos);
                // A refresh (fromClick false) only swaps the items. Visibility, title and scroll
                // position stay as they are.
                if (fromClick) {
                    activity.mAlbumVideoRecyclerView.setVisibility(View.VISIBLE);
                    activity.mToolBar.setTitle(album.getBucketDisplayName());
                    activity.mAlbumVideoRecyclerView.scrollToPosition(0);
                }
            }
        });
    }
}
