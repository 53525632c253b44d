/*
 * Stand-in for XXPermissions (com.github.getActivity:XXPermissions, not served): one runtime
 * permission, known by its manifest name.
 */
package com.hjq.permissions.permission.base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

public interface IPermission {

    String getPermissionName();

    /** The Android release that brought the permission in. */
    default int getFromAndroidVersion() {
        switch (getPermissionName()) {
            case Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED:
                return Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
            case Manifest.permission.READ_MEDIA_IMAGES:
            case Manifest.permission.READ_MEDIA_VIDEO:
                return Build.VERSION_CODES.TIRAMISU;
            case Manifest.permission.ACCESS_MEDIA_LOCATION:
                return Build.VERSION_CODES.Q;
            default:
                return Build.VERSION_CODES.M;
        }
    }

    /** The screens where the user can grant it by hand: the app's details in the settings. */
    default List<Intent> getPermissionSettingIntents(Context context) {
        List<Intent> intents = new ArrayList<>();
        intents.add(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null)));
        return intents;
    }

    /** Granted, or not needed on this release. */
    default boolean isGrantedPermission(Context context, boolean skipRequest) {
        return Build.VERSION.SDK_INT < getFromAndroidVersion()
                || context.checkSelfPermission(getPermissionName()) == PackageManager.PERMISSION_GRANTED;
    }
}
