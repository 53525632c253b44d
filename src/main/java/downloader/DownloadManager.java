package downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Downloads files in the background, one task per key. Call it on the main thread; listeners are
 * told on the main thread too: the global ones of every task, a task listener of its own task.
 * States: 0 not downloaded, 1 waiting, 2 downloading, 3 downloaded.
 */
public abstract class DownloadManager {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final List<DownloadListener> listeners = new ArrayList<>();
    private static final Map<String, Task> tasks = new HashMap<>();

    public static void addListener(DownloadListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    /**
     * Makes listener the one of the running task with this key; without such a task nothing
     * happens.
     */
    public static void addTaskListener(String key, DownloadListener listener) {
        Task task = tasks.get(key);
        if (task != null) {
            task.listener = listener;
        }
    }

    public static int getState(String key, String url, SavePathProvider pathProvider) {
        Task task = tasks.get(key);
        if (task != null) {
            return task.state;
        }
        File file = new File(pathProvider.getSavePath(url));
        return file.length() > 0 ? 3 : 0;
    }

    /**
     * A request whose key is already downloading only replaces that task's listener.
     */
    public static void startTask(DownloadRequest request) {
        Task task = tasks.get(request.getKey());
        if (task != null) {
            task.listener = request.getListener();
            return;
        }
        task = new Task(request);
        tasks.put(request.getKey(), task);
        request.getExecutor().execute(task);
    }

    private static final class Task implements Runnable {
        private final DownloadRequest request;
        private DownloadListener listener;
        private volatile int state = 1;

        Task(DownloadRequest request) {
            this.request = request;
            this.listener = request.getListener();
        }

        @Override
        public void run() {
            String key = request.getKey();
            state = 2;
            handler.post(() -> {
                for (DownloadListener l : targets()) {
                    l.onDownloadStart(key);
                }
            });
            int downloaded = download(key);
            // A failed file is checked against the update file: a newer app version there means
            // the file needs that version.
            int result = downloaded == 1 && request.getCheckUrl() != null && needsNewerApp() ? 2 : downloaded;
            handler.post(() -> {
                tasks.remove(key);
                for (DownloadListener l : targets()) {
                    l.onDownloadEnd(key, result);
                }
            });
        }

        private List<DownloadListener> targets() {
            List<DownloadListener> list = new ArrayList<>(listeners);
            if (listener != null && !list.contains(listener)) {
                list.add(listener);
            }
            return list;
        }

        /**
         * Writes to a ".tmp" file that replaces the target only when complete. Progress is
         * reported at most once per percent.
         */
        private int download(String key) {
            File file = new File(request.getPathProvider().getSavePath(request.getUrl()));
            File tmp = new File(file.getPath() + ".tmp");
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return 1;
                }
                long total = connection.getContentLengthLong();
                file.getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    long lastPercent = -1;
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                        done += count;
                        if (total > 0 && done * 100 / total != lastPercent) {
                            lastPercent = done * 100 / total;
                            long current = done;
                            handler.post(() -> {
                                for (DownloadListener l : targets()) {
                                    l.onDownloadProgress(key, current, total);
                                }
                            });
                        }
                    }
                }
                return tmp.renameTo(file) ? 0 : 1;
            } catch (IOException e) {
                tmp.delete();
                return 1;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        private boolean needsNewerApp() {
            try (InputStream in = new URL(request.getCheckUrl()).openStream()) {
                String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                Matcher matcher = Pattern.compile("versionCode\\D*(\\d+)").matcher(text);
                return matcher.find() && Integer.parseInt(matcher.group(1)) > request.getVersionCode();
            } catch (Exception e) {
                return false;
            }
        }
    }
}
