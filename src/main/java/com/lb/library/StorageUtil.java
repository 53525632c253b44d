package com.lb.library;

import android.os.Environment;

public class StorageUtil {

    public static boolean isScopedStorage() {
        return VersionUtil.isScopedStorage();
    }

    /**
     * Bytes free for the app on the primary shared storage.
     */
    public static long getAvailableSpace() {
        return Environment.getExternalStorageDirectory().getUsableSpace();
    }
}
