/*
 * Working replacement for XXPermissions (com.github.getActivity:XXPermissions, not served): checks
 * with Context.checkSelfPermission and asks through a headless fragment of the host
 * (app.permission.PermissionRequester, the library's fragment factories kept in the app's tree),
 * so under Robolectric grants and denials come from ShadowApplication.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.result.contract.ActivityResultContracts;

import com.hjq.permissions.fragment.factory.PermissionFragmentFactory;
import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.List;

import app.permission.PermissionRequester;

public final class XXPermissions {

    private final Activity activity;
    private final List<IPermission> permissions = new ArrayList<>();
    private OnPermissionInterceptor interceptor;

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return new XXPermissions((Activity) context);
    }

    public XXPermissions permission(IPermission permission) {
        permissions.add(permission);
        return this;
    }

    public XXPermissions permissions(List<IPermission> list) {
        permissions.addAll(list);
        return this;
    }

    public XXPermissions interceptor(OnPermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    /**
     * Asks only when something is missing; otherwise the end hook runs at once with all granted.
     */
    public void request(OnPermissionCallback callback) {
        OnPermissionInterceptor handler = interceptor != null ? interceptor : new OnPermissionInterceptor() {
        };
        if (isGrantedPermissions(activity, permissions)) {
            List<IPermission> none = new ArrayList<>();
            handler.onRequestPermissionEnd(activity, true, new ArrayList<>(permissions), none, none, callback);
        } else {
            handler.launchPermissionRequest(activity, new ArrayList<>(permissions), PermissionRequester.of(activity),
                    new OnPermissionDescription() {
                    }, callback);
        }
    }

    public static boolean isGrantedPermission(Context context, IPermission permission) {
        return context.checkSelfPermission(permission.getPermissionName()) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isGrantedPermissions(Context context, List<IPermission> permissions) {
        return getDeniedPermissions(context, permissions).isEmpty();
    }

    public static List<IPermission> getDeniedPermissions(Context context, List<IPermission> permissions) {
        List<IPermission> deniedList = new ArrayList<>();
        for (IPermission permission : permissions) {
            if (!isGrantedPermission(context, permission)) {
                deniedList.add(permission);
            }
        }
        return deniedList;
    }

    /**
     * True when a missing permission can no longer be asked for (the system would not show its
     * dialog), so only the settings page can grant it.
     */
    public static boolean isDoNotAskAgainPermissions(Activity activity, List<IPermission> permissions) {
        for (IPermission permission : permissions) {
            if (!isGrantedPermission(activity, permission)
                    && !activity.shouldShowRequestPermissionRationale(permission.getPermissionName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the app's settings page; on return the callback gets the permissions sorted by state.
     */
    public static void startPermissionActivity(Activity activity, List<IPermission> permissions, OnPermissionCallback callback) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        PermissionFragmentFactory.launch(activity, new ActivityResultContracts.StartActivityForResult(), intent, () -> {
            List<IPermission> deniedList = getDeniedPermissions(activity, permissions);
            List<IPermission> grantedList = new ArrayList<>(permissions);
            grantedList.removeAll(deniedList);
            if (callback != null) {
                callback.onResult(grantedList, deniedList);
            }
        });
    }
}
