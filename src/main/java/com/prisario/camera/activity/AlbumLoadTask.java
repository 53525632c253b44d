/*
 * Background step of an album load: queries the videos in the album's bucket, then posts them to
 * the UI thread as a ShowAlbumTask.
 */
package com.prisario.camera.activity;

import com.prisario.photoeditor.entity.Album;

import gallery.database.MediaDatabase;

import java.util.List;

class AlbumLoadTask implements Runnable {
    /**
     * Fields are package-visible because ShowAlbumTask reads them through this task.
     */
    final VideoEditSelectActivity activity;
    final Album album;
    final boolean scrollToTop;

    AlbumLoadTask(VideoEditSelectActivity activity, Album album, boolean scrollToTop) {
        this.activity = activity;
        this.album = album;
        this.scrollToTop = scrollToTop;
    }

    @Override
    public void run() {
        List videos = MediaDatabase.getInstance().queryVideosByBucket(true, album.getBucketId());
        activity.runOnUiThread(new ShowAlbumTask(this, videos));
    }
}
