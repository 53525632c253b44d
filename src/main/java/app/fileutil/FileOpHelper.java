/*
 * Creates and relocates MediaStore rows on primary shared storage instead of working on paths
 * directly. isStorageManager tells whether direct path access is available: always below API 30,
 * and from then on only with all-files access. moveFile inserts a new row and streams the source
 * into it, while moveMedia and renameMedia rewrite an existing row's name and folder; both derive
 * the folder with relativePath.
 */
package app.fileutil;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.filedata.MediaFileSource;

/**
 * File operations through MediaStore, for Android 11 and later without all-files access.
 */
public class FileOpHelper {

    public static boolean isStorageManager() {
        return Build.VERSION.SDK_INT < 30 || Environment.isExternalStorageManager();
    }

    // MediaStore keeps a file's folder relative to the volume root, e.g. "Pictures/Album/".
    private static String relativePath(String path) {
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        String parent = new File(path).getParent();
        // Paths outside the primary root come back as the plain parent path, without the trailing
        // slash.
        return parent.startsWith(root) ? parent.substring(root.length()).replaceAll("^/+", "") + "/" : parent;
    }

    /**
     * Writes a copy of src at dest as a new MediaStore item; src stays.
     */
    public static boolean moveFile(Context context, String src, String dest) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(dest).getName());
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath(dest));
        Uri uri = null;
        try {
            // The row goes into the external files collection, so any file type is accepted; a
            // null uri means the insert was refused.
            uri = context.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
            if (uri == null) {
                return false;
            }
            try (InputStream in = new FileInputStream(src); OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                // No listener is passed, so this copy cannot be cancelled and runs to the end of
                // src.
                FileCopyUtils.copyStream(in, out, null);
            }
            return true;
        } catch (Exception e) {
            // On any failure the half-made row is removed; errors during that cleanup are
            // swallowed so false is still returned.
            if (uri != null) {
                try {
                    context.getContentResolver().delete(uri, null, null);
                } catch (Exception ignored) {
                }
            }
            return false;
        }
    }

    /**
     * Moves the MediaStore item to dest (folder and name) by updating its row.
     */
    public static boolean moveMedia(Context context, Uri uri, String dest) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(dest).getName());
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativePath(dest));
        try {
            // Success means at least one row was updated; a uri that matches no row returns false.
            return context.getContentResolver().update(uri, values, null, null) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean renameMedia(Context context, Uri uri, MediaFileSource source) {
        // Renaming is a move to the source's destination path, which carries both the folder and
        // the new name.
        return moveMedia(context, uri, source.getDestPath());
    }
}
