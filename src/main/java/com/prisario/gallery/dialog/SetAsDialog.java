/*
 * Offers four uses of one picture from a dialog. The home, lock or both choices go to
 * SetWallpaperActivity, and the fourth sends an ATTACH_DATA intent with the picture's Uri to a
 * chooser. Each choice dismisses the dialog first and then starts its action.
 */
package com.prisario.gallery.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.prisario.gallery.activity.SetWallpaperActivity;
import com.prisario.gallery.base.BaseDialog;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.UriUtil;

import photography.sweet.selfie.camera.R;

/**
 * "Set as": the picture becomes the wallpaper of the home screen, the lock screen or both, cropped
 * on SetWallpaperActivity, or is handed to another app (contact photo and the like).
 */
public class SetAsDialog extends BaseDialog {
    private final Activity activity;
    private final ImageEntity entity;

    /**
     * Private, so the dialog is made only through show, which builds and shows it at once.
     */
    private SetAsDialog(Activity activity, ImageEntity entity) {
        super(activity);
        this.activity = activity;
        this.entity = entity;
    }

    public static void show(Activity activity, ImageEntity entity) {
        new SetAsDialog(activity, entity).show();
    }

    @Override
    protected View getContentView() {
        // Inflated without a parent, so the dialog decides the content's layout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_set_as, null);
        view.findViewById(R.id.set_home_screen).setOnClickListener(v -> {
            // The dialog closes before the next screen starts, so it does not stay above it.
            dismiss();
            SetWallpaperActivity.setHomeScreen(activity, entity);
        });
        view.findViewById(R.id.set_lock_screen).setOnClickListener(v -> {
            dismiss();
            SetWallpaperActivity.setLockScreen(activity, entity);
        });
        view.findViewById(R.id.set_both_screen).setOnClickListener(v -> {
            dismiss();
            SetWallpaperActivity.setBothScreen(activity, entity);
        });
        view.findViewById(R.id.set_as_other).setOnClickListener(v -> {
            dismiss();
            // The receiving app gets the picture as data with an image type and read access to its
            // content Uri.
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA).setDataAndType(UriUtil.getUri(mContext, entity.getPath()), "image/*")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // When nothing can take the intent, the failure is printed and the dialog is already
            // closed.
            try {
                mContext.startActivity(Intent.createChooser(intent, mContext.getString(R.string.set_up_photos)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        return view;
    }
}
