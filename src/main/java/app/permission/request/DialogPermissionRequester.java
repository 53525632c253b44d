/*
 * Supplies the dialogs and the re-request step for the base class's end hook, choosing message
 * text from an integer request type. With askAgain set it shows ask-again wording and an
 * open-permission button; otherwise it shows first-time rationale wording with OK. Both dialogs
 * are non-cancelable, so the user must press a button and one of the two listeners always runs. A
 * re-request installs a new requester of the same type as interceptor, so a second permanent
 * denial goes through the same dialogs.
 */
package app.permission.request;

import app.camera.CameraDialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.ffmpegtrimlib.R;
import com.lb.library.dialog.CommenMaterialDialog;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

import app.camera.mode.PermissionNames;

public class DialogPermissionRequester extends BasePermissionRequester {
    // 2 and 5: storage, 3: camera, 4: audio, 6: location, 7: storage and audio
    private final int requestType;

    /**
     * A type outside the mapped values leaves the dialog message unset; the title and buttons
     * still appear.
     */
    public DialogPermissionRequester(int requestType) {
        this.requestType = requestType;
    }

    /**
     * Builds the dialog shown when the permissions are do-not-ask-again; its positive text is the
     * open-permission string rather than OK.
     */
    private void showAskAgainDialog(Activity activity, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        CommenMaterialDialog.Params builder = CameraDialogs.createCommonDialog(activity);
        builder.title = activity.getString(R.string.permission_title);
        builder.negativeText = activity.getString(android.R.string.cancel);
        builder.positiveText = activity.getString(R.string.permission_open);
        if (this.requestType == 3) {
            builder.message = activity.getString(photography.sweet.selfie.camera.R.string.m_permissions_camera_ask_again);
        } else if (this.requestType == 2) {
            // From API 33 the message is the API 33 request text and its ask-again text joined by
            // a newline; older releases use a single ask-again string.
            if (Build.VERSION.SDK_INT >= 33) {
                builder.message = activity.getString(photography.sweet.selfie.camera.R.string.permission_storage_ask_sdk33) + "\n" + activity.getString(photography.sweet.selfie.camera.R.string.permission_storage_ask_again_sdk33);
            } else {
                builder.message = activity.getString(R.string.permission_storage_ask_again);
            }
        } else if (this.requestType == 5) {
            if (Build.VERSION.SDK_INT >= 33) {
                builder.message = activity.getString(photography.sweet.selfie.camera.R.string.permission_storage_ask_sdk33) + "\n" + activity.getString(photography.sweet.selfie.camera.R.string.permission_storage_ask_again_sdk33);
            } else {
                builder.message = activity.getString(R.string.permission_storage_ask_again);
            }
        } else if (this.requestType == 6) {
            builder.message = activity.getString(photography.sweet.selfie.camera.R.string.m_permissions_location_ask_again);
        } else if (this.requestType == 4) {
            builder.message = activity.getString(photography.sweet.selfie.camera.R.string.m_permissions_audio_ask_again);
        } else if (this.requestType == 7) {
            // Storage counts as granted from API 30 without any check, so from there only the
            // audio text can be chosen; below 30 the storage permissions are actually checked.
            boolean storageGranted = Build.VERSION.SDK_INT >= 30 || XXPermissions.isGrantedPermissions(activity, BaseActivity.STORAGE_PERMISSIONS);
            boolean recordGranted = XXPermissions.isGrantedPermissions(activity, PermissionNames.getRecordPermissions());
            // Example: on API 29 with neither granted, both texts are joined by a newline; with
            // storage granted and audio denied, only the audio text is shown.
            if (!storageGranted && !recordGranted) {
                builder.message = activity.getString(R.string.permission_storage_ask_again) + "\n" + activity.getString(photography.sweet.selfie.camera.R.string.m_permissions_audio_ask_again);
            } else if (!recordGranted) {
                builder.message = activity.getString(photography.sweet.selfie.camera.R.string.m_permissions_audio_ask_again);
            } else if (!storageGranted) {
                builder.message = activity.getString(R.string.permission_storage_ask_again);
            }
        }
        // Back presses and outside touches cannot close the dialog, so it ends only through a
        // button whose listener finishes the request.
        builder.cancelable = false;
        builder.canceledOnTouchOutside = false;
        builder.positiveListener = positiveListener;
        builder.negativeListener = negativeListener;
        CommenMaterialDialog.showCommenDialog(activity, builder);
    }

    /**
     * Builds the first-time rationale dialog with the same title and cancel button as the
     * ask-again dialog. For type 7 it always names both storage and audio, without checking which
     * one is already granted.
     */
    private void showRationaleDialog(Activity activity, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        CommenMaterialDialog.Params builder = CameraDialogs.createCommonDialog(activity);
        builder.title = activity.getString(R.string.permission_title);
        builder.negativeText = activity.getString(android.R.string.cancel);
        builder.positiveText = activity.getString(android.R.string.ok);
        if (this.requestType == 3) {
            builder.message = activity.getString(photography.sweet.selfie.camera.R.string.m_permissions_camera_ask);
        } else if (this.requestType == 2) {
            if (Build.VERSION.SDK_INT >= 33) {
                builder.message = activity.getString(photography.sweet.selfie.camera.R.string.permission_storage_ask_sdk33);
            } else {
                builder.message = activity.getString(R.string.permission_storage_ask);
            }
        } else if (this.requestType == 5) {
            if (Build.VERSION.SDK_INT >= 33) {
                builder.message = activity.getString(photography.sweet.selfie.camera.R.string.permission_storage_ask_sdk33);
            } else {
                builder.message = activity.getString(R.string.permission_storage_ask);
            }
        } else if (this.requestType == 6) {
            builder.message = activity.getString(photography.sweet.selfie.camera.R.string.m_permissions_location_ask);
        } else if (this.requestType == 4) {
            builder.message = activity.getString(photography.sweet.selfie.camera.R.string.m_permissions_audio_ask);
        } else if (this.requestType == 7) {
            builder.message = activity.getString(R.string.permission_storage_ask) + "\n" + activity.getString(photography.sweet.selfie.camera.R.string.m_permissions_audio_ask);
        }
        builder.cancelable = false;
        builder.canceledOnTouchOutside = false;
        builder.positiveListener = positiveListener;
        builder.negativeListener = negativeListener;
        CommenMaterialDialog.showCommenDialog(activity, builder);
    }

    @Override
    protected void requestPermissions(Activity activity, List permissions, final OnPermissionCallback callback) {
        // A fresh interceptor of the same type handles this request's end, so another permanent
        // denial shows these dialogs again.
        XXPermissions.with(activity).permissions(permissions).interceptor(new DialogPermissionRequester(requestType)).request(callback);
    }


    @Override
    protected void showRationale(Activity activity, boolean askAgain, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        // askAgain comes from the base class's do-not-ask-again check.
        if (askAgain) {
            showAskAgainDialog(activity, positiveListener, negativeListener);
        } else {
            showRationaleDialog(activity, positiveListener, negativeListener);
        }
    }
}
