/*
 * UI-thread step of an album load: puts the queried videos into the album grid, makes the grid
 * visible, optionally scrolls to the first item and titles the toolbar with the album name.
 */
package com.prisario.camera.activity;

import android.view.View;

import java.util.List;

class ShowAlbumTask implements Runnable {
    private final AlbumLoadTask task;
    private final List albums;

    ShowAlbumTask(AlbumLoadTask task, List albums) {
        this.task = task;
        this.albums = albums;
    }

    @Override
    public void run() {
        task.activity.mAlbumVideoAdapter.setImageList(albums);
        if (task.activity.mAlbumVideoRecyclerView.getVisibility() != View.VISIBLE) {
            task.activity.mAlbumVideoRecyclerView.setVisibility(View.VISIBLE);
        }
        // The flag is false on data-change reloads, which keeps the current scroll position.
        if (task.scrollToTop) {
            task.activity.mAlbumVideoRecyclerView.scrollToPosition(0);
        }
        task.activity.mToolBar.setTitle(task.album.getBucketDisplayName());
    }
}
