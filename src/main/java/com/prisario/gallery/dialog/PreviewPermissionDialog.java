/*
 * Explains that storage access is needed. On OK it dismisses itself and requests the gallery
 * storage permissions, then starts a media source sync if enough access was granted. Cancel only
 * dismisses, and any dismissal notifies dnControl with the window.
 */
package com.prisario.gallery.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.gallery.base.BaseDialog;

import gallery.database.SourceSyncManager;

import permission.PermissionHelper;

import photography.sweet.selfie.camera.R;

import app.camera.mode.PermissionNames;
import app.permission.request.DialogPermissionRequester;

public class PreviewPermissionDialog extends BaseDialog {

    public PreviewPermissionDialog(Context context) {
        super(context);
    }

    @Override
    protected View getContentView() {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_preview_permission, null);
        PreviewPermissionDialog sync = this;
        convertView.findViewById(R.id.dialog_button_ok).setOnClickListener(view -> {
            sync.dismiss();
            PermissionHelper.with(sync.mContext).permissions(com.prisario.gallery.base.BaseActivity.STORAGE_PERMISSIONS).requester(new DialogPermissionRequester(2)).onResult((i, list) -> {
                // The result arguments are not inspected; grants are re-read instead. On API 34
                // and above, the selected-media permissions or all of the camera BaseActivity's
                // gallery permissions are enough. Otherwise, or when neither holds, the sync
                // starts only if every storage permission is granted.
                if (Build.VERSION.SDK_INT >= 34 && (PermissionHelper.isGranted(sync.mContext, PermissionNames.getSelectedMediaPermissions()) || PermissionHelper.isAllGranted(sync.mContext, BaseActivity.GALLERY_PERMISSIONS))) {
                    SourceSyncManager.getInstance().startSync();
                } else if (PermissionHelper.isAllGranted(sync.mContext, com.prisario.gallery.base.BaseActivity.STORAGE_PERMISSIONS)) {
                    SourceSyncManager.getInstance().startSync();
                }
            });
        });
        convertView.findViewById(R.id.dialog_button_cancel).setOnClickListener(view -> sync.dismiss());
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dnControl != null) {
                    dnControl.onDialogDismiss(getWindow());
                }
            }
        });
        return convertView;
    }
}
