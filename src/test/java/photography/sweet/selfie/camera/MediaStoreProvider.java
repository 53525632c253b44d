/*
 * Backs every media uri with an in-memory SQLite table, so rows and files live only as long as
 * this provider. insert derives path, mime type, media type and bucket columns before storing a
 * row. query, getType, delete, update and openFile all narrow rows through where(), so a
 * collection uri sees only its media type and an item uri only its id. delete and update first
 * read the matching rows to remove or move their files, then change the table. Each write notifies
 * the uri's observers, which the returned cursors watch. onCreate must run first, since it creates
 * db.
 */
package photography.sweet.selfie.camera;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The device's media store for tests and runs (the host has none): one "files" table as MediaStore
 * keeps it, reached through the images, video, audio and files collections of any volume. Like the
 * platform's store it fills the path, bucket and media type of a new row, opens its file, moves the
 * file when a row's folder or name changes and deletes it with its row.
 */
public class MediaStoreProvider extends ContentProvider {

    /**
     * Column names match the MediaStore constants, so callers' projections and ContentValues keys
     * map straight onto this table; media_type and is_pending default to 0.
     */
    private static final String COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, title TEXT,"
            + " relative_path TEXT, mime_type TEXT, media_type INTEGER DEFAULT 0, width INTEGER, height INTEGER,"
            + " orientation INTEGER, duration INTEGER, _size INTEGER, datetaken INTEGER, date_added INTEGER,"
            + " date_modified INTEGER, bucket_id INTEGER, bucket_display_name TEXT, latitude REAL, longitude REAL,"
            + " bookmark TEXT, is_pending INTEGER DEFAULT 0";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, empty on each new provider instance.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (" + COLUMNS + ")");
        return true;
    }

    /** The media type a collection uri stands for, or -1 for the files collection. */
    private static int collectionType(Uri uri) {
        // A plain substring test: a path like /external/images/media/5 contains "/images/" and
        // gives the image type, while a files-collection path contains none of the three and gives
        // -1.
        String path = uri.getPath();
        if (path.contains("/images/")) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        } else if (path.contains("/video/")) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        } else if (path.contains("/audio/")) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
        }
        return -1;
    }

    private static boolean isItem(Uri uri) {
        // An item uri ends in its numeric id: .../media/5 is an item, .../media is a collection.
        return TextUtils.isDigitsOnly(uri.getLastPathSegment());
    }

    /** The selection narrowed to the rows of the collection, or to the one row the uri names. */
    private static String where(Uri uri, String selection) {
        // Starting from the always-true "1" lets every clause be appended with AND; images item 5
        // with selection "title=?" gives "1 AND media_type=1 AND _id=5 AND (title=?)".
        StringBuilder where = new StringBuilder("1");
        int type = collectionType(uri);
        if (type >= 0) {
            where.append(" AND media_type=").append(type);
        }
        if (isItem(uri)) {
            where.append(" AND _id=").append(ContentUris.parseId(uri));
        }
        // The parentheses keep an OR in the caller's selection from widening the collection or id
        // narrowing.
        if (!TextUtils.isEmpty(selection)) {
            where.append(" AND (").append(selection).append(')');
        }
        return where.toString();
    }

    /**
     * Maps by MIME prefix; null or any other prefix, such as application/pdf, gives
     * MEDIA_TYPE_NONE.
     */
    public static int mediaTypeOf(String mimeType) {
        if (mimeType == null) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_NONE;
        } else if (mimeType.startsWith("image/")) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        } else if (mimeType.startsWith("video/")) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        } else if (mimeType.startsWith("audio/")) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
        }
        return MediaStore.Files.FileColumns.MEDIA_TYPE_NONE;
    }

    public static String mimeTypeOf(String path) {
        // The extension is read from the file uri form of the path and lower-cased before lookup,
        // so "IMG.JPG" looks up "jpg"; an unknown extension yields null.
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(path)).toString());
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
    }

    /** Fills the columns the store derives from the path. */
    private static void describe(ContentValues values) {
        // Expects DATA to hold a path that has a parent folder.
        File file = new File(values.getAsString(MediaStore.MediaColumns.DATA));
        File parent = file.getParentFile();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        // The bucket id is the hash of the lower-cased folder path, so folders whose paths differ
        // only in case share one bucket.
        values.put(MediaStore.MediaColumns.BUCKET_ID, parent.getAbsolutePath().toLowerCase().hashCode());
        values.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, parent.getName());
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        // RELATIVE_PATH is derived only for folders under the external storage root, e.g.
        // <root>/DCIM/Camera gives "DCIM/Camera/"; otherwise any given value is kept.
        if (parent.getAbsolutePath().startsWith(root)) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, parent.getAbsolutePath().substring(root.length()) + "/");
        }
        // Size and modified date are filled only when the file already exists, so a row inserted
        // before its file is written through openFile gets neither here.
        if (file.exists()) {
            values.put(MediaStore.MediaColumns.SIZE, file.length());
            // File times are milliseconds; DATE_MODIFIED holds seconds.
            values.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
        }
    }

    private static String pathFor(String relativePath, String displayName) {
        // An empty relative path falls back to Pictures; "DCIM/Camera/" with "a.jpg" gives
        // <root>/DCIM/Camera/a.jpg.
        String folder = TextUtils.isEmpty(relativePath) ? Environment.DIRECTORY_PICTURES : relativePath;
        return new File(new File(Environment.getExternalStorageDirectory(), folder), displayName).getAbsolutePath();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Works on a copy so the caller's ContentValues are left as passed.
        ContentValues row = new ContentValues(values);
        // Without DATA the path is built from the relative path and display name, with the current
        // millisecond count as the name when none is given.
        if (!row.containsKey(MediaStore.MediaColumns.DATA)) {
            String name = row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
            row.put(MediaStore.MediaColumns.DATA, pathFor(row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH),
                    name == null ? String.valueOf(System.currentTimeMillis()) : name));
        }
        String path = row.getAsString(MediaStore.MediaColumns.DATA);
        if (!row.containsKey(MediaStore.MediaColumns.MIME_TYPE)) {
            row.put(MediaStore.MediaColumns.MIME_TYPE, mimeTypeOf(path));
        }
        // A typed collection's media type wins over the MIME type; only the files collection takes
        // it from the MIME type.
        int type = collectionType(uri);
        row.put(MediaStore.Files.FileColumns.MEDIA_TYPE,
                type >= 0 ? type : mediaTypeOf(row.getAsString(MediaStore.MediaColumns.MIME_TYPE)));
        if (!row.containsKey(MediaStore.MediaColumns.DATE_ADDED)) {
            row.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        }
        // Runs after DATA is settled and replaces any given DISPLAY_NAME with the file's own name.
        describe(row);
        long id = db.insert("files", null, row);
        // SQLiteDatabase.insert returns -1 on failure, which becomes a null uri.
        if (id < 0) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        // As the platform does, the item's own collection hears of it too.
        int mediaType = row.getAsInteger(MediaStore.Files.FileColumns.MEDIA_TYPE);
        if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE || mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
            getContext().getContentResolver().notifyChange(mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                    ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null);
        }
        // The new item's uri is the collection uri with the row id appended.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
        // Without a Bundle there is no selection, order or limit, so the legacy query does the
        // work.
        if (args == null) {
            return query(uri, projection, null, null, null);
        }
        String order = args.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER);
        String[] sortColumns = args.getStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS);
        // An explicit SQL sort order wins; otherwise sort columns are joined with one direction,
        // e.g. datetaken and _id descending give "datetaken DESC,_id DESC".
        if (order == null && sortColumns != null) {
            String direction = args.getInt(ContentResolver.QUERY_ARG_SORT_DIRECTION,
                    ContentResolver.QUERY_SORT_DIRECTION_ASCENDING) == ContentResolver.QUERY_SORT_DIRECTION_DESCENDING ? " DESC" : " ASC";
            order = TextUtils.join(direction + ",", sortColumns) + direction;
        }
        Cursor cursor = db.query("files", projection, where(uri, args.getString(ContentResolver.QUERY_ARG_SQL_SELECTION)),
                args.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS), null, null, order,
                args.containsKey(ContentResolver.QUERY_ARG_LIMIT) ? String.valueOf(args.getInt(ContentResolver.QUERY_ARG_LIMIT)) : null);
        // Registers the cursor for this uri, so notifyChange from insert, update or delete reaches
        // its observers.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String limit = null;
        // Legacy callers append the limit to the sort order: "date_added DESC LIMIT 10" splits
        // into order "date_added DESC" and limit "10"; 7 is the length of " LIMIT ".
        if (sortOrder != null && sortOrder.toUpperCase().contains(" LIMIT ")) {
            int at = sortOrder.toUpperCase().indexOf(" LIMIT ");
            limit = sortOrder.substring(at + 7).trim();
            sortOrder = sortOrder.substring(0, at);
        }
        Cursor cursor = db.query("files", projection, where(uri, selection), selectionArgs, null, null, sortOrder, limit);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        try (Cursor cursor = query(uri, new String[]{MediaStore.MediaColumns.MIME_TYPE}, null, null, null)) {
            // Only an item uri with a matching row has a type; a collection uri gives null.
            return isItem(uri) && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Files are removed first because their paths come from the rows this call then deletes.
        try (Cursor cursor = query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null)) {
            while (cursor.moveToNext()) {
                new File(cursor.getString(0)).delete();
            }
        }
        // Uses the same narrowing as the query above, so the deleted rows are those whose files
        // went.
        int count = db.delete("files", where(uri, selection), selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        try (Cursor cursor = query(uri, new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.RELATIVE_PATH, MediaStore.MediaColumns.DISPLAY_NAME}, selection, selectionArgs, null)) {
            while (cursor.moveToNext()) {
                // A fresh copy per row, since a derived DATA path differs from row to row.
                ContentValues row = new ContentValues(values);
                String path = cursor.getString(1);
                // Renaming: when the relative path or name changes without a DATA value, the new
                // path combines the changed and kept values; only DISPLAY_NAME "b.jpg" on a row in
                // DCIM/Camera/ gives <root>/DCIM/Camera/b.jpg.
                if (!row.containsKey(MediaStore.MediaColumns.DATA) && (row.containsKey(MediaStore.MediaColumns.RELATIVE_PATH)
                        || row.containsKey(MediaStore.MediaColumns.DISPLAY_NAME))) {
                    String relativePath = row.containsKey(MediaStore.MediaColumns.RELATIVE_PATH)
                            ? row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) : cursor.getString(2);
                    String name = row.containsKey(MediaStore.MediaColumns.DISPLAY_NAME)
                            ? row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) : cursor.getString(3);
                    row.put(MediaStore.MediaColumns.DATA, pathFor(relativePath, name));
                }
                if (row.containsKey(MediaStore.MediaColumns.DATA)) {
                    File target = new File(row.getAsString(MediaStore.MediaColumns.DATA));
                    // The file moves only when its old path is known, differs from the target and
                    // exists; the target folder is created first.
                    if (path != null && !target.getPath().equals(path) && new File(path).exists()) {
                        target.getParentFile().mkdirs();
                        new File(path).renameTo(target);
                    }
                    // Re-derives name, bucket, relative path and size from the new path.
                    describe(row);
                }
                // Updates by id rather than by the selection, so each row receives its own derived
                // values.
                count += db.update("files", row, "_id=" + cursor.getLong(0), null);
            }
        }
        // One notification covers all rows changed by this call.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor cursor = query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            // Only an item uri whose row exists can be opened.
            if (!isItem(uri) || !cursor.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            File file = new File(cursor.getString(0));
            // Creates the folder, so a freshly inserted row's file can be written even when its
            // folder does not yet exist.
            file.getParentFile().mkdirs();
            // parseMode turns modes such as "r", "w" or "rwt" into ParcelFileDescriptor flags.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
    }
}
