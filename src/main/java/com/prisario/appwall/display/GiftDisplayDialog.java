/*
 * Shows one promoted app in an alert dialog with its title and details. The install button hands
 * the gift to the app wall manager, which starts the app when installed and otherwise opens its
 * store link.
 */
package com.prisario.appwall.display;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;

import photography.sweet.selfie.camera.R;

/**
 * Presents one promoted app; the install button opens it in the store.
 */
public final class GiftDisplayDialog {

    private GiftDisplayDialog() {
    }

    public static void showDialog(Activity activity, GiftEntity gift, DialogInterface.OnDismissListener dismissListener) {
        // The dismiss listener runs however the dialog closes, after either button or a cancel.
        new AlertDialog.Builder(activity)
                .setTitle(gift.getTitle())
                .setMessage(gift.getDetails())
                .setPositiveButton(R.string.appwall_install, (dialog, which) -> AppWallManager.getInstance().openGift(gift))
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(dismissListener)
                .show();
    }
}
