/*
 * Saves a finished recording as a new video in the app's save folder. Runs on a background
 * executor. It picks a free timestamp file name, copies the temporary recording there, and on
 * success builds an entity from the source video's orientation, location and the recorded size. It
 * then registers that entity with the system media store, the app's media database and an event
 * bus. Whether or not the copy succeeded, the temporary file is deleted and a success or error
 * toast is shown.
 */
package com.prisario.camera.activity;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.ImageEntityUtil;
import com.lb.library.AppContext;
import com.lb.library.VersionUtil;
import com.lb.library.ToastUtil;

import gallery.database.MediaDatabase;

import bus.EventBus;

import event.ImageChangeEvent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import photography.sweet.selfie.camera.R;

import storage.FileStorage;

import z7.MediaStoreUtils;

class SaveRecordedVideoTask implements Runnable {
    final RecordCallback recordCallback;

    SaveRecordedVideoTask(RecordCallback callback) {
        this.recordCallback = callback;
    }

    @Override
    public void run() {
        long timeMillis = System.currentTimeMillis();
        // The name has one-second resolution, so two saves in the same second share a base name
        // and need the suffix loop below.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String saveName = format.format(timeMillis);
        String basePath = FileStorage.getSavePath()
                .concat(File.separator)
                .concat(saveName);
        String path = basePath;
        // Append a numeric suffix while the name is already taken
        int index = 1;
        // If base.mp4 exists it tries base_1, base_2 and so on; at most 999 suffixes are tried,
        // and if all are taken the loop ends with base_999.
        while (index < 1000 && (new File(path + ".mp4").exists())) {
            path = basePath + "_" + index;
            index++;
        }
        path = path + ".mp4";
        boolean result = FileStorage.copyFile(recordCallback.activity.recordFile.getPath(), path, false);
        if (result) {
            // The duration stored with the new entity is taken from the renderer playing the
            // source video.
            long length = recordCallback.activity.mVideoRenderer.getDuration();
            int orientation = recordCallback.activity.mImageEntity.getOrientation();
            ImageEntity imageEntity = ImageEntityUtil.createVideoEntity(path, orientation,
                    recordCallback.activity.mVideoWidth, recordCallback.activity.mVideoHeight, length);
            imageEntity.setLatitude(recordCallback.activity.mImageEntity.getLatitude());
            imageEntity.setLongitude(recordCallback.activity.mImageEntity.getLongitude());
            Context context = AppContext.getInstance().getContext();
            // On Android Q and later the media id is looked up by path and the file is scanned;
            // older versions insert the row directly with the eight columns set below.
            if (VersionUtil.isAndroidQ()) {
                imageEntity.setId(MediaStoreUtils.getMediaId(context, path));
                MediaScannerConnection.scanFile(AppContext.getInstance().getContext(), new String[]{path}, null, null);
            } else {
                ContentValues values = new ContentValues(8);
                values.put(MediaStore.Video.Media.TITLE, saveName);
                values.put(MediaStore.Video.Media.DISPLAY_NAME, saveName);
                values.put(MediaStore.Video.Media.DATE_TAKEN, timeMillis);
                values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                values.put(MediaStore.Video.VideoColumns.DATA, path);
                values.put(MediaStore.Video.VideoColumns.WIDTH, recordCallback.activity.mVideoWidth);
                values.put(MediaStore.Video.VideoColumns.HEIGHT, recordCallback.activity.mVideoHeight);
                values.put(MediaStore.Video.VideoColumns.DURATION, length);
                Uri uri = context.getContentResolver()
                        .insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                // If the insert returns no uri, the entity keeps whatever id createVideoEntity
                // gave it.
                if (uri != null) {
                    long mediaId = ContentUris.parseId(uri);
                    imageEntity.setId(mediaId);
                }
            }
            List<ImageEntity> entities = new ArrayList<>(1);
            entities.add(imageEntity);
            // The entity is also stored in the app's own database, and an ImageChangeEvent is
            // posted so listeners can refresh.
            MediaDatabase.getInstance().insertImages(entities, false, true);
            EventBus.getDefault().post(ImageChangeEvent.create(0));
            File file = new File(path);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
            AppContext.getInstance().getContext().sendBroadcast(intent);
        }
        // The temporary recording is removed whether the copy succeeded or not.
        if (recordCallback.activity.recordFile.exists()) {
            recordCallback.activity.recordFile.delete();
            recordCallback.activity.recordFile = null;
        }
        // The toast depends on whether the copy succeeded.
        if (result && path != null && path.trim().length() != 0) {
            ToastUtil.showToast(recordCallback.activity, R.string.save_video_success);
        } else {
            ToastUtil.showToast(recordCallback.activity, R.string.save_error_message);
        }
    }
}
