package com.prisario.gallery.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.lb.library.AppContext;
import com.lb.library.ToastUtil;
import com.prisario.gallery.entity.ImageEntity;

import java.io.File;
import java.util.List;

import app.fileutil.FileOpHelper;
import d8.MediaQueryHelper;
import photography.sweet.selfie.camera.R;

/**
 * Builds ImageEntity objects for new files and answers questions about media paths.
 */
public class ImageEntityUtil {

    /**
     * An entity for a file the app just wrote. mediaType is 1 for images and 3 for videos,
     * duration in milliseconds.
     */
    public static ImageEntity create(String path, int mediaType, int width, int height, long duration) {
        File file = new File(path);
        ImageEntity entity = new ImageEntity();
        entity.setPath(path);
        entity.setMediaType(mediaType);
        entity.setWidth(width);
        entity.setHeight(height);
        entity.setDuration(duration);
        entity.setSize(file.length());
        long time = file.exists() ? file.lastModified() : System.currentTimeMillis();
        entity.setDateTaken(time);
        entity.setLastModified(time);
        entity.setMimeType(MediaQueryHelper.getMimeType(extension(path)));
        entity.setBucketId(MediaQueryHelper.getBucketId(file.getParent()));
        entity.setBucketName(file.getParentFile().getName());
        return entity;
    }

    public static ImageEntity createEntity(String path, int mediaType, int width, int height, long duration) {
        return create(path, mediaType, width, height, duration);
    }

    public static ImageEntity createImageEntity(String path, int mediaType, int width, int height, long duration) {
        return create(path, mediaType, width, height, duration);
    }

    public static ImageEntity fromPath(String path, int mediaType, int width, int height, long duration) {
        return create(path, mediaType, width, height, duration);
    }

    public static ImageEntity createVideoEntity(String path, int orientation, int width, int height, long duration) {
        ImageEntity entity = create(path, 3, width, height, duration);
        entity.setOrientation(orientation);
        return entity;
    }

    public static ImageEntity createVideoEntity(String path, String mimeType, int width, int height, long duration) {
        ImageEntity entity = create(path, 3, width, height, duration);
        entity.setMimeType(mimeType);
        return entity;
    }

    private static String extension(String path) {
        int dot = path.lastIndexOf('.');
        return dot >= 0 ? path.substring(dot + 1).toLowerCase() : "";
    }

    /**
     * The app's folder of the given name under Pictures, created if missing, ending with a
     * separator.
     */
    public static String getAlbumDirectory(String name) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * The app's cache folder of the given name, created if missing, ending with a separator.
     */
    public static String getCacheDirectory(String name) {
        Context context = AppContext.getInstance().getContext();
        File root = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(root, name);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * True when the file or one of its folders is hidden (its name starts with a dot).
     */
    public static boolean isHiddenPath(String path) {
        return path != null && path.contains(File.separator + ".");
    }

    public static boolean isSvgPath(String path) {
        return path != null && path.toLowerCase().endsWith(".svg");
    }

    public static boolean isSvg(ImageEntity entity) {
        return "image/svg+xml".equals(entity.getMimeType()) || isSvgPath(entity.getPath());
    }

    /**
     * Animated or vector formats that are not shown as a plain bitmap.
     */
    public static boolean isSpecialFormat(ImageEntity entity) {
        String ext = entity.getPath() == null ? "" : extension(entity.getPath());
        return entity.isGif() || isSvg(entity) || "webp".equals(ext);
    }

    /**
     * Items that cannot be edited or set as wallpaper: special formats and unreadable files.
     */
    public static boolean isRestricted(ImageEntity entity) {
        return isSpecialFormat(entity) || entity.getPath() == null || !new File(entity.getPath()).canRead();
    }

    /**
     * Whether files can be written into targetDir; a toast tells the user when they cannot.
     */
    public static boolean checkWritable(Context context, List<ImageEntity> list, String targetDir) {
        File dir = new File(targetDir);
        boolean writable = (dir.exists() || dir.mkdirs()) && dir.canWrite() || !FileOpHelper.isStorageManager();
        if (!writable) {
            ToastUtil.showToast(context, R.string.folder_not_writable);
        }
        return writable;
    }

    /**
     * Asks the media scanner to (re)read the file.
     */
    public static void scanPath(String path) {
        MediaScannerConnection.scanFile(AppContext.getInstance().getContext(), new String[]{path}, null, null);
    }

    /**
     * A new album's folder on the phone storage: the default folder there, then the name.
     */
    public static File getDefaultAlbumDir(String name) {
        return new File(Environment.getExternalStorageDirectory() + PathUtil.getDefaultFolder(), name);
    }
}
