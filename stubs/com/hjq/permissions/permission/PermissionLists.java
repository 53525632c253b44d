/*
 * Stand-in for XXPermissions (com.github.getActivity:XXPermissions, not served): the permission
 * objects, one shared instance per name so lists can be compared with contains/equals.
 */
package com.hjq.permissions.permission;

import android.Manifest;

import com.hjq.permissions.permission.base.IPermission;

import java.util.HashMap;
import java.util.Map;

public final class PermissionLists {

    private static final Map<String, IPermission> PERMISSIONS = new HashMap<>();

    private PermissionLists() {
    }

    private static synchronized IPermission get(String name) {
        IPermission permission = PERMISSIONS.get(name);
        if (permission == null) {
            permission = new Permission(name);
            PERMISSIONS.put(name, permission);
        }
        return permission;
    }

    public static IPermission getCameraPermission() {
        return get(Manifest.permission.CAMERA);
    }

    public static IPermission getRecordAudioPermission() {
        return get(Manifest.permission.RECORD_AUDIO);
    }

    public static IPermission getReadMediaImagesPermission() {
        return get(Manifest.permission.READ_MEDIA_IMAGES);
    }

    public static IPermission getReadMediaVideoPermission() {
        return get(Manifest.permission.READ_MEDIA_VIDEO);
    }

    public static IPermission getReadMediaVisualUserSelectedPermission() {
        return get(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
    }

    public static IPermission getAccessMediaLocationPermission() {
        return get(Manifest.permission.ACCESS_MEDIA_LOCATION);
    }

    public static IPermission getReadExternalStoragePermission() {
        return get(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static IPermission getWriteExternalStoragePermission() {
        return get(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static IPermission getAccessFineLocationPermission() {
        return get(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static IPermission getAccessCoarseLocationPermission() {
        return get(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private static final class Permission implements IPermission {

        private final String name;

        Permission(String name) {
            this.name = name;
        }

        @Override
        public String getPermissionName() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
