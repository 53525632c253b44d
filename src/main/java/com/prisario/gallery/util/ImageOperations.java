/*
 * Bundles static actions on gallery media items and albums: permanent delete, trash, restore,
 * move, copy, rename, rotate, collecting and pinning, plus intents for sharing, editing,
 * wallpapers and shortcuts. The file-changing actions follow one pattern. Each item is wrapped in
 * a FileOperator inside a FileOperationTask. onStarted stores the item's target path before its
 * operator runs, and onFinished updates MediaDatabase, FolderManager and MediaStoreUtils for each
 * successful item. The result callback then notifies an OnCompleteListener, shows a toast and
 * posts an ImageChangeEvent; tasks run through FileOperationExecutor, while the database-only
 * actions run on BackgroundExecutor. deleteImages uses isDirectDeleteAllowed to choose between
 * permanent deletion and moving to trash.
 */
package com.prisario.gallery.util;

import app.camera.AdManager;

import app.fileop.DocumentFileOperation;
import app.fileop.FileOperationTask;
import app.fileop.FileOperator;
import app.fileop.LegacyFileOperation;
import app.fileop.MediaFileOperation;
import app.fileop.PlainFileOperation;
import app.fileop.RenameFileOperation;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import app.callback.DownloadListener;

import c8.FileOpOptions;

import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.display.GiftDisplayDialog;
import com.prisario.camera.activity.FUEditActivity;
import com.prisario.camera.activity.FUVideoEditActivity;
import com.prisario.gallery.activity.CollageSelectActivity;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.BaseDialog;
import com.prisario.gallery.dialog.AddToDialog;
import com.prisario.gallery.dialog.CollageDialog;
import com.prisario.gallery.dialog.ConfirmDialog;
import com.prisario.gallery.dialog.DeleteInfoDialog;
import com.prisario.gallery.dialog.SetAsDialog;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.lb.library.AndroidUtil;
import com.lb.library.CollectionUtil;
import com.lb.library.FileNameUtil;
import com.lb.library.PackageUtil;
import com.lb.library.DeviceUtil;
import com.lb.library.ToastUtil;

import d8.ChangeInfo;
import d8.FileOpHelper;
import d8.MediaQueryHelper;

import g8.SortOptions;

import gallery.database.MediaDatabase;
import gallery.database.SourceSyncManager;

import bus.EventBus;

import event.ImageChangeEvent;
import event.ImageDeleteEvent;
import event.ScreenEvent;

import folder.FolderManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import k0.ShortcutBuilder;

import photo.glide.ImageLoader;

import executor.BackgroundExecutor;

import photography.sweet.selfie.camera.R;

import com.lb.library.StorageUtil;

import z1.NavigationHost;

import z7.FileOperationExecutor;
import z7.MediaStoreUtils;

/**
 * Collection of file operation actions for media items.
 */
public abstract class ImageOperations {

    /**
     * Receives one flag per action call: the task-based actions pass true when the task reports at
     * least one succeeded item (succeedSize > 0), and the trash shortcuts in restoreImages and
     * deleteImagesScoped pass true directly.
     */
    public interface OnCompleteListener {
        void onComplete(boolean succeed);
    }

    /**
     * Deletes items permanently instead of moving them to trash: each entity becomes a
     * DocumentFileOperation and the task is submitted asynchronously. Callers are deleteImages,
     * when isDirectDeleteAllowed holds, and confirmDelete, which always uses it after its dialog.
     */
    private static void deleteImagesDirect(Context context, List<ImageEntity> list, OnCompleteListener listener) {
        List<FileOperator> operations = new ArrayList<>();
        FileOperationTask operationDialog = new FileOperationTask(context, operations).withOptions(new FileOpOptions());
        // Only a NavigationHost context passes its navigation-hidden flag to the task; any other
        // context leaves the task's default.
        if (context instanceof NavigationHost) {
            operationDialog.setNavigationHidden(((NavigationHost) context).isNavigationHide());
        }
        for (ImageEntity entity : list) {
            operations.add(new DocumentFileOperation(entity));
        }

        operationDialog.setDownloadListener(new DownloadListener() {
            @Override
            public void onStarted(Context context, FileOperator operation) {

            }

            @Override
            public void onFinished(Context context, FileOperator operation, boolean succeed) {
                // Bookkeeping depends on the item's state: trashed or private items are dropped
                // through FolderManager by path, while other items are removed from MediaDatabase
                // and, by path, from MediaStoreUtils.
                if (succeed) {
                    ImageEntity entity = (ImageEntity) operation.getData();
                    if (entity.isTrashed() || entity.isPrivate()) {
                        FolderManager.getInstance().deleteFile(entity.getPath());
                    } else {
                        MediaDatabase.getInstance().deleteImage(entity);
                        MediaStoreUtils.getInstance().removeByPath(entity.getPath());
                    }
                }
            }
        });
        operationDialog.setResultCallback(new FileOperationTask.ResultCallback() {
            @Override
            public void onResult(List results, int succeedSize) {
                if (listener != null) {
                    listener.onComplete(succeedSize > 0);
                }
                // Listeners hear the outcome before the toast and events. With a non-empty list
                // the change event carries the first entity, and an ImageDeleteEvent with the
                // whole list follows only for two or more items; e.g. deleting 3 items posts both
                // events, deleting 1 posts only the first.
                if (succeedSize > 0) {
                    ToastUtil.showToast(context, R.string.delete_success);
                    if (list.isEmpty()) {
                        EventBus.getDefault().post(ImageChangeEvent.create(8));
                    } else {
                        EventBus.getDefault().post(ImageChangeEvent.createForImage(8, list.get(0)));
                        if (list.size() > 1) {
                            EventBus.getDefault().post(ImageDeleteEvent.create(list));
                        }
                    }
                }
            }
        });
        FileOperationExecutor.getInstance().submit(operationDialog);
    }

