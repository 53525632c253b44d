package downloader;

/**
 * Hears a download by its key. onDownloadEnd gets 0 on success, 1 on failure and 2 when the file
 * needs a newer app version.
 */
public interface DownloadListener {

    void onDownloadStart(String key);

    void onDownloadProgress(String key, long current, long total);

    void onDownloadEnd(String key, int result);
}
