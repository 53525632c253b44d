package resource;

import com.prisario.camera.watermarks.WatermarkSettings;

import java.util.HashMap;
import java.util.Map;

import downloader.DownloadListener;
import downloader.DownloadManager;
import app.download.SingleDownloadRequest;
import downloader.SavePathProvider;
import executor.BackgroundExecutor;
import storage.StoragePaths;

/**
 * Downloads resource zips by file name from the resource server's "<type>/zip/" folder into the
 * resource dir, and remembers the page each download was started from.
 */
public abstract class ResourceDownloader {
    private static final String SERVER = "https://res.example/";
    private static final SavePathProvider PATH_PROVIDER = url -> getBaseDir() + url.substring(url.lastIndexOf('/'));
    private static final Map<String, Integer> categories = new HashMap<>();

    public static String getBaseDir() {
        return StoragePaths.getDirPath("watermark");
    }

    public static String getZipPath(WatermarkSettings watermark) {
        return getBaseDir() + "/" + watermark.getFileName();
    }

    public static int getState(String fileName, String type) {
        return DownloadManager.getState(type + ":" + fileName, getUrl(fileName, type), PATH_PROVIDER);
    }

    public static void addListener(String fileName, String type, DownloadListener listener) {
        DownloadManager.addTaskListener(type + ":" + fileName, listener);
    }

    public static void startDownload(String fileName, String type, DownloadListener listener) {
        DownloadManager.startTask(new SingleDownloadRequest().setKey(type + ":" + fileName).setUrl(getUrl(fileName, type))
                .setPathProvider(PATH_PROVIDER).setListener(listener).setExecutor(BackgroundExecutor.getExecutor()));
    }

    public static void setCategory(String fileName, int category) {
        categories.put(fileName, category);
    }

    /**
     * 0 when no page was stored for the file.
     */
    public static int getCategory(String fileName) {
        Integer category = categories.get(fileName);
        return category == null ? 0 : category;
    }

    private static String getUrl(String fileName, String type) {
        return SERVER + type + "/zip/" + fileName;
    }
}