    /**
     * Moves items into the album described by group. It returns when ImageEntityUtil.checkWritable
     * rejects the items or album path; otherwise each entity becomes a MediaFileOperation and the
     * task is submitted, so the method returns before any file has moved.
     */
    public static void moveToAlbum(Context context, List<ImageEntity> list, GroupEntity group, OnCompleteListener listener) {
        if (!ImageEntityUtil.checkWritable(context, list, group.getAlbumPath())) {
            return;
        }
        List<FileOperator> operations = new ArrayList<>();
        for (ImageEntity entry : list) {
            operations.add(new MediaFileOperation(entry));
        }
        // targetDir keeps the album path as is when it is an existing directory and otherwise
        // appends a separator, e.g. a not-yet-created '/x/Album' becomes '/x/Album/' before
        // resolveMoveTarget combines it with each source path.
        String targetDir = new File(group.getAlbumPath()).isDirectory() ? group.getAlbumPath()
                : group.getAlbumPath() + File.separator;
        FileOperationTask task = new FileOperationTask(context, operations).withOptions(new FileOpOptions());
        task.setDownloadListener(new DownloadListener() {
            @Override
            public void onStarted(Context context, FileOperator operation) {
                ImageEntity entity = (ImageEntity) operation.getData();
                entity.setTargetPath(MediaQueryHelper.resolveMoveTarget(entity.getPath(), targetDir));
            }

            @Override
            public void onFinished(Context context, FileOperator operation, boolean succeed) {
                if (succeed) {
                    ImageEntity entity = (ImageEntity) operation.getData();
                    String oldPath = entity.getPath();
                    String newPath = entity.getTargetPath();
                    // The entity is switched to the destination before the database update, while
                    // oldPath keeps the key that updateImageByPath uses to find the existing row.
                    entity.setPath(newPath);
                    ImageEntityUtil.scanPath(entity.getPath());
                    entity.setBucketId(MediaQueryHelper.getBucketId(group.getAlbumPath()));
                    entity.setBucketName(group.getBucketName());

                    // An album with no path yet is created by the first successful move: it gets
                    // default sort settings, album type 1 and the moved file's path, then is
                    // inserted. Because group.setPath runs here, later items in the same task see
                    // a non-empty path and skip the insert.
                    if (TextUtils.isEmpty(group.getPath())) {
                        group.setSort(SortOptions.getDefaultSort());
                        group.setDefaultSort(SortOptions.getDefaultSort());
                        group.setAlbumType(1);
                        group.setPath(newPath);
                        MediaDatabase.getInstance().insertAlbum(group);
                    }
                    // The exclude time is read for the group after the possible insert above, then
                    // stored on the entity before its row is updated.
                    entity.setExcludeTime(MediaDatabase.getInstance().getExcludeTime(group));
                    MediaDatabase.getInstance().updateImageByPath(entity, oldPath);
                    MediaStoreUtils.getInstance().updatePath(oldPath, newPath);
                }
            }
        });
        task.setResultCallback(new FileOperationTask.ResultCallback() {
            @Override
            public void onResult(List list, int succeedSize) {
                if (listener != null) {
                    listener.onComplete(succeedSize > 0);
                }
                if (succeedSize > 0) {
                    // The toast shows the count of moved items, e.g. 3 of 5 succeeding shows 3;
                    // zero successes show the failure toast instead.
                    ToastUtil.showToast(context, context.getString(R.string.move_file_count, "" + succeedSize));
                    EventBus.getDefault().post(ImageChangeEvent.create(4));
                } else {
                    ToastUtil.showToast(context, R.string.delete_failed);
                }
            }
        });
        FileOperationExecutor.getInstance().submit(task);
    }

