package downloader;

import java.util.Map;
import java.util.concurrent.Executor;

import app.download.Effect;

/**
 * A download for DownloadManager.startTask, under its key (the tag its listeners hear it by). The
 * version check names the app's version code and an update file; it is read when the download
 * fails. A timeout is retried twice.
 */
public abstract class DownloadRequest {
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

    public String getTag() {
        return key;
    }

    /** The owner's tag and priority: none, so the engine's defaults apply. */
    public String getOwnerTag() {
        return null;
    }

    public int getPriority() {
        return 0;
    }

    public String getUrl() {
        return url;
    }

    public Effect getResolver() {
        return pathProvider;
    }

    public DownloadListener getListener() {
        return listener;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getCheckUrl() {
        return checkUrl;
    }

    public Executor getExecutor() {
        return executor;
    }

    public int getRetryCount() {
        return 2;
    }

    /** Plain GET requests: no user agent, referer or headers of their own, in one piece, from the origin server. */
    public String getUserAgent() {
        return null;
    }

    public String getReferer() {
        return null;
    }

    public Map getHeaders() {
        return null;
    }

    public int getChunkSize() {
        return 0;
    }

    public boolean isCdn() {
        return false;
    }

    public int getTimeout() {
        return 0;
    }

    public void prepare() {
    }
}
