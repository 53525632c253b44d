/*
 * Keeps a local media database in step with MediaStore's images and videos, through one lazily
 * built instance. startSync queues two passes on separate executors. The recent pass inserts only
 * the newest rows the database lacks, and the full pass diffs every row against the database's map
 * of entities keyed by lowercased path. Both passes build entities through entityFromCursor and
 * share the needFullScan flag under this object's lock. That flag lets the recent pass tell the
 * full pass that the database was empty. After inserts, EXIF dates, video durations and locations
 * are filled in, and bus events plus a refresh announce each change.
 */
package gallery.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.DataUtil;
import com.prisario.gallery.util.GalleryState;
import com.prisario.gallery.util.ImageEntityUtil;
import com.lb.library.AppContext;
import com.lb.library.CollectionUtil;
import com.lb.library.FileNameUtil;
import com.lb.library.IoUtil;
import com.lb.library.LogUtil;
import com.lb.library.MainHandler;
import com.lb.library.VersionUtil;
import com.lb.library.storage.StorageHelper;

import bus.EventBus;
import executor.BackgroundExecutor;
import app.camera.mode.PermissionNames;
import event.GalleryChangedEvent;
import event.ImageChangeEvent;
import event.ImageDeleteEvent;
import event.ImageInsertEvent;
import listener.StorageListener;
import permission.PermissionHelper;
import d8.MediaQueryHelper;
import refresh.RefreshManager;
import source.SourceTracker;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import storage.FileStorage;

public class SourceSyncManager implements SourceTracker.SourceListener, StorageListener {
    /**
     * Written once under the class lock in getInstance; volatile so a thread passing the unlocked
     * first check sees a fully built object.
     */
    private static volatile SourceSyncManager instance;
    /**
     * This counter and lastTimeMillis are shared by every caller and are read and written only
     * inside the static synchronized normalizeTimestamp.
     */
    private static long sameTimeCounter;
    private static long lastTimeMillis;
    private final Context appContext;
    private final MediaObserver mediaObserver;
    private final SourceTracker sourceTracker;
    /**
     * Set by syncRecentSource when it finds the database empty and cleared by syncAllSources; both
     * touch it only while holding this object's monitor.
     */
    private boolean needFullScan;

    private SourceSyncManager() {
        this.appContext = AppContext.getInstance().getContext();
        this.mediaObserver = new MediaObserver();
        // The tracker calls back into this object as its listener; it is started later, at the end
        // of fillMissingLocations.
        this.sourceTracker = new SourceTracker(appContext);
        this.sourceTracker.setListener(this);
    }

    public static SourceSyncManager getInstance() {
        if (instance == null) {
            synchronized (SourceSyncManager.class) {
                if (instance == null) {
                    instance = new SourceSyncManager();
                }
            }
        }
        return instance;
    }

    // Brings seconds or microseconds to milliseconds and keeps equal timestamps distinct.
    private static synchronized long normalizeTimestamp(long ms) {
        // Values above 10^15 are taken as microseconds and values below 10^10 as seconds, so
        // 1600000000 becomes 1600000000000 while a value already in milliseconds passes unchanged.
        if (ms > 1000000000000000L) {
            ms /= 1000L;
        } else if (ms < 10000000000L) {
            ms *= 1000L;
        }

        // A repeat of the last distinct value is bumped by a growing counter while lastTimeMillis
        // stays put, so three calls with 1600000000000 give ...000, ...001 and ...002; a first
        // input of 0 meets the initial lastTimeMillis of 0 and returns 1.
        if (ms == lastTimeMillis) {
            sameTimeCounter += 1L;
            ms += sameTimeCounter;
        } else {
            sameTimeCounter = 0L;
            lastTimeMillis = ms;
        }

        return ms;
    }

