/*
 * Stand-in for XXPermissions (com.github.getActivity:XXPermissions, not served): sends the user to
 * the app's settings page for permissions that are granted there, through the AndroidX fragment.
 */
package com.hjq.permissions.fragment.impl.support;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class PermissionFragmentSupportBySpecial extends PermissionFragmentSupport {

    @Override
    protected void launch() {
        startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getActivity().getPackageName(), null)), getRequestCode());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        finish(requestCode);
    }
}
