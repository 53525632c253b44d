package d8;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import folder.FolderManager;

/**
 * Target paths of the trash and restore operations.
 */
public class ChangeInfo {

    /**
     * Where the file goes in the trash folder; the time keeps equal names apart. mediaType is 1
     * for images and 3 for videos.
     */
    public static String computeChange(Context context, String path, int mediaType) {
        return new File(FolderManager.getInstance().getTrashDir(), System.currentTimeMillis() + "_" + new File(path).getName()).getAbsolutePath();
    }

    /**
     * Where a file leaves an app folder to: Pictures for images, Movies for videos.
     */
    public static String computeChangeFromPath(String path, String mimeType) {
        String dir = Environment.getExternalStoragePublicDirectory(mimeType != null && mimeType.startsWith("video")
                ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES).getAbsolutePath();
        return MediaQueryHelper.resolveMoveTarget(path, dir);
    }
}
