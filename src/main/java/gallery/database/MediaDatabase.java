package gallery.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lb.library.AppContext;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.entity.ImageGroupEntity;
import com.prisario.gallery.util.GalleryState;
import com.prisario.photoeditor.entity.Album;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import bus.EventBus;
import d8.MediaQueryHelper;
import event.GalleryChangedEvent;
import photography.sweet.selfie.camera.R;

/**
 * The app's own table of images and videos, filled from MediaStore by SourceSyncManager and kept
 * up to date by the app's file operations. Rows are keyed by path. A row whose file went missing
 * keeps a delete time, and a row of an excluded folder an exclude time; both are hidden from the
 * queries, as are the items in the trash (kept by FolderManager). A second table holds per-folder settings (pin, exclusion, name of new albums).
 */
public class MediaDatabase extends SQLiteOpenHelper {
    private static final String MEDIA = "media";
    private static final String ALBUM = "album";
    private static final String VISIBLE = "delete_time = 0 AND exclude_time = 0 AND trash_time = 0";
    private static final String NEWEST = "date_taken DESC";
    // Items with location data: coordinates, or a place name the camera stamped.
    private static final String PLACED = "(latitude != 0 OR longitude != 0 OR (address IS NOT NULL AND address != ''"
            + " AND address != 'unknow_address'))";
    private static volatile MediaDatabase instance;

    private MediaDatabase(Context context) {
        super(context, "gallery_media.db", null, 1);
    }

