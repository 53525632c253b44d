package media;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.prisario.gallery.entity.ImageEntity;

import gallery.database.SourceSyncManager;

/**
 * Finds the media store's item behind a uri another app hands over.
 */
public class MediaStoreUtil {

    /**
     * The item of a media store uri or of a file uri the store knows, read as the gallery's sync
     * reads it; null for any other uri.
     */
    public static ImageEntity queryImage(Context context, Uri uri) {
        String selection;
        String[] args;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            selection = MediaStore.MediaColumns.DATA + " = ?";
            args = new String[]{uri.getPath()};
        } else if (MediaStore.AUTHORITY.equals(uri.getAuthority())) {
            selection = MediaStore.MediaColumns._ID + " = ?";
            args = new String[]{String.valueOf(ContentUris.parseId(uri))};
        } else {
            return null;
        }
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"), null, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return SourceSyncManager.entityFromCursor(cursor, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