    /**
     * Renames one item inside its current folder. Returns false only when a file with the new name
     * already exists; true means the rename task was submitted, not that it succeeded, which the
     * listener reports later.
     */
    public static boolean renameImage(Context context, ImageEntity entity, String newName, OnCompleteListener listener) {
        String extension = FileNameUtil.getExtension(entity.getPath(), true);
        // The existence probe joins the parent directory, a separator, newName and the extension
        // FileNameUtil returns when asked with the true flag; e.g. '/p/a.jpg' renamed to 'b'
        // probes '/p', a separator, 'b' and that extension.
        String newPath = new File(entity.getPath()).getParent() + File.separator + newName + extension;
        if (new File(newPath).exists()) {
            ToastUtil.showToast(context, R.string.name_has_existed);
            return false;
        }
        List<FileOperator> operations = new ArrayList<>();
        // The target path is set here before submission, so onStarted below is left empty.
        entity.setTargetPath(MediaQueryHelper.buildRenamedPath(entity.getPath(), newName));
        operations.add(new PlainFileOperation(entity));
        FileOperationTask task = new FileOperationTask(context, operations).withOptions(new FileOpOptions());
        task.setDownloadListener(new DownloadListener() {
            @Override
            public void onStarted(Context context, FileOperator operation) {

            }

            @Override
            public void onFinished(Context context, FileOperator operation, boolean succeed) {
                if (succeed) {
                    ImageEntity entity = (ImageEntity) operation.getData();
                    String oldPath = entity.getPath();
                    // Same order as the move: keep oldPath, switch the entity to its new path,
                    // then update the database row found by oldPath and rename the MediaStoreUtils
                    // entry.
                    entity.setPath(entity.getTargetPath());
                    MediaDatabase.getInstance().updateImageByPath(entity, oldPath);
                    MediaStoreUtils.getInstance().renamePath(oldPath, entity.getTargetPath());
                    ImageEntityUtil.scanPath(entity.getPath());
                    // The system scan reports back asynchronously; its callback compares the
                    // scanned path with the entity's current path and only then stores the media
                    // id parsed from the returned content URI.
                    MediaScannerConnection.scanFile(context, new String[]{entity.getPath()}, null, (path, uri) -> {
                        if (path.equals(entity.getPath())) {
                            entity.setMediaId(ContentUris.parseId(uri));
                        }
                    });
                }
            }
        });
        task.setResultCallback(new FileOperationTask.ResultCallback() {
            @Override
            public void onResult(List list, int succeedSize) {
                if (listener != null) {
                    listener.onComplete(succeedSize > 0);
                }
                if (succeedSize > 0) {
                    ToastUtil.showToast(context, context.getString(R.string.toast_rename_success));
                    EventBus.getDefault().post(ImageChangeEvent.create(2));
                }
            }
        });
        FileOperationExecutor.getInstance().submit(task);
        return true;
    }

