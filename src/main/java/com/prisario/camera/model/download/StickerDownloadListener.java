/*
 * Handles finished downloads for all tasks: when a task ends with result 0 and its key has the
 * sticker prefix, it posts a StickerDownloadedEvent and asks FuDataHelper to apply the filter for
 * that key. Start and progress events are ignored.
 */
package com.prisario.camera.model.download;

import android.util.Log;

import com.lb.library.DebugConfig;

import app.beauty.FuDataHelper;

import downloader.DownloadListener;

import bus.EventBus;

public class StickerDownloadListener implements DownloadListener {
    @Override
    public void onDownloadEnd(String key, int result) {
        if (result == 0) {
            if (DebugConfig.enabled) {
                Log.e("DebugTag", "StickerItemGlobalListener onDownloadEnd :" + key);
            }
            if (StickerDownloads.isStickerTask(key)) {
                EventBus.getInstance().post(new StickerDownloadedEvent(key, true));
                FuDataHelper.getInstance().applyFilter(key);
            }
        }
    }

    @Override
    public void onDownloadProgress(String key, long current, long total) {
    }

    @Override
    public void onDownloadStart(String key) {
    }
}
