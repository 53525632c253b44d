/*
 * Static helper that links sticker items to the general download manager. Every task for an item
 * uses the key "fu_sticker:" plus its URL and the shared path provider. Starting a download,
 * querying its state and finding the local file therefore all resolve to the same task and file.
 * Listener registration is passed straight through to the manager.
 */
package com.prisario.camera.model.download;

import android.text.TextUtils;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.dialog.DialogStickerDownload;
import com.prisario.face.entity.StickerItem;

import downloader.DownloadListener;
import downloader.DownloadManager;
import app.download.SingleDownloadRequest;

import java.io.File;

import storage.StoragePaths;
import executor.BackgroundExecutor;

public abstract class StickerDownloads {
    public static final String DOWNLOAD_DIR = StoragePaths.getDirPath("Download");
    /**
     * Set on the first startDownload call, so the StickerDownloadListener for all tasks is added
     * only once.
     */
    private static boolean globalListenerAdded;

    public static void addListener(DownloadListener listener) {
        DownloadManager.addListener(listener);
    }

    public static void startDownload(BaseActivity baseActivity, StickerItem stickerItem, DownloadListener listener) {
        if (!globalListenerAdded) {
            globalListenerAdded = true;
            DownloadManager.addListener(new StickerDownloadListener());
        }
        // showNow commits the dialog fragment synchronously, so the dialog is in place before the
        // task is started.
        DialogStickerDownload.create(stickerItem).showNow(baseActivity.getSupportFragmentManager(), DialogStickerDownload.class.getSimpleName());
        DownloadManager.startTask(new SingleDownloadRequest().setKey("fu_sticker:" + stickerItem.getUrl()).setUrl(stickerItem.getUrl()).setPathProvider(StickerDownloadPathProvider.INSTANCE).setListener(listener).setVersionCheck(325, "https://updates.example/app/app_update.xml").setExecutor(BackgroundExecutor.getExecutor()));
    }

    public static long getLastModified(StickerItem stickerItem) {
        File file = new File(getLocalPath(stickerItem));
        // Returns 0 when no file exists at the item's save path.
        if (file.exists()) {
            return file.lastModified();
        }
        return 0L;
    }

    public static int getState(StickerItem stickerItem) {
        // Local items and items without a URL report 3, the value the views treat as nothing left
        // to download.
        if (stickerItem.isLocal()) {
            return 3;
        }
        if (TextUtils.isEmpty(stickerItem.getUrl())) {
            return 3;
        }
        return DownloadManager.getState("fu_sticker:" + stickerItem.getUrl(), stickerItem.getUrl(), StickerDownloadPathProvider.INSTANCE);
    }

    public static String getLocalPath(StickerItem stickerItem) {
        return StickerDownloadPathProvider.INSTANCE.getSavePath(stickerItem.getUrl());
    }

    public static boolean isStickerTask(String key) {
        return key != null && key.startsWith("fu_sticker:");
    }

    /**
     * The key is the prefix plus the URL, so a suffix test finds the item; a null key, a null item
     * or an empty URL never matches.
     */
    public static boolean matchesItem(String key, StickerItem stickerItem) {
        return key != null && stickerItem != null && !TextUtils.isEmpty(stickerItem.getUrl()) && key.endsWith(stickerItem.getUrl());
    }

    public static void removeListener(DownloadListener listener) {
        DownloadManager.removeListener(listener);
    }

    public static void addItemListener(StickerItem stickerItem, DownloadListener listener) {
        DownloadManager.addTaskListener("fu_sticker:" + stickerItem.getUrl(), listener);
    }
}
