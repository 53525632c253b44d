package com.lb.library.permission;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.List;

import app.camera.mode.PermissionNames;
import permission.BaseMediaPermissionDialog;
import permission.PermissionHelper;

/**
 * Media read permissions by type, a mask of the media concerned: 1 images, 2 videos (3 both).
 */
public class PermissionUtil {

    private static List<IPermission> getPermissions(int type) {
        List<IPermission> permissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT < 33) {
            permissions.add(PermissionNames.getReadStoragePermission());
            return permissions;
        }
        if ((type & 1) != 0) {
            permissions.add(PermissionNames.getImagesPermission());
        }
        if ((type & 2) != 0) {
            permissions.add(PermissionNames.getVideoPermission());
        }
        return permissions;
    }

    public static boolean hasPermission(Context context, int type) {
        return PermissionHelper.hasPermissions(context, getPermissions(type));
    }

    /**
     * Shows the dialog that explains the request and asks for the permissions once the user
     * confirms. An activity that implements PermissionManager.PermissionCallbacks is told the
     * result with the request code.
     */
    public static void requestPermissions(Activity activity, int requestCode, int type, BaseMediaPermissionDialog dialog) {
        List<IPermission> permissions = getPermissions(type);
        if (Build.VERSION.SDK_INT >= 34) {
            // Lets the user grant access to some photos and videos only.
            permissions.add(PermissionNames.getUserSelectedPermission());
        }
        dialog.show(activity, () -> PermissionHelper.with(activity).permissions(permissions).request((granted, denied) -> {
            if (activity instanceof PermissionManager.PermissionCallbacks) {
                PermissionManager.PermissionCallbacks callbacks = (PermissionManager.PermissionCallbacks) activity;
                if (!granted.isEmpty()) {
                    callbacks.onPermissionsGranted(requestCode, getNames(granted));
                }
                if (!denied.isEmpty()) {
                    callbacks.onPermissionsDenied(requestCode, getNames(denied));
                }
            }
        }));
    }

    private static List<String> getNames(List<IPermission> permissions) {
        List<String> names = new ArrayList<>();
        for (IPermission permission : permissions) {
            names.add(permission.getPermissionName());
        }
        return names;
    }
}
