package app.download.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.download.ChangeInfo;

/**
 * The state of a tag that downloads several URLs: started with the first of them, its progress is
 * the bytes of all against the group's total size, and it ends when all have ended, with the first
 * result that is not a success.
 */
class PlayerListener extends DownloadTagState {
    private final List<String> urls;
    private final Map<String, Integer> results = new HashMap<>();

    PlayerListener(ChangeInfo owner, String tag, List urls, long totalSize) {
        super(owner, tag);
        this.urls = new ArrayList<>(urls);
        this.totalSize = totalSize;
    }

    @Override
    public boolean hasUrl(String url) {
        return urls.contains(url);
    }

    @Override
    public List getUrls() {
        return urls;
    }

    @Override
    public void start(String url) {
        if (hasUrl(url) && state == 1) {
            state = 2;
            if (downloadListener != null) {
                downloadListener.onDownloadStart(tag);
            }
            owner.dispatchStart(tag);
        }
    }

    @Override
    public void onDownloadProgress(String url, long progress, long total) {
        if (hasUrl(url)) {
            downloadedSize = Math.min(totalSize, downloadedSize + progress);
            if (downloadListener != null) {
                downloadListener.onDownloadProgress(tag, downloadedSize, totalSize);
            }
            owner.dispatchProgress(tag, downloadedSize, totalSize);
        }
    }

    @Override
    public void finish(String url, int result) {
        if (!hasUrl(url) || state == 3) {
            return;
        }
        results.put(url, result);
        if (results.size() == urls.size()) {
            state = 3;
            this.result = 0;
            for (String each : urls) {
                if (results.get(each) != 0) {
                    this.result = results.get(each);
                    break;
                }
            }
            if (downloadListener != null) {
                downloadListener.onDownloadEnd(tag, this.result);
            }
            owner.dispatchEnd(tag, this.result);
        }
    }
}