    /**
     * Restores items from trash after a confirm dialog. When available space from StorageUtil is
     * 50,000,000 or below (50 * 1000 * 1000), only a long toast is shown and nothing is restored.
     */
    public static void restoreImages(BaseActivity activity, List<ImageEntity> list, OnCompleteListener listener) {
        if (StorageUtil.getAvailableSpace() <= 50 * 1000 * 1000) {
            ToastUtil.showLongToast(activity, R.string.p_space_is_running_out_of);
            return;
        }
        BaseDialog dialog = new ConfirmDialog(activity, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                List<FileOperator> operations = new ArrayList<>();
                List<ImageEntity> trashedList = new ArrayList<>();
                // Entities flagged as trashed go to FolderManager in one batch; each of the rest
                // gets a RenameFileOperation that moves it back to a computed path.
                for (ImageEntity entity : list) {
                    if (entity.isTrashed()) {
                        trashedList.add(entity);
                    } else {
                        operations.add(new RenameFileOperation(entity));
                    }
                }
                if (trashedList.size() > 0) {
                    FolderManager.getInstance().removeFromTrash(trashedList, false);
                    // If every entity went through FolderManager there is no file task: the
                    // listener is posted to the UI thread, the toast and event fire, and the
                    // handler returns. With a mix, e.g. 2 trashed of 5, the 2 are handled here and
                    // the other 3 continue into the task below.
                    if (trashedList.size() == list.size()) {
                        if (listener != null) {
                            activity.runOnUiThread(() -> listener.onComplete(true));
                        }
                        ToastUtil.showToast(activity, R.string.restore_success);
                        EventBus.getDefault().post(ImageChangeEvent.create(10));
                        return;
                    }
                }
                FileOperationTask task = new FileOperationTask(activity, operations).withOptions(new FileOpOptions());
                task.setDownloadListener(new DownloadListener() {
                    @Override
                    public void onStarted(Context context, FileOperator operation) {
                        ImageEntity entity = (ImageEntity) operation.getData();
                        // The restore destination is derived from the current path and MIME type
                        // by ChangeInfo.computeChangeFromPath and stored before the rename runs.
                        entity.setTargetPath(ChangeInfo.computeChangeFromPath(entity.getPath(), entity.getMimeType()));
                    }

                    @Override
                    public void onFinished(Context context, FileOperator operation, boolean succeed) {
                        if (succeed) {
                            ImageEntity entity = (ImageEntity) operation.getData();
                            String oldPath = entity.getPath();
                            String newPath = entity.getTargetPath();
                            // After a successful rename the entity takes its new path and is
                            // inserted into MediaDatabase. Its FolderManager record is removed by
                            // the old path, and the MediaStoreUtils record for the new path is
                            // written from the entity's content values.
                            entity.setPath(newPath);
                            MediaDatabase.getInstance().insertImage(entity);
                            FolderManager.getInstance().deleteFile(oldPath);
                            MediaStoreUtils.getInstance().updateRecord(newPath, SourceSyncManager.toContentValues(entity));
                        }
                    }
                });
                task.setResultCallback(new FileOperationTask.ResultCallback() {
                    @Override
                    public void onResult(List list, int succeedSize) {
                        if (listener != null) {
                            listener.onComplete(succeedSize > 0);
                        }
                        if (succeedSize > 0) {
                            ToastUtil.showToast(activity, R.string.restore_success);
                            EventBus.getDefault().post(ImageChangeEvent.create(10));
                        } else {
                            ToastUtil.showToast(activity, R.string.restore_failed);
                        }
                    }
                });
                FileOperationExecutor.getInstance().submit(task);
            }
        });
        // Any exception from show is swallowed, in which case the restore never starts.
        try {
            dialog.show();
        } catch (Exception ignore) {
        }
    }

    /**
     * Updates the stored orientation, width and height of the entity; this code writes no pixels.
     * The orientation wraps at 360, e.g. 270 plus 90 gives 0 and 90 plus 180 gives 270.
     */
    public static void rotateImage(ImageEntity entity, final int degrees) {
        int orientation = (entity.getOrientation() + degrees) % 360;
        entity.setOrientation(orientation);
        int temp = entity.getWidth();
        int temp2 = entity.getHeight();
        // Any turn other than 180 swaps width and height, e.g. a 4000x3000 entity rotated by 90
        // becomes 3000x4000, while 180 keeps 4000x3000.
        if (degrees != 180) {
            entity.setWidth(temp2);
            entity.setHeight(temp);
        }
        // Trashed items keep their orientation in FolderManager, others in MediaDatabase; the
        // rescan and the change event happen in either case.
        if (entity.isTrashed()) {
            FolderManager.getInstance().updateRotation(entity, orientation);
        } else {
            MediaDatabase.getInstance().updateImageOrientation(entity, orientation);
        }
        ImageEntityUtil.scanPath(entity.getPath());
        EventBus.getDefault().post(ImageChangeEvent.create(3));
    }

    /**
     * Starts the package's launcher activity in a new task. Every failure is swallowed, including
     * a package without a launch intent, so callers get no feedback.
     */
    private static void launchPackage(Context context, String packageName) {
        try {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            launchIntent.addCategory("android.intent.category.LAUNCHER");
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launchIntent);
        } catch (Exception ignored) {
        }
    }

    /**
     * Moves items to trash instead of deleting them. If any entity is already trashed, the loop
     * stops there. The whole list then goes to FolderManager.removeFromTrash on
     * BackgroundExecutor, with the listener run on the UI thread, and no file task is created.
     */
    public static void deleteImagesScoped(Activity activity, List<ImageEntity> list, OnCompleteListener listener) {
        List<FileOperator> operations = new ArrayList<>();
        for (ImageEntity entity : list) {
            if (entity.isTrashed()) {
                BackgroundExecutor.getExecutor().execute(() -> {
                    FolderManager.getInstance().removeFromTrash(list, true);
                    if (listener != null) {
                        activity.runOnUiThread(() -> listener.onComplete(true));
                    }
                    ToastUtil.showToast(activity, R.string.delete_success);
                    EventBus.getDefault().post(ImageChangeEvent.create(6));
                });
                return;
            }
            operations.add(new RenameFileOperation(entity));
        }
        FileOperationTask task = new FileOperationTask(activity, operations).withOptions(new FileOpOptions());
        // Callers decide about confirmation: deleteImages shows DeleteInfoDialog first only on its
        // legacy-storage branch.
        task.setSkipConfirm(true);
        task.setDownloadListener(new DownloadListener() {
            @Override
            public void onStarted(Context context, FileOperator operation) {
                ImageEntity entity = (ImageEntity) operation.getData();
                // The trash destination comes from ChangeInfo.computeChange with argument 1 for
                // images and 3 for other items, and is stored before the rename runs.
                entity.setTargetPath(ChangeInfo.computeChange(context, entity.getPath(), entity.isImage() ? 1 : 3));
            }

            @Override
            public void onFinished(Context context, FileOperator operation, boolean succeed) {
                if (succeed) {
                    ImageEntity entity = (ImageEntity) operation.getData();
                    // Order matters. The database row is deleted while the entity still has its
                    // old path, and originalPath is saved before the path is overwritten;
                    // otherwise the source location would be lost. Only then is the entity
                    // switched to its trash path and registered with FolderManager, with the
                    // current time as its trash time.
                    String oldPath = entity.getPath();
                    MediaDatabase.getInstance().deleteImage(entity);
                    entity.setOriginalPath(oldPath);
                    entity.setTrashTime(System.currentTimeMillis());
                    entity.setPath(entity.getTargetPath());
                    FolderManager.getInstance().trashItem(entity);
                    // MediaStoreUtils gets a title update for the trash path, and the old path's
                    // entry is removed.
                    MediaStoreUtils.getInstance().updateTitle(entity.getTargetPath());
                    MediaStoreUtils.getInstance().removeByPath(oldPath);
                }
            }
        });
        task.setResultCallback(new FileOperationTask.ResultCallback() {
            @Override
            public void onResult(List list, int succeedSize) {
                if (listener != null) {
                    listener.onComplete(succeedSize > 0);
                }
                if (succeedSize > 0) {
                    ToastUtil.showToast(activity, R.string.delete_success);
                    EventBus.getDefault().post(ImageChangeEvent.create(6));
                } else {
                    ToastUtil.showToast(activity, R.string.delete_failed);
                }
            }
        });
        FileOperationExecutor.getInstance().submit(task);
    }

    /**
     * Decides whether a delete is permanent. It is true on API 30 (R) or later when FileOpHelper
     * reports no scoped storage, when GalleryState.trashDays is 0, or when available space is at
     * or below 50,000,000; otherwise deleteImages routes items to trash through
     * deleteImagesScoped.
     */
    private static boolean isDirectDeleteAllowed() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !FileOpHelper.isScopedStorage()) || GalleryState.trashDays == 0 ||
                StorageUtil.getAvailableSpace() <= 50 * 1000 * 1000;
    }

    /**
     * Opens the photo editor inside AdManager's features callback; the method returns true at
     * once, before the callback runs. The editor receives a fresh entity built from the path
     * rather than the caller's entity.
     */
    public static boolean openPhotoEditor(BaseActivity activity, ImageEntity entity) {
        AdManager.showFeaturesAd(activity, 1, () -> {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile reads only the image's dimensions into
            // outWidth and outHeight without allocating a bitmap, which is all createEntity needs
            // here.
            options.inJustDecodeBounds = true;
            String path = entity.getPath();
            BitmapFactory.decodeFile(path, options);
            ImageEntity newItem = ImageEntityUtil.createEntity(path, 1, options.outWidth, options.outHeight, 0);
            newItem.setMediaId(MediaStoreUtils.queryMediaId(activity, path));
            FUEditActivity.start(activity, newItem);
        });
        return true;
    }

    public static void createShortcut(BaseActivity activity, ImageEntity entity) {
        // Runs on BackgroundExecutor: loads a bitmap for the entity and adds a shortcut named from
        // the path, falling back to the app's package name when getShortcutName returns null.
        // Exceptions are only printed.
        BackgroundExecutor.getExecutor().execute(() -> {
            try {
                ShortcutBuilder shorterCutCompat = new ShortcutBuilder(activity.baseContext);
                shorterCutCompat.setShortcutType(1);
                Bitmap bitmap = ImageLoader.loadBitmap(activity, entity);
                String name = MediaQueryHelper.getShortcutName(entity.getPath());
                shorterCutCompat.addShortcut(name == null ? activity.getPackageName() : name, bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Shows the collage chooser and returns the dialog. The list first passes through
     * CollectionUtil.filter with a predicate on isImage, and the same list object is used for the
     * size checks and the collage screens.
     */
    public static CollageDialog showCollageDialog(BaseActivity activity, List<ImageEntity> list) {
        CollectionUtil.filter(list, value -> !value.isImage());
        CollageDialog dialog = new CollageDialog(activity, new CollageDialog.CollageActionListener() {
            @Override
            public boolean onFreestyleClicked() {
                // Freestyle allows at most 9 items and grid at most 18; e.g. with 12 items, grid
                // opens after the ad callback while freestyle shows the max-count toast and
                // returns false.
                if (list.size() > 9) {
                    ToastUtil.showToast(activity, activity.getString(R.string.collages_max_count, 9));
                    return false;
                }
                AdManager.showFeaturesAd(activity, 1, () -> CollageSelectActivity.openFreeStyle(activity, list));
                return true;
            }

            @Override
            public boolean onGridClicked() {
                if (list.size() > 18) {
                    ToastUtil.showToast(activity, activity.getString(R.string.collages_max_count, 18));
                    return false;
                }
                AdManager.showFeaturesAd(activity, 1, () -> CollageSelectActivity.openPuzzle(activity, list));
                return true;
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Opens the video editor with argument 4 after the features ad callback; always returns true
     * immediately.
     */
    public static boolean openVideoEditor(Activity activity, ImageEntity entity) {
        AdManager.showFeaturesAd(activity, 1, () -> FUVideoEditActivity.start(activity, entity, 4));
        return true;
    }

    public static void openWith(Context context, ImageEntity entity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(UriUtil.getUri(context, entity.getPath()), entity.isImage() ? "image/*" : "video/*");
        // From API 24 (N) the read and write URI grants let the chosen app open the URI from
        // UriUtil; a chooser that cannot start has its exception printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        try {
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.open_with)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renames the bucket on BackgroundExecutor and posts a change event only when renameBucket
     * returns more than zero; returns true before the rename has run.
     */
    public static boolean renameAlbum(GroupEntity group, String newName) {
        BackgroundExecutor.getExecutor().execute(() -> {
            if (MediaDatabase.getInstance().renameBucket(group, newName) > 0) {
                EventBus.getDefault().post(ImageChangeEvent.create(2));
            }
        });
        return true;
    }

    /**
     * When DeviceUtil.isMiui() is true it first tries a vendor wallpaper-detail screen by explicit
     * action and component, granting read access to the image URI. If starting it throws, or on
     * any other device, SetAsDialog is shown instead.
     */
    public static void setAsWallpaper(BaseActivity activity, ImageEntity entity) {
        if (DeviceUtil.isMiui()) {
            try {
                Uri uri = UriUtil.getUri(activity, entity.getPath());
                ComponentName componentName = new ComponentName("com.android.thememanager",
                        "com.android.thememanager.activity.WallpaperDetailActivity");
                Intent intent = new Intent("miui.intent.action.START_WALLPAPER_DETAIL");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "image/*");
                intent.putExtra("mimeType", "image/*");
                intent.setComponent(componentName);
                activity.startActivity(intent);
            } catch (Exception e) {
                SetAsDialog.show(activity, entity);
            }
        } else {
            SetAsDialog.show(activity, entity);
        }
    }

    public static void shareImage(Context context, ImageEntity entity) {
        if (entity != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, UriUtil.getUri(context, entity.getPath()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            try {
                context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the item to the calling activity as a file URI with RESULT_OK, then ends it;
     * setResult has to come before the activity ends for the result to reach the caller.
     */
    public static void returnImageResult(BaseActivity activity, ImageEntity entity) {
        Intent intent = new Intent();
        intent.setData(Uri.fromFile(new File(entity.getPath())));
        activity.setResult(Activity.RESULT_OK, intent);
        AndroidUtil.end(activity);
    }

    /**
     * Permanently deletes trashed items whose retention has run out; nothing is reported to a
     * listener or toast, only a change event on success.
     */
    public static void deleteExpiredImages(Context context, List<ImageEntity> list) {
        List<FileOperator> operations = new ArrayList<>();
        FileOperationTask operationDialog = new FileOperationTask(context, operations).withOptions(null);
        long currentTime = System.currentTimeMillis();
        for (ImageEntity entity : list) {
            // An item qualifies when its age exceeds trashDays days. With trashDays 30 the limit
            // is 30 * 86,400,000 = 2,592,000,000 ms, so an item trashed 31 days ago (2,678,400,000
            // ms) is queued and one trashed 29 days ago is kept. The L suffix keeps the product in
            // long arithmetic.
            if (currentTime - entity.getTrashTime() > (GalleryState.trashDays * (24 * 60 * 60 * 1000L))) {
                operations.add(new DocumentFileOperation(entity));
            }
        }

        // When no item has expired, nothing is submitted and no event is posted.
        if (operations.size() > 0) {
            operationDialog.setDownloadListener(new DownloadListener() {
                @Override
                public void onStarted(Context context, FileOperator operation) {

                }

                @Override
                public void onFinished(Context context, FileOperator operation, boolean succeed) {
                    if (succeed) {
                        ImageEntity entity = (ImageEntity) operation.getData();
                        // Each successful deletion removes the item's FolderManager record by
                        // path; MediaDatabase and MediaStoreUtils are not touched.
                        FolderManager.getInstance().deleteFile(entity.getPath());
                    }
                }
            });
            operationDialog.setResultCallback(new FileOperationTask.ResultCallback() {
                @Override
                public void onResult(List list, int succeedSize) {
                    if (succeedSize > 0) {
                        EventBus.getDefault().post(ImageChangeEvent.create(0));
                    }
                }
            });
            FileOperationExecutor.getInstance().submit(operationDialog);
        }
    }

    /**
     * Promotes a video maker from the app-wall gifts in three passes: first a link containing
     * 'videomaker', then a link containing 'veditorMaker', then a package name containing the
     * fixed slideshow package. A match in an earlier pass wins, so a 'videomaker' link late in the
     * list beats a 'veditorMaker' link early on.
     */
    public static void showVideoMakerPromotion(BaseActivity activity) {
        GiftEntity giftEntity = (GiftEntity) AppWallManager.getInstance().getDataSource().queryGifts(giftEntities -> {
            for (GiftEntity giftEntity0 : giftEntities) {
                String packages = giftEntity0.getLink();
                if (packages != null && packages.contains("videomaker")) {
                    return giftEntity0;
                }
            }
            for (GiftEntity giftEntity0 : giftEntities) {
                String packages = giftEntity0.getLink();
                if (packages != null && packages.contains("veditorMaker")) {
                    return giftEntity0;
                }
            }
            for (GiftEntity giftEntity0 : giftEntities) {
                String packages = giftEntity0.getPackageName();
                if (packages != null && packages.contains("photo.video.maker.music.slideshow")) {
                    return giftEntity0;
                }
            }
            return null;
        });
        // A matched gift shows its dialog when not installed and launches when installed. Without
        // a match, the slideshow package is launched if installed, else its market page is opened,
        // and the app wall appears only when opening the market fails.
        if (giftEntity != null) {
            if (!giftEntity.isInstalled()) {
                GiftDisplayDialog.showDialog(activity, giftEntity, null);
            } else {
                launchPackage(activity, giftEntity.getPackageName());
            }
        } else if (PackageUtil.isInstalled(activity, "photo.video.maker.music.slideshow")) {
            launchPackage(activity, "photo.video.maker.music.slideshow");
        } else if (!PackageUtil.openMarket(activity, PackageUtil.getMarketUri("photo.video.maker.music.slideshow"))) {
            AppWallManager.getInstance().showAppWall(activity);
        }
    }

    /**
     * Shortcut for showAddToDialog that ends the activity after a successful move or copy.
     */
    public static void addToAlbum(BaseActivity activity, List<ImageEntity> list, GroupEntity target) {
        showAddToDialog(activity, list, target, true);
    }

    /**
     * Checks writability first, then asks whether to move or copy. The chosen action runs
     * asynchronously; when finishAfter is true and at least one item succeeded, the activity sets
     * RESULT_OK and ends.
     */
    public static void showAddToDialog(BaseActivity activity, List<ImageEntity> list, GroupEntity target, boolean finishAfter) {
        if (!ImageEntityUtil.checkWritable(activity, list, target.getAlbumPath())) {
            return;
        }
        new AddToDialog(activity, list.size(), target, isMove -> {
            if (isMove) {
                moveToAlbum(activity, list, target, succeed -> {
                    if (succeed && finishAfter) {
                        activity.setResult(Activity.RESULT_OK);
                        AndroidUtil.end(activity);
                    }
                });
            } else {
                copyToAlbum(activity, list, target, succeed -> {
                    if (succeed && finishAfter) {
                        activity.setResult(Activity.RESULT_OK);
                        AndroidUtil.end(activity);
                    }
                });
            }
        }).show();
    }

    /**
     * Pins or unpins the given albums on BackgroundExecutor, then posts a ScreenEvent; the
     * raw-typed list goes straight to pinAlbums. Returns true before the update runs.
     */
    public static boolean setFavorites(List list, boolean isFavorite) {
        BackgroundExecutor.getExecutor().execute(() -> {
            MediaDatabase.getInstance().pinAlbums(list, isFavorite);
            EventBus.getDefault().post(ScreenEvent.create());
        });
        return true;
    }

    /**
     * Copies items into the album. It follows the same steps as moveToAlbum but uses
     * LegacyFileOperation, and it leaves the source entity unchanged while recording a new entity
     * for each copied file.
     */
    public static void copyToAlbum(Context context, List<ImageEntity> list, GroupEntity group, OnCompleteListener listener) {
        if (!ImageEntityUtil.checkWritable(context, list, group.getAlbumPath())) {
            return;
        }
        List<FileOperator> operations = new ArrayList<>();
        for (ImageEntity entry : list) {
            operations.add(new LegacyFileOperation(entry));
        }
        String targetDir = new File(group.getAlbumPath()).isDirectory() ? group.getAlbumPath()
                : group.getAlbumPath() + File.separator;
        FileOperationTask task = new FileOperationTask(context, operations).withOptions(new FileOpOptions());
        task.setDownloadListener(new DownloadListener() {
            @Override
            public void onStarted(Context context, FileOperator operation) {
                ImageEntity imageEntity = (ImageEntity) operation.getData();
                imageEntity.setTargetPath(MediaQueryHelper.resolveMoveTarget(imageEntity.getPath(), targetDir));
            }

            @Override
            public void onFinished(Context context, FileOperator operation, boolean succeed) {
                if (succeed) {
                    ImageEntity entity = (ImageEntity) operation.getData();
                    String oldPath = entity.getPath();
                    String newPath = entity.getTargetPath();
                    // The new file gets its own entity from copy(), pointed at the destination and
                    // at the target album's bucket id and name, so the source entity still
                    // describes the original file.
                    ImageEntity newEntity = entity.copy();
                    newEntity.setPath(newPath);
                    newEntity.setBucketId(MediaQueryHelper.getBucketId(group.getAlbumPath()));
                    newEntity.setBucketName(group.getBucketName());
                    // The copied entry keeps the source's duration.
                    newEntity.setDuration(entity.getDuration());
                    // As in moveToAlbum, an album without a path is created by the first
                    // successful copy, and later items skip the insert because group.setPath has
                    // already run.
                    if (TextUtils.isEmpty(group.getPath())) {
                        group.setSort(SortOptions.getDefaultSort());
                        group.setDefaultSort(SortOptions.getDefaultSort());
                        group.setAlbumType(1);
                        group.setPath(newPath);
                        MediaDatabase.getInstance().insertAlbum(group);
                    }
                    // The copy is inserted as a new database row, and its MediaStoreUtils record
                    // is written from its own content values; the source's row is left alone.
                    MediaDatabase.getInstance().insertImage(newEntity);
                    MediaStoreUtils.getInstance().updateRecord(newPath, SourceSyncManager.toContentValues(newEntity));
                }
            }
        });
        task.setResultCallback(new FileOperationTask.ResultCallback() {
            @Override
            public void onResult(List list, int succeedSize) {
                if (listener != null) {
                    listener.onComplete(succeedSize > 0);
                }
                if (succeedSize > 0) {
                    // The toast shows how many copies were made; the change event code differs
                    // from the one the move posts.
                    ToastUtil.showToast(context, context.getString(R.string.copy_file_count, "" + succeedSize));
                    EventBus.getDefault().post(ImageChangeEvent.create(5));
                } else {
                    ToastUtil.showToast(context, R.string.delete_failed);
                }
            }
        });
        FileOperationExecutor.getInstance().submit(task);
    }

    /**
     * Entry point for deleting items. On API 30 (R) or later without legacy external storage the
     * deletion starts at once with no dialog, but more than 1000 items are refused with a toast
     * (1000 proceeds, 1001 does not). Otherwise DeleteInfoDialog confirms first. Both branches
     * call isDirectDeleteAllowed at the moment of deletion to pick permanent deletion or trash.
     */
    public static void deleteImages(Activity activity, List<ImageEntity> list, OnCompleteListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageLegacy()) {
            if (list.size() > 1000) {
                ToastUtil.showToast(activity, R.string.delete_file_tips);
                return;
            }
            if (isDirectDeleteAllowed()) {
                deleteImagesDirect(activity, list, listener);
            } else {
                deleteImagesScoped(activity, list, listener);
            }
        } else {
            BaseDialog dialog = new DeleteInfoDialog(activity, list, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (isDirectDeleteAllowed()) {
                        deleteImagesDirect(activity, list, listener);
                    } else {
                        deleteImagesScoped(activity, list, listener);
                    }
                }
            });
            // A failing dialog show is swallowed, and the items stay untouched.
            try {
                dialog.show();
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Confirms with DeleteInfoDialog, then always deletes permanently through deleteImagesDirect,
     * without consulting isDirectDeleteAllowed.
     */
    public static void confirmDelete(
            Context context, List<ImageEntity> list, OnCompleteListener listener) {
        BaseDialog dialog = new DeleteInfoDialog(context, list,
                v -> deleteImagesDirect(context, list, listener));
        try {
            dialog.show();
        } catch (Exception ignore) {
        }
    }

    /**
     * Marks or unmarks items as collected on BackgroundExecutor. The toast appears even when the
     * count is zero, while the change event needs a count above zero; returns true immediately.
     */
    public static boolean toggleCollection(Context context, List<ImageEntity> list, boolean isCollected) {
        BackgroundExecutor.getExecutor().execute(() -> {
            int count = MediaDatabase.getInstance().setImagesCollected(list, isCollected);
            ToastUtil.showToast(context, isCollected ? R.string.collection_add : R.string.collection_remove);
            if (count > 0) {
                EventBus.getDefault().post(ImageChangeEvent.create(1));
            }
        });
        return true;
    }

}
