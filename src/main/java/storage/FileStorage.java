package storage;

import android.content.Context;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.DocumentsContract;
import android.text.TextUtils;

import com.lb.library.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.camera.CameraPrefs;
import exif.ExifWriter;

/**
 * Where photos and videos are saved, and the file moves that put them there.
 */
public final class FileStorage {
    /**
     * Root of a removable SD card, null without one; looked up again when a volume is mounted or
     * removed.
     */
    public static String sdcardPath = findSdcardPath();

    private FileStorage() {
    }

    public static void updateSdcardPath() {
        sdcardPath = findSdcardPath();
    }

    private static String findSdcardPath() {
        Context context = AppContext.getInstance().getContext();
        if (Build.VERSION.SDK_INT >= 30) {
            for (StorageVolume volume : context.getSystemService(StorageManager.class).getStorageVolumes()) {
                if (volume.isRemovable() && Environment.MEDIA_MOUNTED.equals(volume.getState()) && volume.getDirectory() != null) {
                    return volume.getDirectory().getAbsolutePath();
                }
            }
            return null;
        }
        File[] dirs = context.getExternalFilesDirs(null);
        // The first entry is the primary storage; later ones are removable volumes.
        for (int i = 1; i < dirs.length; i++) {
            if (dirs[i] != null) {
                String path = dirs[i].getAbsolutePath();
                int index = path.indexOf("/Android/");
                if (index > 0) {
                    return path.substring(0, index);
                }
            }
        }
        return null;
    }

    /**
     * DCIM/Camera on the SD card when saving there is on and a card exists, else the chosen
     * folder.
     */
    public static String getSavePath() {
        if (CameraPrefs.getInstance().isSaveInSdcard() && !TextUtils.isEmpty(sdcardPath)) {
            return sdcardPath + "/DCIM/Camera";
        }
        return CameraPrefs.getInstance().getStoragePath();
    }

    public static void setSavePath(String path) {
        CameraPrefs.getInstance().putString("pref_storage_path", path);
    }

    /**
     * The card can be written directly or through a persisted document tree grant.
     */
    public static boolean isSdcardWritable() {
        if (TextUtils.isEmpty(sdcardPath)) {
            return false;
        }
        if (new File(sdcardPath).canWrite()) {
            return true;
        }
        Context context = AppContext.getInstance().getContext();
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            Uri uri = permission.getUri();
            if (permission.isWritePermission() && uri.getPathSegments().size() >= 2
                    && "tree".equals(uri.getPathSegments().get(0)) && isSdcardUriValid(uri)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The picked document tree must be the root of the SD card, e.g. "1A2B-3C4D:" for
     * /storage/1A2B-3C4D.
     */
    public static boolean isSdcardUriValid(Uri uri) {
        String id = DocumentsContract.getTreeDocumentId(uri);
        return !TextUtils.isEmpty(sdcardPath) && id.endsWith(":")
                && sdcardPath.endsWith("/" + id.substring(0, id.length() - 1));
    }

    /**
     * Renames, or copies and deletes across volumes. An existing target fails unless overwrite.
     */
    public static boolean moveFile(String source, String target, boolean overwrite) {
        File from = new File(source);
        File to = new File(target);
        if (!overwrite && to.exists()) {
            return false;
        }
        to.getParentFile().mkdirs();
        if (from.renameTo(to)) {
            return true;
        }
        return copyFile(source, target, overwrite) && from.delete();
    }

    public static boolean copyFile(String source, String target, boolean overwrite) {
        File to = new File(target);
        if (!overwrite && to.exists()) {
            return false;
        }
        to.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            to.delete();
            return false;
        }
    }

    /**
     * Writes the JPEG with the writer's EXIF tags, creating the folder if needed.
     */
    public static void writeJpeg(String path, byte[] data, ExifWriter exif) throws IOException {
        new File(path).getParentFile().mkdirs();
        exif.setData(data);
        exif.write(path);
    }
}
