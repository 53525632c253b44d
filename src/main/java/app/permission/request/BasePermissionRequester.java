/*
 * Acts as a permission-request interceptor that keeps the library's default launch and dispatch
 * steps and takes over only the end of a request. When some permissions come back permanently
 * denied, it asks the subclass to show a dialog. The positive button then either opens the
 * library's permission settings page or re-requests, depending on whether the library reports
 * those permissions as do-not-ask-again. Otherwise, and on the negative button, the callback gets
 * the original results directly.
 */
package app.permission.request;

import android.app.Activity;
import android.content.DialogInterface;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.OnPermissionDescription;
import com.hjq.permissions.OnPermissionInterceptor;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.fragment.factory.PermissionFragmentFactory;

import java.util.List;

/**
 * The launch and dispatch hooks keep the default behaviour. The end hook decides whether a
 * dialog is shown before results reach the callback.
 */
public abstract class BasePermissionRequester implements OnPermissionInterceptor {

    @Override
    public void launchPermissionRequest(Activity activity, List deniedPermissions, PermissionFragmentFactory chain, OnPermissionDescription disc, OnPermissionCallback callback) {
        OnPermissionInterceptor.super.launchPermissionRequest(activity, deniedPermissions, chain, disc, callback);
    }

    @Override
    public void dispatchPermissionRequest(Activity activity, List forwardList, PermissionFragmentFactory chain, OnPermissionDescription disc, OnPermissionCallback callback) {
        OnPermissionInterceptor.super.dispatchPermissionRequest(activity, forwardList, chain, disc, callback);
    }

    @Override
    public void onRequestPermissionEnd(final Activity activity, boolean allGranted, final List grantedPermissions, final List deniedPermissions, final List permanentDeniedPermissions, final OnPermissionCallback callback) {
        // Without a callback there is nobody to report to, so no dialog is shown either.
        if (callback== null) {
            return;
        }
        // Only permanent denials lead to a dialog; ordinary denials are reported at once, whatever
        // state the activity is in.
        if (permanentDeniedPermissions.isEmpty()) {
            callback.onResult(grantedPermissions, deniedPermissions);
            return;
        } else if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        // True when the library reports the permanently denied permissions as do-not-ask-again; it
        // picks both the dialog wording and what the positive button does.
        final boolean askAgain = XXPermissions.isDoNotAskAgainPermissions(activity, permanentDeniedPermissions);
        // Only the permanently denied list is retried, and the same callback receives that
        // outcome. The settings page is used when askAgain is true, since a plain request cannot
        // prompt for such permissions.
        showRationale(activity,askAgain,  (d, which) -> {
            d.dismiss();
            if (askAgain) {
                XXPermissions.startPermissionActivity(activity, permanentDeniedPermissions, callback);
            } else {
                requestPermissions(activity, permanentDeniedPermissions, callback);
            }

        },(d, which) -> {
            // Declining reports the original granted and denied lists unchanged.
            d.dismiss();
            callback.onResult(grantedPermissions, deniedPermissions);
        });
    }

    /**
     * Must show a dialog wired to both listeners; askAgain tells which wording applies.
     */
    protected abstract void showRationale(Activity activity,boolean askAgain, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener);

    /**
     * Re-requests the given permissions and delivers their result to callback.
     */
    protected abstract void requestPermissions(Activity activity, List permissions, final OnPermissionCallback callback);
}
