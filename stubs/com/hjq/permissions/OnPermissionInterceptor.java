/*
 * Stand-in for XXPermissions (com.github.getActivity:XXPermissions, not served): the hooks around
 * a request. By default a request is dispatched as it comes, and its result goes straight to the
 * callback.
 */
package com.hjq.permissions;

import android.app.Activity;

import com.hjq.permissions.fragment.factory.PermissionFragmentFactory;
import com.hjq.permissions.permission.base.IPermission;

import java.util.ArrayList;
import java.util.List;

public interface OnPermissionInterceptor {

    default void launchPermissionRequest(Activity activity, List<IPermission> requestList, PermissionFragmentFactory fragmentFactory,
                                         OnPermissionDescription description, OnPermissionCallback callback) {
        dispatchPermissionRequest(activity, requestList, fragmentFactory, description, callback);
    }

    /**
     * Runs the system request, then sorts the permissions by their state after the answer.
     */
    default void dispatchPermissionRequest(Activity activity, List<IPermission> requestList, PermissionFragmentFactory fragmentFactory,
                                           OnPermissionDescription description, OnPermissionCallback callback) {
        fragmentFactory.request(activity, requestList, () -> {
            List<IPermission> deniedList = XXPermissions.getDeniedPermissions(activity, requestList);
            List<IPermission> grantedList = new ArrayList<>(requestList);
            grantedList.removeAll(deniedList);
            onRequestPermissionEnd(activity, deniedList.isEmpty(), grantedList, deniedList, deniedList, callback);
        });
    }

    /**
     * refusedList holds the permissions refused in the request just made; it is empty when no
     * request was needed.
     */
    default void onRequestPermissionEnd(Activity activity, boolean allGranted, List<IPermission> grantedList, List<IPermission> deniedList,
                                        List<IPermission> refusedList, OnPermissionCallback callback) {
        if (callback != null) {
            callback.onResult(grantedList, deniedList);
        }
    }
}
