package d8;

import android.os.Build;
import android.os.Environment;

/**
 * Storage mode checks of the file operations.
 */
public class FileOpHelper {

    /**
     * True when the app runs under scoped storage (Android 10+ without the legacy opt-out).
     */
    public static boolean isScopedStorage() {
        return Build.VERSION.SDK_INT >= 29 && !Environment.isExternalStorageLegacy();
    }
}
