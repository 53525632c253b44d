/*
 * Stand-in for XXPermissions (com.github.getActivity:XXPermissions, not served): what runs the
 * system request. The library's factories of permission fragments are kept in the app's tree
 * (app.permission.PermissionRequester); the settings page is opened through the activity's result
 * registry, which calls startActivityForResult and delivers the answer back here.
 */
package com.hjq.permissions.fragment.factory;

import android.app.Activity;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class PermissionFragmentFactory {

    private static final AtomicInteger sNextKey = new AtomicInteger();

    /**
     * Asks the system for the permissions; onResult runs on the main thread once it answers.
     */
    public abstract void request(Activity activity, List<IPermission> permissions, Runnable onResult);

    /**
     * Launches the contract once through the activity's registry and unregisters on the answer.
     */
    public static <I> void launch(Activity activity, ActivityResultContract<I, ?> contract, I input, Runnable onResult) {
        @SuppressWarnings("unchecked")
        ActivityResultLauncher<I>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "permission_request#" + sNextKey.getAndIncrement(), contract, result -> {
                    launcher[0].unregister();
                    onResult.run();
                });
        launcher[0].launch(input);
    }
}
