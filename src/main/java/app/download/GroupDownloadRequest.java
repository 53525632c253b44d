package app.download;

import java.util.ArrayList;
import java.util.List;

import downloader.DownloadRequest;

/**
 * A download of several URLs under one tag, done when all of them are; totalSize is the sum of
 * their sizes, for the progress of the whole.
 */
public class GroupDownloadRequest extends DownloadRequest {
    private final List<String> urls = new ArrayList<>();
    private long totalSize;

    public GroupDownloadRequest setUrls(List<String> urls, long totalSize) {
        this.urls.addAll(urls);
        this.totalSize = totalSize;
        return this;
    }

    public List<String> getUrls() {
        return urls;
    }

    public long getTotalSize() {
        return totalSize;
    }
}
