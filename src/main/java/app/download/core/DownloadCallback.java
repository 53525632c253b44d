package app.download.core;

/**
 * Progress of a download: the bytes already on disk first, then each chunk written.
 */
public interface DownloadCallback {

    void onDownloadProgress(String url, long progress, long total);
}
