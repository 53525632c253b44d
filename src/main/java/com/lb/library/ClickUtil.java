package com.lb.library;

import android.os.SystemClock;

/**
 * Guards against repeated taps: a click counts only 500 ms or more after the last one that counted.
 */
public class ClickUtil {

    private static long lastClickTime;

    public static synchronized boolean isClickable() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < 500) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public static boolean canClick() {
        return isClickable();
    }

    public static boolean isClickAllowed() {
        return isClickable();
    }

    public static boolean isValidClick() {
        return isClickable();
    }
}
