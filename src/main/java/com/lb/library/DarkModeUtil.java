package com.lb.library;

import android.os.Build;

public class DarkModeUtil {

    /** Whether the system has a dark theme setting (Android 10 and up). */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
