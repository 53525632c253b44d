package app.download;

import java.util.List;

import app.download.core.DownloadCallback;
import downloader.DownloadListener;
import downloader.DownloadRequest;

/**
 * The download engine as its tasks and tag states see it: requests in, download events from the
 * tasks (by URL) to the tag states, and from the tag states (by tag) to the global listeners.
 */
public interface ChangeInfo extends DownloadCallback {

    void enqueue(DownloadRequest request);

    void cancel(String tag);

    int queryState(String tag, String url, Effect resolver);

    int queryBatchState(String tag, List urls, Effect resolver);

    void addListener(DownloadListener listener);

    void removeListener(DownloadListener listener);

    void bindListener(String tag, String url, DownloadListener listener);

    void clearListeners();

    void onDownloadStart(String url);

    void onDownloadEnd(String url, int result);

    void dispatchStart(String tag);

    void dispatchProgress(String tag, long progress, long total);

    void dispatchEnd(String tag, int result);
}
