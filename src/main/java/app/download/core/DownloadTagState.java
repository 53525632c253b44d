/*
 * Holds one caller tag's progress over its URLs and relays it to at most one listener. Subclasses
 * decide which URLs belong to the tag and how start and finish events change the state the engine
 * reads; 1 is the initial state and 3 is the one the engine purges.
 */
package app.download.core;

import app.download.ChangeInfo;
import downloader.DownloadListener;

import java.util.List;

public abstract class DownloadTagState implements DownloadCallback {
    protected final String tag;
    protected final ChangeInfo owner;
    //下载状态
    protected int state;
    //下载结果类型
    protected int result = -1;

    protected long totalSize;
    protected long downloadedSize;
    protected DownloadListener downloadListener;

    public DownloadTagState(ChangeInfo owner, String tag) {
        this.tag = tag;
        state = 1;
        this.owner = owner;
    }

    public String getTag() {
        return tag;
    }

    public int getState() {
        return state;
    }

    public abstract boolean hasUrl(String url);

    public abstract List getUrls();

    public abstract void start(String url);

    public abstract void finish(String url, int result);

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
        // A new listener is brought up to date at once. It gets nothing in state 1 and the stored
        // result in state 3. In state 2 it gets a start, plus progress when both sizes are above
        // zero. The tag, not a URL, is used as the key.
        if (downloadListener != null) {
            if (state != 1) {
                if (state == 3) {
                    downloadListener.onDownloadEnd(tag, result);
                } else if (state == 2) {
                    downloadListener.onDownloadStart(tag);
                    if (totalSize > 0 && downloadedSize > 0)
                        downloadListener.onDownloadProgress(tag, downloadedSize, totalSize);
                }
            }
        }
    }

    @Override
    public String toString() {
        return "DownloadTagState{" +
                "mTag='" + tag + '\'' +
                "mState='" + state + '\'' +
                "mResult='" + result + '\'' +
                "mDownloadListener='" + downloadListener + '\'' +
                '}';
    }
}
