package com.lb.library;

import android.os.Build;

public class VersionUtil {

    public static boolean isAtLeast(int sdkInt) {
        return Build.VERSION.SDK_INT >= sdkInt;
    }

    public static boolean isAndroidQ() {
        return isAtLeast(Build.VERSION_CODES.Q);
    }

    public static boolean isAtLeastQ() {
        return isAndroidQ();
    }

    /**
     * Whether shared storage is reached through MediaStore (Android 10 and up).
     */
    public static boolean isScopedStorage() {
        return isAndroidQ();
    }
}
