package com.prisario.gallery.module.video.play.floating;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * The overlay permission the floating player needs, and whether the app is waiting for the user
 * to grant it in the system settings.
 */
public class FloatWindowPermissionChecker {
    private static boolean waitingPermission;

    public static boolean canDrawOverlays(Context context) {
        return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context);
    }

    public static boolean isWaitingPermission() {
        return waitingPermission;
    }

    public static void setWaitingPermission(boolean waiting) {
        waitingPermission = waiting;
    }
}
