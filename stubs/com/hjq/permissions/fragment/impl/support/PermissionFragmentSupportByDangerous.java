/*
 * Stand-in for XXPermissions (com.github.getActivity:XXPermissions, not served): asks for runtime
 * permissions through the AndroidX fragment.
 */
package com.hjq.permissions.fragment.impl.support;

public class PermissionFragmentSupportByDangerous extends PermissionFragmentSupport {

    @Override
    protected void launch() {
        requestPermissions(getPermissions().toArray(new String[0]), getRequestCode());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        finish(requestCode);
    }
}
