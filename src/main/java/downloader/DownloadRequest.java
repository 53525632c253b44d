package downloader;

import java.util.concurrent.Executor;

/**
 * One download for DownloadManager.startTask. The version check names the app's version code and
 * an update file; it is read when the download fails.
 */
public class DownloadRequest {
    private String key;
    private String url;
    private SavePathProvider pathProvider;
    private DownloadListener listener;
    private int versionCode;
    private String checkUrl;
    private Executor executor;

    public DownloadRequest setKey(String key) {
        this.key = key;
        return this;
    }

    public DownloadRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public DownloadRequest setPathProvider(SavePathProvider pathProvider) {
        this.pathProvider = pathProvider;
        return this;
    }

    public DownloadRequest setListener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public DownloadRequest setVersionCheck(int versionCode, String checkUrl) {
        this.versionCode = versionCode;
        this.checkUrl = checkUrl;
        return this;
    }

    public DownloadRequest setExecutor(Executor executor) {
        this.executor = executor;
        return this;
    }

    String getKey() {
        return key;
    }

    String getUrl() {
        return url;
    }

    SavePathProvider getPathProvider() {
        return pathProvider;
    }

    DownloadListener getListener() {
        return listener;
    }

    int getVersionCode() {
        return versionCode;
    }

    String getCheckUrl() {
        return checkUrl;
    }

    Executor getExecutor() {
        return executor;
    }
}