    public static MediaDatabase getInstance() {
        if (instance == null) {
            synchronized (MediaDatabase.class) {
                if (instance == null) {
                    instance = new MediaDatabase(AppContext.getInstance().getContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT UNIQUE, media_id INTEGER,"
                + " mime_type TEXT, media_type INTEGER, width INTEGER, height INTEGER,"
                + " orientation INTEGER, duration INTEGER, size INTEGER, date_taken INTEGER, last_modified INTEGER,"
                + " latitude REAL, longitude REAL, address TEXT, detail_address TEXT, bookmark INTEGER,"
                + " bucket_id INTEGER, bucket_name TEXT, collected INTEGER DEFAULT 0, delete_time INTEGER DEFAULT 0,"
                + " exclude_time INTEGER DEFAULT 0, trash_time INTEGER DEFAULT 0, original_path TEXT)");
        db.execSQL("CREATE INDEX media_bucket ON media (bucket_id)");
        db.execSQL("CREATE TABLE album (bucket_id INTEGER PRIMARY KEY, bucket_name TEXT, path TEXT, album_path TEXT,"
                + " sort INTEGER, default_sort INTEGER, album_type INTEGER, pin_time INTEGER DEFAULT 0,"
                + " exclude_time INTEGER DEFAULT 0, cover TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private static ContentValues toValues(ImageEntity e) {
        ContentValues cv = new ContentValues();
        cv.put("path", e.getPath());
        cv.put("media_id", e.getId());
        cv.put("mime_type", e.getMimeType());
        cv.put("media_type", e.getMediaType());
        cv.put("width", e.getWidth());
        cv.put("height", e.getHeight());
        cv.put("orientation", e.getOrientation());
        cv.put("duration", e.getDuration());
        cv.put("size", e.getSize());
        cv.put("date_taken", e.getDateTaken());
        cv.put("last_modified", e.getLastModified());
        cv.put("latitude", e.getLatitude());
        cv.put("longitude", e.getLongitude());
        cv.put("address", e.getAddress());
        cv.put("detail_address", e.getDetailAddress());
        cv.put("bookmark", e.getBookmark());
        cv.put("bucket_id", e.getBucketId());
        cv.put("bucket_name", e.getBucketName());
        cv.put("collected", e.isCollected() ? 1 : 0);
        cv.put("delete_time", e.getDeleteTime());
        cv.put("exclude_time", e.getExcludeTime());
        cv.put("trash_time", e.getTrashTime());
        cv.put("original_path", e.getOriginalPath());
        return cv;
    }

    private static ImageEntity fromCursor(Cursor c) {
        ImageEntity e = new ImageEntity();
        e.setPath(c.getString(c.getColumnIndexOrThrow("path")));
        e.setId(c.getLong(c.getColumnIndexOrThrow("media_id")));
        e.setMimeType(c.getString(c.getColumnIndexOrThrow("mime_type")));
        e.setMediaType(c.getInt(c.getColumnIndexOrThrow("media_type")));
        e.setWidth(c.getInt(c.getColumnIndexOrThrow("width")));
        e.setHeight(c.getInt(c.getColumnIndexOrThrow("height")));
        e.setOrientation(c.getInt(c.getColumnIndexOrThrow("orientation")));
        e.setDuration(c.getLong(c.getColumnIndexOrThrow("duration")));
        e.setSize(c.getLong(c.getColumnIndexOrThrow("size")));
        e.setDateTaken(c.getLong(c.getColumnIndexOrThrow("date_taken")));
        e.setLastModified(c.getLong(c.getColumnIndexOrThrow("last_modified")));
        e.setLatitude(c.getDouble(c.getColumnIndexOrThrow("latitude")));
        e.setLongitude(c.getDouble(c.getColumnIndexOrThrow("longitude")));
        e.setAddress(c.getString(c.getColumnIndexOrThrow("address")));
        e.setDetailAddress(c.getString(c.getColumnIndexOrThrow("detail_address")));
        e.setBookmark(c.getLong(c.getColumnIndexOrThrow("bookmark")));
        e.setBucketId(c.getInt(c.getColumnIndexOrThrow("bucket_id")));
        e.setBucketName(c.getString(c.getColumnIndexOrThrow("bucket_name")));
        e.setCollected(c.getInt(c.getColumnIndexOrThrow("collected")) != 0);
        e.setDeleteTime(c.getLong(c.getColumnIndexOrThrow("delete_time")));
        e.setExcludeTime(c.getLong(c.getColumnIndexOrThrow("exclude_time")));
        e.setTrashTime(c.getLong(c.getColumnIndexOrThrow("trash_time")));
        e.setOriginalPath(c.getString(c.getColumnIndexOrThrow("original_path")));
        return e;
    }

    private List<ImageEntity> query(String selection, String[] args, String limit) {
        List<ImageEntity> list = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(MEDIA, null, selection, args, null, null, NEWEST, limit)) {
            while (c.moveToNext()) {
                list.add(fromCursor(c));
            }
        }
        return list;
    }

    private String latestPath(String selection, String[] args) {
        List<ImageEntity> list = query(selection, args, "1");
        return list.isEmpty() ? null : list.get(0).getPath();
    }

    private int updateByPath(List<ImageEntity> images, String... columns) {
        SQLiteDatabase db = getWritableDatabase();
        int count = 0;
        db.beginTransaction();
        try {
            for (ImageEntity image : images) {
                ContentValues all = toValues(image);
                ContentValues cv = new ContentValues();
                for (String column : columns) {
                    cv.put(column, all.getAsString(column));
                }
                count += db.update(MEDIA, cv, "path = ?", new String[]{image.getPath()});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return count;
    }

    // Updates the folder settings row, creating it when the folder has none yet.
    private void updateAlbum(int bucketId, ContentValues cv) {
        SQLiteDatabase db = getWritableDatabase();
        if (db.update(ALBUM, cv, "bucket_id = ?", new String[]{String.valueOf(bucketId)}) == 0) {
            cv.put("bucket_id", bucketId);
            db.insert(ALBUM, null, cv);
        }
    }

    /**
     * Every row outside the trash, deleted and excluded ones too, keyed by lower-cased path.
     */
    public Map<String, ImageEntity> getImageMapByPath() {
        Map<String, ImageEntity> map = new HashMap<>();
        try (Cursor c = getReadableDatabase().query(MEDIA, null, "trash_time = 0", null, null, null, null)) {
            while (c.moveToNext()) {
                ImageEntity e = fromCursor(c);
                map.put(e.getPath().toLowerCase(), e);
            }
        }
        return map;
    }

    /**
     * Inserts the items; with replace an existing row of the same path is overwritten, otherwise
     * it is kept. With notify a GalleryChangedEvent is posted afterwards.
     */
    public void insertImages(List<ImageEntity> images, boolean replace, boolean notify) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (ImageEntity image : images) {
                ContentValues cv = toValues(image);
                cv.put("exclude_time", getExcludeTime(image.getBucketId()));
                db.insertWithOnConflict(MEDIA, null, cv, replace ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_IGNORE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (notify) {
            notifyDataChanged();
        }
    }

    public void insertImage(ImageEntity image) {
        getWritableDatabase().insertWithOnConflict(MEDIA, null, toValues(image), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteImage(ImageEntity image) {
        getWritableDatabase().delete(MEDIA, "path = ?", new String[]{image.getPath()});
    }

    /**
     * Writes every field of the item to the row stored under oldPath, the path included.
     */
    public void updateImageByPath(ImageEntity image, String oldPath) {
        getWritableDatabase().update(MEDIA, toValues(image), "path = ?", new String[]{oldPath});
    }

    /**
     * Writes back rows changed in MediaStore, clearing their delete mark.
     */
    public void restoreImages(List<ImageEntity> images) {
        updateByPath(images, "media_id", "media_type", "width", "height", "size", "last_modified",
                "bucket_id", "bucket_name", "delete_time");
    }

    /**
     * Marks the rows of files that went missing as deleted.
     */
    public void updateDeleteTimes(List<ImageEntity> images) {
        long now = System.currentTimeMillis();
        for (ImageEntity image : images) {
            image.setDeleteTime(now);
        }
        updateByPath(images, "delete_time");
    }

    /**
     * Writes the coordinates found for items; the screens reload, their places are new.
     */
    public void updateImageLocations(List<ImageEntity> images) {
        updateByPath(images, "latitude", "longitude");
        notifyDataChanged();
    }

    public void updateImageTimeAndDuration(List<ImageEntity> images) {
        updateByPath(images, "date_taken", "duration");
    }

    public void updateImageOrientation(ImageEntity image, int orientation) {
        image.setOrientation(orientation);
        updateByPath(Collections.singletonList(image), "orientation", "width", "height");
    }

    /**
     * Returns the number of rows changed.
     */
    public int setImagesCollected(List<ImageEntity> images, boolean collected) {
        for (ImageEntity image : images) {
            image.setCollected(collected);
        }
        return updateByPath(images, "collected");
    }

    public void notifyDataChanged() {
        EventBus.getDefault().post(new GalleryChangedEvent());
    }

    /**
     * The stored item of the path, or null.
     */
    public ImageEntity getImageByPath(String path) {
        List<ImageEntity> list = query("path = ?", new String[]{path}, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public String getLatestImagePath() {
        return latestPath(VISIBLE, null);
    }

    public String getLatestPathInBucket(int bucketId) {
        return latestPath(VISIBLE + " AND bucket_id = ?", new String[]{String.valueOf(bucketId)});
    }

    /**
     * All images and videos of the folder, newest first.
     */
    public List<ImageEntity> getRecentImagesInBucket(int bucketId) {
        return query(VISIBLE + " AND bucket_id = ?", new String[]{String.valueOf(bucketId)}, null);
    }

    /**
     * Videos of the folder (all folders for bucket 0), newest first or oldest first.
     */
    public List<ImageEntity> queryVideosByBucket(boolean newestFirst, long bucketId) {
        String selection = VISIBLE + " AND media_type = 3" + (bucketId != 0 ? " AND bucket_id = ?" : "");
        List<ImageEntity> list = query(selection, bucketId != 0 ? new String[]{String.valueOf(bucketId)} : null, null);
        if (!newestFirst) {
            Collections.reverse(list);
        }
        return list;
    }

    /**
     * Visible items whose path (file or folder name) contains text, newest first.
     */
    public List<ImageEntity> searchImages(String text) {
        return query(VISIBLE + " AND path LIKE ?", new String[]{"%" + text + "%"}, null);
    }

    public List<ImageEntity> getTrashImages() {
        return query("trash_time > 0", null, null);
    }

    public List<ImageEntity> queryAllMedia() {
        return query(VISIBLE, null, null);
    }

    public List<ImageEntity> getPhotos() {
        return query(VISIBLE + " AND media_type = 1", null, null);
    }

    /**
     * The timeline: every visible item, newest first (oldest first with GalleryState.slideReverse),
     * each day (or month, in month view) led by its ImageGroupEntity header.
     */
    public List<Object> getAllImageGroups() {
        return groupByDate(queryAllMedia());
    }

    /**
     * The items (newest first) as a timeline: oldest first with GalleryState.slideReverse, each
     * day (or month, in month view) led by its ImageGroupEntity header.
     */
    public static List<Object> groupByDate(List<ImageEntity> images) {
        if (GalleryState.slideReverse) {
            Collections.reverse(images);
        }
        SimpleDateFormat format = new SimpleDateFormat(GalleryState.viewMode == GalleryState.monthMode ? "yyyy-MM" : "yyyy-MM-dd", Locale.getDefault());
        List<Object> items = new ArrayList<>();
        ImageGroupEntity group = null;
        for (ImageEntity image : images) {
            String title = format.format(new Date(image.getDateTaken()));
            if (group == null || !group.getTitle().equals(title)) {
                group = new ImageGroupEntity(title);
                items.add(group);
            }
            group.getImages().add(image);
            items.add(image);
        }
        return items;
    }

    /**
     * One group per folder with its counts and newest item as cover (or the cover chosen for it),
     * newest folder first; pinned folders come first.
     */
    public List<GroupEntity> getAlbumGroups() {
        return groupByBucket(queryAllMedia());
    }

    /**
     * The folders holding videos, each counting and showing its videos only.
     */
    public List<GroupEntity> getVideoAlbumGroups() {
        return groupByBucket(query(VISIBLE + " AND media_type = 3", null, null));
    }

    private List<GroupEntity> groupByBucket(List<ImageEntity> images) {
        List<GroupEntity> groups = new ArrayList<>();
        Map<Integer, GroupEntity> byBucket = new HashMap<>();
        for (ImageEntity image : images) {
            GroupEntity group = byBucket.get(image.getBucketId());
            if (group == null) {
                group = newGroup(GroupEntity.OTHER_ID, image.getBucketName(), image);
                group.setBucketId(image.getBucketId());
                group.setAlbumPath(new File(image.getPath()).getParent());
                byBucket.put(image.getBucketId(), group);
                groups.add(group);
            }
            count(group, image);
        }
        try (Cursor c = getReadableDatabase().query(ALBUM, new String[]{"bucket_id", "pin_time", "cover"}, "pin_time > 0 OR cover IS NOT NULL",
                null, null, null, null)) {
            while (c.moveToNext()) {
                GroupEntity group = byBucket.get(c.getInt(0));
                if (group != null) {
                    group.setPinTime(c.getLong(1));
                    String cover = c.getString(2);
                    if (cover != null && new File(cover).exists()) {
                        group.setPath(cover);
                        group.setCoverPath(cover);
                    }
                }
            }
        }
        Collections.sort(groups, (a, b) -> Long.compare(b.getPinTime(), a.getPinTime()));
        return groups;
    }

    // A group of the given kind whose cover is the item given (its first, newest one).
    private static GroupEntity newGroup(int id, String name, ImageEntity cover) {
        GroupEntity group = new GroupEntity(id, name);
        group.setPath(cover.getPath());
        group.setCoverPath(cover.getPath());
        group.setOrientation(cover.getOrientation());
        group.setDateTaken(cover.getDateTaken());
        return group;
    }

    private static void count(GroupEntity group, ImageEntity image) {
        group.setCount(group.getCount() + 1);
        if (image.isImage()) {
            group.setImageCount(group.getImageCount() + 1);
        } else {
            group.setVideoCount(group.getVideoCount() + 1);
        }
    }

    /**
     * Keeps the item as the cover of the folder's album.
     */
    public void saveAlbumCover(GroupEntity group, String path) {
        ContentValues cv = new ContentValues();
        cv.put("cover", path);
        updateAlbum(group.getBucketId(), cv);
    }

    /**
     * The albums that are not one folder, each when it holds something: favorites, videos, places
     * and the trash.
     */
    public List<GroupEntity> getSpecialGroups() {
        List<GroupEntity> groups = new ArrayList<>();
        int[] ids = {GroupEntity.FAVORITE_ID, GroupEntity.VIDEO_ID, GroupEntity.LOCATION_ID, GroupEntity.TRASH_ID};
        int[] names = {R.string.favorites, R.string.videos, R.string.address, R.string.trash};
        for (int i = 0; i < ids.length; i++) {
            GroupEntity kind = new GroupEntity(ids[i], null);
            List<ImageEntity> images = getImagesInGroup(kind, GalleryState.DEFAULT_DATA_TYPE);
            if (!images.isEmpty()) {
                GroupEntity group = newGroup(ids[i], AppContext.getInstance().getContext().getString(names[i]), images.get(0));
                for (ImageEntity image : images) {
                    count(group, image);
                }
                groups.add(group);
            }
        }
        return groups;
    }

    /**
     * The place an item was taken at: its place name, else its coordinates to two decimals
     * (about a kilometre); null for an item without location data.
     */
    public static String placeOf(ImageEntity image) {
        String address = image.getAddress();
        if (address != null && !address.isEmpty() && !"unknow_address".equals(address)) {
            return address;
        }
        if (image.getLatitude() == 0 && image.getLongitude() == 0) {
            return null;
        }
        return String.format(Locale.US, "%.2f, %.2f", image.getLatitude(), image.getLongitude());
    }

    /**
     * Every visible item with location data, newest first.
     */
    public List<ImageEntity> getImagesWithAddress() {
        return query(VISIBLE + " AND " + PLACED, null, null);
    }

    /**
     * One group per place (LOCATION_ID, named after the place) with its count and newest item as
     * cover, newest place first.
     */
    public List<GroupEntity> getAddressGroups() {
        Map<String, GroupEntity> byPlace = new LinkedHashMap<>();
        for (ImageEntity image : getImagesWithAddress()) {
            String place = placeOf(image);
            GroupEntity group = byPlace.get(place);
            if (group == null) {
                group = newGroup(GroupEntity.LOCATION_ID, place, image);
                byPlace.put(place, group);
            }
            count(group, image);
        }
        return new ArrayList<>(byPlace.values());
    }

    /**
     * The items of an album, newest first: a folder's (by bucket id), the favorites, all videos,
     * the items of one place (a LOCATION_ID group named after it), the trash or everything.
     * dataType 1 keeps images only, 3 videos only, 0 both.
     */
    public List<ImageEntity> getImagesInGroup(GroupEntity group, int dataType) {
        String selection;
        List<String> args = new ArrayList<>();
        switch (group.getId()) {
            case GroupEntity.FAVORITE_ID:
                selection = VISIBLE + " AND collected = 1";
                break;
            case GroupEntity.VIDEO_ID:
                selection = VISIBLE + " AND media_type = 3";
                break;
            case GroupEntity.LOCATION_ID:
                selection = VISIBLE + " AND " + PLACED;
                break;
            case GroupEntity.TRASH_ID:
                selection = "trash_time > 0";
                break;
            case GroupEntity.ALL_PHOTO_ID:
                selection = VISIBLE;
                break;
            default:
                selection = VISIBLE + " AND bucket_id = ?";
                args.add(String.valueOf(group.getBucketId()));
        }
        if (dataType != 0) {
            selection += " AND media_type = ?";
            args.add(String.valueOf(dataType));
        }
        List<ImageEntity> images = query(selection, args.toArray(new String[0]), null);
        if (group.getId() == GroupEntity.LOCATION_ID && group.getBucketName() != null) {
            List<ImageEntity> here = new ArrayList<>();
            for (ImageEntity image : images) {
                if (group.getBucketName().equals(placeOf(image))) {
                    here.add(image);
                }
            }
            images = here;
        }
        return images;
    }

    /**
     * The pictures of an album to pick from, each day led by its header, newest first (oldest
     * first with GalleryState.slideReverse).
     */
    public List<ImageGroupEntity> getGroupedImages(GroupEntity group) {
        List<ImageEntity> images = getImagesInGroup(group, 1);
        if (GalleryState.slideReverse) {
            Collections.reverse(images);
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Map<String, ImageGroupEntity> byDay = new LinkedHashMap<>();
        for (ImageEntity image : images) {
            addTo(byDay, format.format(new Date(image.getDateTaken())), image);
        }
        return new ArrayList<>(byDay.values());
    }

    /**
     * The items of an album, one section per place, the items without location data last under
     * the album's name.
     */
    public List<ImageGroupEntity> getLocationGroupImages(GroupEntity group) {
        List<ImageEntity> images = getImagesInGroup(group, GalleryState.DEFAULT_DATA_TYPE);
        if (GalleryState.slideReverse) {
            Collections.reverse(images);
        }
        Map<String, ImageGroupEntity> byPlace = new LinkedHashMap<>();
        List<ImageEntity> unplaced = new ArrayList<>();
        for (ImageEntity image : images) {
            String place = placeOf(image);
            if (place == null) {
                unplaced.add(image);
            } else {
                addTo(byPlace, place, image);
            }
        }
        for (ImageEntity image : unplaced) {
            addTo(byPlace, String.valueOf(group.getBucketName()), image);
        }
        return new ArrayList<>(byPlace.values());
    }

    private static void addTo(Map<String, ImageGroupEntity> sections, String title, ImageEntity image) {
        ImageGroupEntity section = sections.get(title);
        if (section == null) {
            section = new ImageGroupEntity(title);
            sections.put(title, section);
        }
        section.getImages().add(image);
    }

    /**
     * One album per folder holding items of mediaType (0 for any), with its newest item as cover,
     * newest folder first.
     */
    public List<Album> queryAlbums(int mediaType) {
        List<Album> albums = new ArrayList<>();
        String selection = VISIBLE + (mediaType != 0 ? " AND media_type = ?" : "");
        String[] args = mediaType != 0 ? new String[]{String.valueOf(mediaType)} : null;
        try (Cursor c = getReadableDatabase().query(MEDIA, new String[]{"bucket_id", "bucket_name", "path", "COUNT(*)", "MAX(date_taken)"},
                selection, args, "bucket_id", null, "MAX(date_taken) DESC")) {
            while (c.moveToNext()) {
                // SQLite takes the bare columns of a MAX() aggregate from the row holding the maximum.
                albums.add(new Album(c.getInt(0), c.getString(1), c.getString(2), c.getInt(3)));
            }
        }
        return albums;
    }

    /**
     * Fills the counts, cover and date of a folder group, or of all items for the all-photos
     * group. displayOption 1 counts images only, 3 videos only, 0 both.
     */
    public void fillGroupInfo(GroupEntity group, int displayOption) {
        String selection = VISIBLE;
        List<String> args = new ArrayList<>();
        if (group.getId() != GroupEntity.ALL_PHOTO_ID) {
            selection += " AND bucket_id = ?";
            args.add(String.valueOf(group.getBucketId()));
        }
        if (displayOption != 0) {
            selection += " AND media_type = ?";
            args.add(String.valueOf(displayOption));
        }
        List<ImageEntity> list = query(selection, args.toArray(new String[0]), null);
        int images = 0;
        for (ImageEntity e : list) {
            if (e.isImage()) images++;
        }
        group.setCount(list.size());
        group.setImageCount(images);
        group.setVideoCount(list.size() - images);
        if (!list.isEmpty()) {
            ImageEntity cover = list.get(0);
            group.setCoverPath(cover.getPath());
            group.setOrientation(cover.getOrientation());
            group.setDateTaken(cover.getDateTaken());
        }
    }

    public void insertAlbum(GroupEntity group) {
        if (group.getBucketId() == 0) {
            group.setBucketId(MediaQueryHelper.getBucketId(group.getAlbumPath()));
        }
        ContentValues cv = new ContentValues();
        cv.put("bucket_id", group.getBucketId());
        cv.put("bucket_name", group.getBucketName());
        cv.put("path", group.getPath());
        cv.put("album_path", group.getAlbumPath());
        cv.put("sort", group.getSort());
        cv.put("default_sort", group.getDefaultSort());
        cv.put("album_type", group.getAlbumType());
        cv.put("pin_time", group.getPinTime());
        updateAlbum(group.getBucketId(), cv);
    }

    /**
     * Renames the folder's items and its settings row; returns the number of items renamed.
     */
    public int renameBucket(GroupEntity group, String newName) {
        ContentValues cv = new ContentValues();
        cv.put("bucket_name", newName);
        int count = getWritableDatabase().update(MEDIA, cv, "bucket_id = ?", new String[]{String.valueOf(group.getBucketId())});
        updateAlbum(group.getBucketId(), cv);
        group.setBucketName(newName);
        return count;
    }

    public void pinAlbums(List<GroupEntity> groups, boolean pinned) {
        long now = System.currentTimeMillis();
        for (GroupEntity group : groups) {
            group.setPinTime(pinned ? now : 0);
            ContentValues cv = new ContentValues();
            cv.put("pin_time", group.getPinTime());
            updateAlbum(group.getBucketId(), cv);
        }
    }

    private long getExcludeTime(int bucketId) {
        try (Cursor c = getReadableDatabase().query(ALBUM, new String[]{"exclude_time"}, "bucket_id = ?",
                new String[]{String.valueOf(bucketId)}, null, null, null)) {
            return c.moveToFirst() ? c.getLong(0) : 0;
        }
    }

    public long getExcludeTime(GroupEntity group) {
        return getExcludeTime(group.getBucketId());
    }

    /**
     * Hides (or shows again) a folder's items in every query.
     */
    public void setBucketExcluded(int bucketId, boolean excluded) {
        ContentValues cv = new ContentValues();
        cv.put("exclude_time", excluded ? System.currentTimeMillis() : 0);
        getWritableDatabase().update(MEDIA, cv, "bucket_id = ?", new String[]{String.valueOf(bucketId)});
        updateAlbum(bucketId, cv);
    }
}
