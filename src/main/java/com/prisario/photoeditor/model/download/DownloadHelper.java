package com.prisario.photoeditor.model.download;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import downloader.DownloadListener;
import downloader.DownloadManager;
import app.download.SingleDownloadRequest;
import downloader.DownloadRequest;
import executor.BackgroundExecutor;
import photography.sweet.selfie.camera.R;

/**
 * Downloads of editor materials, keyed by URL, through the app's download manager.
 */
public final class DownloadHelper {

    private DownloadHelper() {
    }

    /**
     * 0 not downloaded, 1 waiting, 2 downloading, 3 downloaded to savePath.
     */
    public static int getDownloadState(String url, String savePath) {
        return DownloadManager.getState(url, url, u -> savePath);
    }

    /**
     * Downloads url to savePath. With versionCheck, a failure is checked against the latest app
     * version and reported as 2 when the material needs a newer app.
     */
    public static void download(String url, String savePath, boolean versionCheck, DownloadListener listener) {
        DownloadRequest request = new SingleDownloadRequest().setKey(url).setUrl(url).setPathProvider(u -> savePath)
                .setListener(listener);
        if (versionCheck) {
            request.setVersionCheck(325, "https://updates.example/app/app_update.xml");
        }
        DownloadManager.startTask(request.setExecutor(BackgroundExecutor.downloadExecutor()));
    }

    /**
     * Sends the events of the download of url to listener.
     */
    public static void registerDownloadListener(String url, DownloadListener listener) {
        DownloadManager.addTaskListener(url, listener);
    }

    /**
     * Tells the user that new materials need the latest app version, and offers its store page.
     */
    public static void showResourceUpdateDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.p_resource_update_message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.p_update, (dialog, which) -> activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()))))
                .show();
    }
}
