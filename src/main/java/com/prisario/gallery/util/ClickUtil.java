package com.prisario.gallery.util;

import android.os.SystemClock;

import com.prisario.gallery.view.viewpager.PagerSlidingTabStrip;

/**
 * Guards the gallery's buttons against double taps.
 */
public class ClickUtil {
    private static long lastClickTime;

    /**
     * True for a click within 500 ms of the previous accepted one.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < 500) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * Enables or disables every tab of the strip.
     */
    public static void setEnabled(PagerSlidingTabStrip strip, boolean enabled) {
        strip.setEnabled(enabled);
        for (int i = 0; i < strip.getTabCount(); i++) {
            strip.getTabAt(i).view.setEnabled(enabled);
        }
    }
}
