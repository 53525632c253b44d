package app.permission.request;

import android.app.Activity;
import android.content.DialogInterface;

import h5.c_2;
import h5.d_2;
import h5.e_2;
import h5.f_2;
import h5.h_2;

import java.util.List;

import app.permission.a_2;

/**
 * a and b pass their arguments unchanged to e_2. c decides whether a dialog is shown before
 * results reach the callback.
 */
public abstract class BasePermissionRequester implements f_2 {

    @Override
    public void a(Activity activity, List deniedPermissions, a_2 chain, d_2 disc, c_2 callback) {
        e_2.a(this, activity, deniedPermissions, chain, disc, callback);
    }

    @Override
    public void b(Activity activity, List forwardList, a_2 chain, d_2 disc, c_2 callback) {
        e_2.c(this, activity, forwardList, chain, disc, callback);
    }

    @Override
    public void c(final Activity activity, boolean allGranted, final List grantedPermissions, final List deniedPermissions, final List permanentDeniedPermissions, final c_2 callback) {
        // Without a callback there is nobody to report to, so no dialog is shown either.
        if (callback== null) {
            return;
        }
        if (permanentDeniedPermissions.isEmpty()) {
            callback.a(grantedPermissions, deniedPermissions);
            return;
        } else if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // Computed once. It picks both the dialog wording and the action of the positive button.
        final boolean askAgain = h_2.i(activity, permanentDeniedPermissions);
        showRationale(activity,askAgain,  (d, which) -> {
            d.dismiss();
            if (askAgain) {
                h_2.o(activity, permanentDeniedPermissions, callback);
            } else {
                requestPermissions(activity, permanentDeniedPermissions, callback);
            }

        },(d, which) -> {
            d.dismiss();
            callback.a(grantedPermissions, deniedPermissions);
        });
    }

    protected abstract void showRationale(Activity activity,boolean askAgain, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener);

    protected abstract void requestPermissions(Activity activity, List permissions, final c_2 callback);
}
