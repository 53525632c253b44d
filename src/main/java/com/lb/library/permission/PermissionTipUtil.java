package com.lb.library.permission;

import android.Manifest;
import android.app.Activity;
import android.os.Build;

public class PermissionTipUtil {

    /**
     * Whether to show the tip that only some media can be reached: from Android 14 the user may
     * grant access to selected photos and videos only. The type is a mask of the media concerned:
     * 1 images, 2 videos (3 both).
     */
    public static boolean needShowPermissionTip(Activity activity, int type) {
        if (Build.VERSION.SDK_INT < 34 || !PermissionManager.hasPermissions(activity, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)) {
            return false;
        }
        boolean images = (type & 1) == 0 || PermissionManager.hasPermissions(activity, Manifest.permission.READ_MEDIA_IMAGES);
        boolean videos = (type & 2) == 0 || PermissionManager.hasPermissions(activity, Manifest.permission.READ_MEDIA_VIDEO);
        return !(images && videos);
    }
}
