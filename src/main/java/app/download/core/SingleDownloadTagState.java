package app.download.core;

import java.util.Collections;
import java.util.List;

import app.download.ChangeInfo;

/**
 * The state of a tag that downloads one URL. Its events go to its listener and, under the tag, to
 * the engine's global listeners.
 */
class SingleDownloadTagState extends DownloadTagState {
    private final String url;

    SingleDownloadTagState(ChangeInfo owner, String tag, String url) {
        super(owner, tag);
        this.url = url;
    }

    @Override
    public boolean hasUrl(String url) {
        return this.url.equals(url);
    }

    @Override
    public List getUrls() {
        return Collections.singletonList(url);
    }

    @Override
    public void start(String url) {
        if (hasUrl(url)) {
            state = 2;
            downloadedSize = 0;
            if (downloadListener != null) {
                downloadListener.onDownloadStart(tag);
            }
            owner.dispatchStart(tag);
        }
    }

    /**
     * Progress comes as the bytes already on disk, then as each chunk: they add up.
     */
    @Override
    public void onDownloadProgress(String url, long progress, long total) {
        if (hasUrl(url)) {
            totalSize = total;
            downloadedSize = Math.min(total, downloadedSize + progress);
            if (downloadListener != null) {
                downloadListener.onDownloadProgress(tag, downloadedSize, totalSize);
            }
            owner.dispatchProgress(tag, downloadedSize, totalSize);
        }
    }

    @Override
    public void finish(String url, int result) {
        if (hasUrl(url)) {
            state = 3;
            this.result = result;
            if (downloadListener != null) {
                downloadListener.onDownloadEnd(tag, result);
            }
            owner.dispatchEnd(tag, result);
        }
    }
}
