/*
 * Makes MediaScannerConnection.scanFile write media store rows on the host. scan judges from the
 * file alone. A missing file's rows are deleted. Otherwise a row is built from the file's MIME
 * type and modification time, plus decoded bounds and EXIF position for images, or ffprobe's size
 * and duration through HostMediaRetriever.probe for anything else. The row is updated when one
 * with the same path exists and inserted otherwise, so scanning a file again adds no second row.
 */
package photography.sweet.selfie.camera;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's media scanner: a scanned file gets its row in the device's media store
 * ({@link MediaStoreProvider}) with what the file holds, a missing one loses it.
 */
@Implements(MediaScannerConnection.class)
public class HostMediaScanner {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   MediaScannerConnection.OnScanCompletedListener callback) {
        // The given MIME types are ignored. Each path is scanned in order, and the callback gets
        // that path's uri, which is null for a missing file.
        for (String path : paths) {
            Uri uri = scan(context, new File(path));
            if (callback != null) {
                callback.onScanCompleted(path, uri);
            }
        }
    }

    /** Adds or refreshes the file's row, or removes it when the file is gone; returns its uri. */
    public static Uri scan(Context context, File file) {
        ContentResolver resolver = context.getContentResolver();
        Uri files = MediaStore.Files.getContentUri("external");
        String[] byPath = {file.getAbsolutePath()};
        if (!file.exists()) {
            resolver.delete(files, MediaStore.MediaColumns.DATA + "=?", byPath);
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        String mimeType = MediaStoreProvider.mimeTypeOf(file.getPath());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStoreProvider.mediaTypeOf(mimeType));
        // The modification time in milliseconds stands in for the time the picture was taken.
        values.put(MediaStore.MediaColumns.DATE_TAKEN, file.lastModified());
        if (mimeType != null && mimeType.startsWith("image/")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the header is read for the size; no pixels are decoded.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            values.put(MediaStore.MediaColumns.WIDTH, options.outWidth);
            values.put(MediaStore.MediaColumns.HEIGHT, options.outHeight);
            try {
                // getLatLong is null when the file has no GPS tags. Any EXIF read failure is
                // ignored, so the row is still written.
                double[] latLong = new ExifInterface(file.getPath()).getLatLong();
                if (latLong != null) {
                    values.put(MediaStore.Images.Media.LATITUDE, latLong[0]);
                    values.put(MediaStore.Images.Media.LONGITUDE, latLong[1]);
                }
            } catch (Exception ignored) {
                // not an image with EXIF
            }
        } else {
            // Files with no known MIME type also end up here. Keys that ffprobe did not report are
            // stored as null.
            Map<Integer, String> metadata = HostMediaRetriever.probe(file.getPath());
            values.put(MediaStore.MediaColumns.WIDTH, metadata.get(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            values.put(MediaStore.MediaColumns.HEIGHT, metadata.get(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            values.put(MediaStore.MediaColumns.DURATION, metadata.get(MediaMetadataRetriever.METADATA_KEY_DURATION));
        }
        try (Cursor cursor = resolver.query(files, new String[]{MediaStore.MediaColumns._ID},
                MediaStore.MediaColumns.DATA + "=?", byPath, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                // Updates every row with this path and returns the uri of the first one found.
                resolver.update(files, values, MediaStore.MediaColumns.DATA + "=?", byPath);
                return ContentUris.withAppendedId(files, cursor.getLong(0));
            }
        }
        return resolver.insert(files, values);
    }
}
