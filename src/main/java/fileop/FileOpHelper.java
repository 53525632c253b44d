package fileop;

import android.os.Build;
import android.os.Environment;

/**
 * Storage access checks of the gallery dialogs.
 */
public class FileOpHelper {

    /**
     * All-files access exists from Android 11; before it every file is reachable.
     */
    public static boolean hasAllFilesAccess() {
        return Build.VERSION.SDK_INT < 30 || Environment.isExternalStorageManager();
    }
}
