package z7;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.lb.library.AppContext;

import java.io.File;

/**
 * Looks up and updates MediaStore rows by file path (the _data column).
 */
public class MediaStoreUtils {
    private static final MediaStoreUtils INSTANCE = new MediaStoreUtils();
    private static final Uri FILES = MediaStore.Files.getContentUri("external");
    private static final String BY_PATH = MediaStore.MediaColumns.DATA + "=?";

    public static MediaStoreUtils getInstance() {
        return INSTANCE;
    }

    /**
     * The MediaStore id of the file, or 0 when it has no row.
     */
    public static long queryMediaId(Context context, String path) {
        try (Cursor c = context.getContentResolver().query(FILES, new String[]{MediaStore.MediaColumns._ID, MediaStore.Files.FileColumns.MEDIA_TYPE},
                BY_PATH, new String[]{path}, null)) {
            return c != null && c.moveToFirst() ? c.getLong(0) : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getMediaId(Context context, String path) {
        return queryMediaId(context, path);
    }

    public static long getMediaStoreId(Context context, String path) {
        return queryMediaId(context, path);
    }

    public static long getIdByPath(Context context, String path) {
        return queryMediaId(context, path);
    }

    public static long queryImageId(Context context, String path) {
        return queryMediaId(context, path);
    }

    /**
     * The file's uri in the files collection, or null.
     */
    public static Uri findFilesUri(Context context, String path) {
        long id = queryMediaId(context, path);
        return id > 0 ? ContentUris.withAppendedId(FILES, id) : null;
    }

    /**
     * The file's uri in the images or videos collection, or null.
     */
    public static Uri findMediaUri(Context context, String path) {
        try (Cursor c = context.getContentResolver().query(FILES, new String[]{MediaStore.MediaColumns._ID, MediaStore.Files.FileColumns.MEDIA_TYPE},
                BY_PATH, new String[]{path}, null)) {
            if (c == null || !c.moveToFirst()) {
                return null;
            }
            Uri base = c.getInt(1) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                    ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            return ContentUris.withAppendedId(base, c.getLong(0));
        } catch (Exception e) {
            return null;
        }
    }

    private ContentResolver resolver() {
        return AppContext.getInstance().getContext().getContentResolver();
    }

    private void update(String path, ContentValues values) {
        try {
            resolver().update(FILES, values, BY_PATH, new String[]{path});
        } catch (Exception ignored) {
        }
    }

    public void removeByPath(String path) {
        try {
            resolver().delete(FILES, BY_PATH, new String[]{path});
        } catch (Exception ignored) {
        }
    }

    /**
     * Points the row of oldPath at newPath (a move).
     */
    public void updatePath(String oldPath, String newPath) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, newPath);
        update(oldPath, values);
    }

    /**
     * Points the row of oldPath at newPath and gives it the new name.
     */
    public void renamePath(String oldPath, String newPath) {
        updatePath(oldPath, newPath);
        updateTitle(newPath);
    }

    /**
     * Sets the title and display name of the row of path from its file name.
     */
    public void updateTitle(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.TITLE, dot > 0 ? name.substring(0, dot) : name);
        update(path, values);
    }

    /**
     * Writes values to the row of path, inserting a row when path has none.
     */
    public void updateRecord(String path, ContentValues values) {
        try {
            if (resolver().update(FILES, values, BY_PATH, new String[]{path}) == 0) {
                resolver().insert(FILES, values);
            }
        } catch (Exception ignored) {
        }
    }
}
