package downloader;

import com.lb.library.MainHandler;

import app.download.core.DownloadEngine;

/**
 * The app's downloads, one task per URL and listeners per key, run by the download engine.
 * Listeners are told on the main thread: the global ones of every download, a task listener of its
 * own key. States: 0 not downloaded, 1 waiting, 2 downloading, 3 downloaded.
 */
public abstract class DownloadManager {
    private static final DownloadEngine engine = new DownloadEngine();

    public static void addListener(DownloadListener listener) {
        engine.addListener(new MainThreadListener(listener));
    }

    public static void removeListener(DownloadListener listener) {
        engine.removeListener(new MainThreadListener(listener));
    }

    /**
     * Makes listener the one of the download with this key; without such a download nothing
     * happens.
     */
    public static void addTaskListener(String key, DownloadListener listener) {
        engine.bindListener(key, null, new MainThreadListener(listener));
    }

    public static int getState(String key, String url, SavePathProvider pathProvider) {
        return engine.queryState(key, url, pathProvider);
    }

    /**
     * A request for a URL that is downloading joins that download.
     */
    public static void startTask(DownloadRequest request) {
        if (request.getListener() != null) {
            request.setListener(new MainThreadListener(request.getListener()));
        }
        engine.enqueue(request);
    }

    /**
     * Passes the events on to the main thread; equal to another one of the same listener.
     */
    private static final class MainThreadListener implements DownloadListener {
        private final DownloadListener listener;

        MainThreadListener(DownloadListener listener) {
            this.listener = listener;
        }

        @Override
        public void onDownloadStart(String key) {
            MainHandler.getInstance().post(() -> listener.onDownloadStart(key));
        }

        @Override
        public void onDownloadProgress(String key, long current, long total) {
            MainHandler.getInstance().post(() -> listener.onDownloadProgress(key, current, total));
        }

        @Override
        public void onDownloadEnd(String key, int result) {
            MainHandler.getInstance().post(() -> listener.onDownloadEnd(key, result));
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof MainThreadListener && ((MainThreadListener) o).listener.equals(listener);
        }

        @Override
        public int hashCode() {
            return listener.hashCode();
        }
    }
}
