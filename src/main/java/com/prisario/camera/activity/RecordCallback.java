/*
 * Relays recorder events from the edit activity to its progress dialog and shared recording
 * fields. onPrepared shows the dialog, starts frame feeding and hooks playback completion.
 * onRecordProgress turns the counter into a fraction of the video duration. onRecordStopped saves
 * the file on a background thread or deletes it, depending on the activity's finish flag.
 */
package com.prisario.camera.activity;

import android.view.View;

import com.prisario.gallery.module.video.cut.ProgressDialog;

import java.io.File;

import app.record.VideoRecordListener;

import executor.BackgroundExecutor;

class RecordCallback implements VideoRecordListener {
    final FUVideoEditActivity activity;
    final ProgressDialog dialog;

    RecordCallback(FUVideoEditActivity activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onRecordStopped(File path) {
        // Frame feeding stops first, so onRenderAfter writes no more frames once the recorder has
        // stopped.
        activity.isSendRecordingData = false;
        activity.recordFile = path;
        // A finished stop hides the dialog on the UI thread and hands the file to
        // SaveRecordedVideoTask on a background executor.
        if (activity.mIsFinishStop) {
            activity.runOnUiThread(() -> {
                activity.mPlayBtn.setVisibility(View.VISIBLE);
                dialog.dismiss();
            });
            BackgroundExecutor.getInstance().execute(new SaveRecordedVideoTask(this));
        } else {
            // Recording was cancelled, discard the temporary file
            if (activity.recordFile.exists()) {
                activity.recordFile.delete();
                activity.recordFile = null;
            }
        }

    }

    @Override
    public void onRecordProgress(Long defaultCounter) {
        // The progress fraction is the counter divided by the duration, so 2500 over 10000 gives
        // 0.25.
        activity.runOnUiThread(() -> dialog.setProgress((float) defaultCounter
                / activity.mVideoRenderer.getDuration()));
    }

    @Override
    public void onPrepared() {
        activity.runOnUiThread(dialog::show);
        activity.isSendRecordingData = true;
        // The end of playback now triggers onStopRecord(true).
        activity.mVideoRenderer.setUnDrawTextureListener(activity.mRenderVideoUnDrawTextureListener);
    }


}
