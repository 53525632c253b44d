package com.lb.library;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * File names, paths and the app's data directories.
 */
public class FileNameUtil {

    /** The base URL of the online editor configs. */
    private static final String SERVER_URL = "https://config.example/";

    public static class StorageInfo {
        public String path;
        public long totalSize;
        public long availableSize;
    }

    /**
     * The app's data directory on external storage, ending in a separator.
     */
    public static String getStoragePath() {
        File dir = AppContext.getInstance().getContext().getExternalFilesDir(null);
        if (dir == null) {
            dir = AppContext.getInstance().getContext().getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getRootPath() {
        return getStoragePath();
    }

    public static String getBaseDirectory() {
        return getStoragePath();
    }

    public static String getServerUrl() {
        return SERVER_URL;
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isInvalidPath(String path) {
        return !exists(path);
    }

    /**
     * Whether the file or one of its folders is hidden (its name starts with a dot).
     */
    public static boolean isHidden(String path) {
        return path != null && (path.startsWith(".") || path.contains("/."));
    }

    /**
     * The name of the file without folder and extension.
     */
    public static String getFileName(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public static String getNameWithoutExtension(String path) {
        return getFileName(path);
    }

    /**
     * The lower-case extension, with its dot when withDot; empty when there is none.
     */
    public static String getExtension(String path, boolean withDot) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        if (dot <= 0) {
            return "";
        }
        return name.substring(withDot ? dot : dot + 1).toLowerCase();
    }

    public static String getExtension(String path) {
        return getExtension(path, false);
    }

    public static String getParentName(String path) {
        File parent = new File(path).getParentFile();
        return parent == null ? "" : parent.getName();
    }

    /**
     * Makes the path: a folder when isDirectory, else the file with its parent folders.
     */
    public static boolean createPath(String path, boolean isDirectory) {
        File file = new File(path);
        if (isDirectory) {
            return file.mkdirs() || file.isDirectory();
        }
        prepareFile(path, false);
        try {
            return file.createNewFile() || file.exists();
        } catch (IOException e) {
            LogUtil.error("FileNameUtil", e);
            return false;
        }
    }

    /**
     * Makes the parent folders of a file about to be written; with delete, removes an existing file.
     */
    public static void prepareFile(String path, boolean delete) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (delete) {
            delete(file);
        }
    }

    public static void createFile(String path, boolean delete) {
        prepareFile(path, delete);
    }

    /**
     * Deletes a file, or a folder with all it holds.
     */
    public static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /**
     * The root folders of the storage volumes (where their Android folder is): the primary one
     * first, then removable ones.
     */
    public static List<String> getStorageRoots(Context context) {
        List<String> roots = new ArrayList<>();
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir != null) {
                int index = dir.getAbsolutePath().indexOf("/Android/");
                String root = index > 0 ? dir.getAbsolutePath().substring(0, index) : null;
                if (root != null && !roots.contains(root)) {
                    roots.add(root);
                }
            }
        }
        if (roots.isEmpty()) {
            roots.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        return roots;
    }

    public static StorageInfo getStorageInfo(String root) {
        File file = new File(root);
        StorageInfo info = new StorageInfo();
        info.path = root;
        info.totalSize = file.getTotalSpace();
        info.availableSize = file.getUsableSpace();
        return info;
    }
}
