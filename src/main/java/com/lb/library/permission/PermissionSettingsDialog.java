/*
 * Builder.build fills any missing text of the dialog params with defaults and sets the positive
 * button to open the app's details screen in system settings. The dialog's own dismiss-then-call
 * order means the settings screen starts after the dialog closes. The activity later receives the
 * result under the request code.
 */
package com.lb.library.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.lb.library.dialog.CommenMaterialDialog;

import photography.sweet.selfie.camera.R;

/**
 * Asks the user to grant a denied permission in the app's system settings; the settings screen is
 * started for a result with the request code.
 */
public class PermissionSettingsDialog {

    private final Activity activity;
    private final CommenMaterialDialog.Params params;

    private PermissionSettingsDialog(Activity activity, CommenMaterialDialog.Params params) {
        this.activity = activity;
        this.params = params;
    }

    public void show() {
        // Each call shows a new dialog with the same params; for a finishing activity nothing is
        // shown.
        CommenMaterialDialog.showCommenDialog(activity, params);
    }

    public static class Builder {
        private final Activity activity;
        private CommenMaterialDialog.Params params;
        private int requestCode;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setDialogParams(CommenMaterialDialog.Params params) {
            this.params = params;
            return this;
        }

        /**
         * Unset, the request code is 0.
         */
        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /**
         * Only null texts are filled, so caller texts are kept; example: a params with only a
         * title set gets the default message, open and cancel labels.
         */
        public PermissionSettingsDialog build() {
            if (params == null) {
                params = CommenMaterialDialog.Params.newParams(activity);
            }
            if (params.title == null) {
                params.title = activity.getString(R.string.lib_permission_settings_title);
            }
            if (params.message == null) {
                params.message = activity.getString(R.string.lib_permission_settings_message);
            }
            if (params.positiveText == null) {
                params.positiveText = activity.getString(R.string.lib_permission_settings_open);
            }
            if (params.negativeText == null) {
                params.negativeText = activity.getString(android.R.string.cancel);
            }
            // Any positive listener already on the params is replaced by this one.
            params.positiveListener = (dialog, which) -> {
                // The package URI selects this app's own details page in system settings.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivityForResult(intent, requestCode);
            };
            return new PermissionSettingsDialog(activity, params);
        }
    }
}
