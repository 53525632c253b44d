package app.download.core;

import java.io.File;
import java.util.Map;

import downloader.DownloadListener;

/**
 * What one download task needs: the URL, the file it is saved to and how it is fetched. Mode 0
 * resumes a partial file, 2 downloads again over an existing file; retries count the extra
 * attempts after a timeout.
 */
public class EffectFactory {
    private String url;
    private String path;
    private String userAgent;
    private String referer;
    private String owner;
    private int priority;
    private Map headers;
    private int chunkSize;
    private boolean cdn;
    private int timeout;
    private DownloadListener listener;
    private int retries;
    private int mode;
    private long speedLimit;
    private int versionCode;
    private String checkUrl;

    public EffectFactory setUrl(String url) {
        this.url = url;
        return this;
    }

    public EffectFactory setPath(String path) {
        this.path = path;
        return this;
    }

    public EffectFactory setUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public EffectFactory setReferer(String referer) {
        this.referer = referer;
        return this;
    }

    public EffectFactory setOwner(String owner) {
        this.owner = owner;
        return this;
    }

    public EffectFactory setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public EffectFactory setHeaders(Map headers) {
        this.headers = headers;
        return this;
    }

    public EffectFactory setChunkSize(int chunkSize) {
        this.chunkSize = chunkSize;
        return this;
    }

    public EffectFactory setCdn(boolean cdn) {
        this.cdn = cdn;
        return this;
    }

    public EffectFactory setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public EffectFactory setListener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public EffectFactory setRetryCount(int retries) {
        this.retries = retries;
        return this;
    }

    /**
     * A failed download is checked against the app update file at checkUrl: a newer version
     * than versionCode there means the file needs it. No check without a URL.
     */
    public EffectFactory setVersionCheck(int versionCode, String checkUrl) {
        this.versionCode = versionCode;
        this.checkUrl = checkUrl;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public int getMode() {
        return mode;
    }

    public int getRetries() {
        return retries;
    }

    public long getSpeedLimit() {
        return speedLimit;
    }

    public boolean isCdn() {
        return cdn;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getCheckUrl() {
        return checkUrl;
    }

    /**
     * Makes the folder the file is saved to.
     */
    public void prepare() {
        File parent = new File(path).getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
    }
}