    /**
     * Returns null for rows the gallery must skip, otherwise an entity whose date taken is
     * normalized to milliseconds; checkFile decides whether the file on disk is consulted.
     */
    public static ImageEntity entityFromCursor(final Cursor cursor, final boolean checkFile) {
        final ImageEntity image = new ImageEntity();
        image.setPath(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
        // Ignored paths are rejected before any other column is read.
        if (DataUtil.isIgnoredPath(image.getPath())) {
            return null;
        }
        image.setId(cursor.getLong(cursor.getColumnIndex(BaseColumns._ID)));
        image.setWidth(cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.WIDTH)));
        image.setHeight(cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.HEIGHT)));
        image.setDuration(cursor.getLong(cursor.getColumnIndex("duration")));
        final long size = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE));
        image.setSize(size);
        final long mediaDate = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_TAKEN));
        image.setDateTaken(mediaDate);
        // Location and bookmark columns are read only when the cursor has them, since
        // getColumnIndex returns -1 for an absent column.
        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.LONGITUDE);
        if (columnIndex >= 0) {
            final double longitude = cursor.getDouble(columnIndex);
            image.setLongitude(longitude);
        }
        columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.LATITUDE);
        if (columnIndex >= 0) {
            final double latitude = cursor.getDouble(columnIndex);
            image.setLatitude(latitude);
        }
        columnIndex = cursor.getColumnIndex("bookmark");
        if (columnIndex >= 0) {
            // The bookmark is stored as text and falls back to 0 when it does not parse.
            image.setBookmark(DataUtil.parseLong(cursor.getString(columnIndex), 0L));
        }
        image.setAddress("unknow_address");
        image.setMediaType(cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE)));
        image.setBucketId(cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID)));
        final String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME));
        image.setBucketName(TextUtils.isEmpty(bucketName) ? FileNameUtil.getParentName(image.getPath()) : bucketName);
        // With checkFile, rows whose file is missing or on a hidden path are dropped. A
        // non-positive size is replaced by the file length, and the row is dropped when that is
        // also zero. The file's modification time fills either a missing date taken or
        // lastModified.
        if (checkFile) {
            final File sourceFile;
            if (!(sourceFile = new File(image.getPath())).exists()) {
                return null;
            }
            if (ImageEntityUtil.isHiddenPath(image.getPath())) {
                return null;
            }
            if (size <= 0L) {
                final long length;
                if ((length = sourceFile.length()) <= 0L) {
                    return null;
                }
                image.setSize(length);
            }
            final long lastModified = sourceFile.lastModified();
            if (mediaDate <= 0L) {
                image.setDateTaken(lastModified);
            } else {
                image.setLastModified(lastModified);
            }
        } else {
            // Without file checks a missing DATE_TAKEN falls back to DATE_ADDED, then
            // DATE_MODIFIED, which MediaStore keeps in seconds; DATE_TAKEN 0 with DATE_ADDED
            // 1600000000 ends as 1600000000000 after normalizing.
            long mediaDate2;
            if ((mediaDate2 = mediaDate) <= 0L) {
                mediaDate2 = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED));
            }
            if (mediaDate2 <= 0L) {
                mediaDate2 = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED));
            }
            image.setDateTaken(mediaDate2);
        }
        // All three date sources end up in the same unit here, and equal timestamps come out
        // distinct.
        image.setDateTaken(normalizeTimestamp(image.getDateTaken()));
        // Still 0 when the file check supplied the date taken or no file check ran, so
        // lastModified then mirrors the normalized date taken.
        if (image.getLastModified() == 0L) {
            image.setLastModified(image.getDateTaken());
        }

        return image;
    }

    // scanType 1: latest 100 items, 2: latest 10 items of the save folder, otherwise all items.
    private List queryMediaStore(Context context, boolean quickScan, int scanType) {
        Cursor cursor = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            Uri queryUri = MediaStore.Files.getContentUri("external");
            // Media types 1 and 3 are MediaStore's image and video types.
            String selection = "media_type in (1, 3) ";
            int limit = -1;
            String orderColumn = MediaStore.MediaColumns.DATE_MODIFIED;
            if (scanType == 1) {
                orderColumn = MediaStore.MediaColumns.DATE_ADDED;
                limit = 100;
            } else if (scanType == 2) {
                // Scan type 2 narrows the selection to the numeric bucket id of FileStorage's save
                // path.
                int sameScreenName = MediaQueryHelper.getBucketId(FileStorage.getSavePath());
                selection = MediaStore.MediaColumns.BUCKET_ID + "=" + sameScreenName + " and " + selection;
                orderColumn = MediaStore.MediaColumns.DATE_ADDED;
                limit = 10;
            }
            // From API 30 selection, sort and limit go through Bundle query arguments, where
            // direction 1 means descending; older levels append the limit to the DESC sort clause.
            if (Build.VERSION.SDK_INT >= 30) {
                Bundle queryArgs = new Bundle();
                queryArgs.putStringArray("android:query-arg-sql-selection-args", null);
                queryArgs.putString("android:query-arg-sql-selection", selection);
                queryArgs.putStringArray("android:query-arg-sort-columns", new String[]{orderColumn});
                queryArgs.putInt("android:query-arg-sort-direction", 1);
                if (limit > 0) {
                    queryArgs.putInt("android:query-arg-limit", limit);
                }
                cursor = resolver.query(queryUri, null, queryArgs, null);
            } else {
                String orderBy = orderColumn + " DESC";
                if (limit > 0) {
                    orderBy = orderBy + " LIMIT " + limit;
                }
                cursor = resolver.query(queryUri, null, selection, null, orderBy);
            }
            if (cursor == null) {
                return null;
            }
            List<ImageEntity> images = new ArrayList<>();
            // Recent scans always check files; a full scan checks them only when quickScan is
            // false, which syncAllSources passes on every pass but the first.
            boolean isRecentScan = (scanType == 2 || scanType == 1);
            final boolean checkFileInternal = isRecentScan || !quickScan;
            while (cursor.moveToNext()) {
                ImageEntity image = entityFromCursor(cursor, checkFileInternal);
                if (image != null) {
                    images.add(image);
                }
            }
            return images;
        } catch (Exception e) {
            LogUtil.e("SourceSyncManager", e);
        } finally {
            // Closes the cursor on every exit, including the null return and exceptions.
            IoUtil.close(cursor);
        }
        return null;
    }

    /**
     * Quick pass that inserts only the newest items the database lacks: the latest 100 MediaStore
     * rows plus the latest 10 from the save folder.
     */
    private void syncRecentSource(final Context context) {
        if (LogUtil.DEBUG) {
            Log.e("SourceSyncManager", "syncRecentSourceWithMediaStore start:");
        }
        MediaDatabase mediaDatabase = MediaDatabase.getInstance();
        final Map existingImages;
        final boolean emptyDatabase;
        // The map read and the flag are set under the same lock syncAllSources uses, so a full
        // pass starting after an empty read sees needFullScan set.
        synchronized (this) {
            existingImages = mediaDatabase.getImageMapByPath();
            emptyDatabase = existingImages.isEmpty();
            if (emptyDatabase) {
                needFullScan = true;
            }
        }
        List recentImages;
        if ((recentImages = queryMediaStore(context, true, 1)) != null) {
            final List<ImageEntity> filteredNewImages;
            // Lookups lowercase the path to match the map's keys; on an empty database every
            // recent row counts as new and the queried list itself is reused.
            if (!emptyDatabase) {
                filteredNewImages = new ArrayList<ImageEntity>();
                for (ImageEntity image : (List<ImageEntity>) recentImages) {
                    if (existingImages.containsKey(image.getPath().toLowerCase())) {
                        continue;
                    }
                    filteredNewImages.add(image);
                }
            } else {
                filteredNewImages = recentImages;
            }
            final List bucketImages;
            // Putting the new recent items into the map first makes the bucket loop skip a
            // save-folder item already taken from the latest 100, so it is inserted once.
            if ((bucketImages = queryMediaStore(context, true, 2)) != null) {
                for (ImageEntity image : filteredNewImages) {
                    existingImages.put(image.getPath().toLowerCase(), image);
                }
                for (ImageEntity image : (List<ImageEntity>) bucketImages) {
                    if (existingImages.containsKey(image.getPath().toLowerCase())) {
                        continue;
                    }
                    filteredNewImages.add(image);
                }
            }
            // The insert and refresh happen only when something is new, while GalleryChangedEvent
            // is posted after every pass whose first query succeeded.
            if (!filteredNewImages.isEmpty()) {
                mediaDatabase.insertImages(filteredNewImages, true, false);
                RefreshManager.getInstance().refresh();
            }
            EventBus.getDefault().post(new GalleryChangedEvent());
            // Items this pass inserted first are not new to a full pass that runs after it, so their
            // EXIF dates and locations are read here, as the full pass does for its new items.
            if (!emptyDatabase && !filteredNewImages.isEmpty()) {
                fillDatesAndDurations(filteredNewImages);
                fillMissingLocations(filteredNewImages);
            }
            if (LogUtil.DEBUG) {
                Log.e("SourceSyncManager", "syncRecentSourceWithMediaStore end:");
            }
        }
    }

    /**
     * Full diff of MediaStore against the database. It inserts new paths and updates changed rows.
     * On passes after the first it also stamps delete times on vanished files and reads EXIF data.
     */
    private void syncAllSources(Context context) {
        if (LogUtil.DEBUG) {
            Log.e("SourceSyncManager", "syncSourceWithMediaStore start:");
        }
        MediaDatabase mediaDatabase = MediaDatabase.getInstance();
        Map existingMap = mediaDatabase.getImageMapByPath();
        final boolean firstFullScan;
        synchronized (this) {
            // The first full pass is one the recent pass flagged or one that finds the map empty;
            // clearing the flag at once lets only this pass take the quick path.
            firstFullScan = needFullScan || existingMap.isEmpty();
            needFullScan = false;
        }
        List scannedImages;
        // firstFullScan is passed as quickScan, so the first full scan reads rows without touching
        // the files.
        if ((scannedImages = queryMediaStore(context, firstFullScan, 0)) != null) {
            GalleryState.loaded = true;
            List<ImageEntity> brandNewImages = new ArrayList<>();
            List pendingRestoreUpdates = new ArrayList();
            for (ImageEntity image : (List<ImageEntity>) scannedImages) {
                ImageEntity oldImage = (ImageEntity) existingMap.get(image.getPath().toLowerCase());
                if (oldImage == null) {
                    brandNewImages.add(image);
                } else if (oldImage.hasChanged(image)) {
                    oldImage.updateFrom(image);
                    pendingRestoreUpdates.add(oldImage);
                }
            }
            if (!brandNewImages.isEmpty()) {
                mediaDatabase.insertImages(brandNewImages, true, false);
                if (!brandNewImages.isEmpty()) {
                    EventBus.getDefault().post(ImageInsertEvent.create(brandNewImages));
                    EventBus.getDefault().post(new GalleryChangedEvent());
                    RefreshManager.getInstance().refresh();
                }
            }
            if (hasStoragePermission(context)) {
                GalleryState.hasStoragePermission = true;
            }
            if (firstFullScan) {
                synchronized (this) {
                    needFullScan = false;
                }
                // After a first scan that found items, both passes are queued again from the main
                // thread; the map is then non-empty, so that full pass checks files, prunes and
                // reads EXIF data.
                if (!brandNewImages.isEmpty()) MainHandler.getInstance().post(this::startSync);
            } else {
                List<ImageEntity> missingOnDisk = new ArrayList<>();
                // Drops entries whose file is gone or hidden and collects them as deleted
                CollectionUtil.removeIf(existingMap, item -> {
                    Map.Entry<String, ImageEntity> mapEntry = (Map.Entry) item;
                    ImageEntity imageInDb = mapEntry.getValue();
                    // Entries that already carry a delete time are skipped, and a stored size of 0
                    // counts as gone just like a missing file or a hidden path.
                    if (imageInDb.getDeleteTime() == 0L && (imageInDb.getSize() == 0L || !FileNameUtil.exists(imageInDb.getPath()) || ImageEntityUtil.isHiddenPath(imageInDb.getPath()))) {
                        missingOnDisk.add(imageInDb);
                        return true;
                    }
                    return false;
                });
                if (!pendingRestoreUpdates.isEmpty()) mediaDatabase.restoreImages(pendingRestoreUpdates);
                if (!missingOnDisk.isEmpty()) mediaDatabase.updateDeleteTimes(missingOnDisk);
                if (!missingOnDisk.isEmpty() || !pendingRestoreUpdates.isEmpty()) {
                    EventBus.getDefault().post(new GalleryChangedEvent());
                    if (!missingOnDisk.isEmpty()) EventBus.getDefault().post(ImageDeleteEvent.create(missingOnDisk));
                }
                // The refresh and the data-change notice run on every later pass, even when
                // nothing changed.
                RefreshManager.getInstance().refresh();
                mediaDatabase.notifyDataChanged();
                // EXIF reading runs last, after every event, since it opens each new file.
                if (!brandNewImages.isEmpty()) {
                    fillDatesAndDurations(brandNewImages);
                    fillMissingLocations(brandNewImages);
                }
                if (LogUtil.DEBUG) Log.e("SourceSyncManager", "syncSourceWithMediaStore end:");
            }
        }
    }

    /**
     * True with partial media access on API 34 and up, all-files access on API 30 and up, or the
     * full storage permission set at any level.
     */
    private boolean hasStoragePermission(Context context) {
        return (Build.VERSION.SDK_INT >= 34 && PermissionHelper.hasAnyPermission(context, PermissionNames.getSelectedMediaPermissions())) || (Build.VERSION.SDK_INT >= 30 && Environment.isExternalStorageManager()) || PermissionHelper.hasPermissions(context, BaseActivity.STORAGE_PERMISSIONS);
    }

    @Override
    public void onMediaChanged() {
        // A media change queues both passes again.
        startSync();
    }

    @Override
    public void onSourcesChanged(List source) {
        // Source changes only post an ImageChangeEvent with 0; no sync runs here.
        EventBus.getDefault().post(ImageChangeEvent.create(0));
    }

    public void registerObservers(Context context) {
        // Registered with descendants so changes to any item under the image or video tables reach
        // the same observer.
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);
        context.getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);
        StorageHelper.addListener(this);
    }

    /**
     * The passes run on separate executors, so the quick pass is not held behind a long full scan;
     * since they may overlap, needFullScan is guarded by this object's lock.
     */
    public void startSync() {
        BackgroundExecutor.primary().execute(new RecentSyncTask(appContext));
        BackgroundExecutor.secondary().execute(new FullSyncTask(appContext));
    }

    public void startRecentSync() {
        BackgroundExecutor.primary().execute(new RecentSyncTask(appContext));
    }

    /**
     * unregisterContentObserver detaches the observer from both URIs it was registered on.
     */
    public void unregisterObservers(Context context) {
        context.getContentResolver().unregisterContentObserver(mediaObserver);
        StorageHelper.removeListener(this);
    }

    /**
     * Location lookups run only from API 29, the level at which toContentValues stops writing
     * location columns.
     */
    private void fillMissingLocations(List images) {
        List<ImageEntity> updates = null;
        if (Build.VERSION.SDK_INT >= 29) {
            for (ImageEntity image : (List<ImageEntity>) images) {
                // Only items with both coordinates at zero are looked up, and a fix is kept only
                // when EXIF gives both values nonzero.
                if (image.getLongitude() == 0.0 && image.getLatitude() == 0.0) {
                    try {
                        ExifInterface exif = new ExifInterface(image.getPath());
                        // getLatLong fills latitude first and longitude second and leaves the
                        // array at zero when there is no location tag.
                        float[] latLong = new float[2];
                        exif.getLatLong(latLong);
                        if (latLong[0] != 0.0f && latLong[1] != 0.0f) {
                            image.setLatitude(latLong[0]);
                            image.setLongitude(latLong[1]);
                            if (updates == null) updates = new ArrayList();
                            updates.add(image);
                        }
                    } catch (Exception e) {
                        LogUtil.e("SourceSyncManager", e);
                    }
                }
            }
            if (updates != null && !updates.isEmpty()) {
                MediaDatabase.getInstance().updateImageLocations(updates);
            }
        }
        // Starts the source tracker on every call, at any API level, once locations are handled.
        if (sourceTracker != null) sourceTracker.start();
    }

    /**
     * Reads the EXIF DateTime into the date taken and, for short videos, the real duration, then
     * writes all changed items in one batch.
     */
    private void fillDatesAndDurations(List images) {
        List<ImageEntity> updates = null;
        for (ImageEntity image : (List<ImageEntity>) images) {
            try {
                ExifInterface exif = new ExifInterface(image.getPath());
                String datetime = exif.getAttribute("DateTime");
                if (!TextUtils.isEmpty(datetime)) {
                    if (updates == null) updates = new ArrayList();
                    // EXIF DateTime uses the form yyyy:MM:dd HH:mm:ss and is parsed in the
                    // device's default time zone.
                    Date parsed = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.ENGLISH).parse(datetime);
                    if (parsed != null) {
                        long timestamp = parsed.getTime();
                        // Only parsed values above 10^12 ms replace the date taken; smaller
                        // results are ignored.
                        if (timestamp > 1000000000000L) {
                            image.setDateTaken(timestamp);
                            updates.add(image);
                        }
                    }
                }
            } catch (Exception e) {
                LogUtil.e("SourceSyncManager", e);
            }
            // Non-image items with a duration of at most 1000 ms get it from the retriever; key 9
            // is METADATA_KEY_DURATION, in milliseconds.
            if (!image.isImage() && image.getDuration() <= 1000L) {
                MediaMetadataRetriever retriever = null;
                try {
                    retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(image.getPath());
                    int duration = Integer.parseInt(retriever.extractMetadata(9));
                    // The continue still runs the finally block, so the retriever is released.
                    if (duration <= 0) continue;
                    if (updates == null) updates = new ArrayList();
                    image.setDuration(duration);
                    // An item whose date was already updated is not listed twice.
                    if (!updates.contains(image)) updates.add(image);
                } catch (Exception e) {
                    LogUtil.e("SourceSyncManager", e);
                } finally {
                    if (retriever != null) {
                        try {
                            retriever.release();
                        } catch (Exception e) {
                            LogUtil.e("SourceSyncManager", e);
                        }
                    }
                }
            }
        }
        // One database write and one event cover every date and duration update.
        if (updates != null && !updates.isEmpty()) {
            MediaDatabase.getInstance().updateImageTimeAndDuration(updates);
            EventBus.getDefault().post(new GalleryChangedEvent());
        }
    }

    private class RecentSyncTask implements Runnable {
        private final Context context;

        private RecentSyncTask(Context context) {
            this.context = context;
        }

        /**
         * Every RecentSyncTask equals every other one whatever its context, so equality-based
         * checks treat any two recent passes as the same task.
         */
        @Override
        public boolean equals(Object obj) {
            return obj instanceof RecentSyncTask;
        }

        @Override
        public void run() {
            syncRecentSource(context);
        }
    }

    private class FullSyncTask implements Runnable {
        private final Context context;

        private FullSyncTask(Context context) {
            this.context = context;
        }

        /**
         * As with RecentSyncTask, any two full passes compare equal.
         */
        @Override
        public boolean equals(Object obj) {
            return obj instanceof FullSyncTask;
        }

        @Override
        public void run() {
            syncAllSources(context);
        }
    }

    /**
     * Maps an entity back to MediaStore columns. Id, bookmark, address and lastModified are left
     * out, and location is included only below API 29.
     */
    public static ContentValues toContentValues(ImageEntity entity) {
        ContentValues cv = new ContentValues();
        cv.put(MediaStore.MediaColumns.DATA, entity.getPath());
        cv.put(MediaStore.MediaColumns.SIZE, entity.getSize());
        cv.put(MediaStore.MediaColumns.DATE_TAKEN, entity.getDateTaken());
        if (!VersionUtil.isAtLeast(29)) {
            cv.put(MediaStore.Images.Media.LONGITUDE, entity.getLongitude());
            cv.put(MediaStore.Images.Media.LATITUDE, entity.getLatitude());
        }
        cv.put(MediaStore.Files.FileColumns.MEDIA_TYPE, entity.getMediaType());
        cv.put(MediaStore.MediaColumns.BUCKET_ID, entity.getBucketId());
        cv.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, entity.getBucketName());
        cv.put(MediaStore.MediaColumns.WIDTH, entity.getWidth());
        cv.put(MediaStore.MediaColumns.HEIGHT, entity.getHeight());
        cv.put("duration", entity.getDuration());
        return cv;
    }
}
