/*
 * Shows a non-cancellable consent dialog and reports the button pressed to the listener in
 * PrivacyParams. The agreed flag in the privacy_policy preferences is written only on agree. It is
 * read only when autoShow is set, so without autoShow the dialog appears on every call.
 */
package com.prisario.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;

import photography.sweet.selfie.camera.R;

/**
 * The privacy policy consent dialog. Agreeing is remembered; refusing is left to the listener
 * (the app closes), so the dialog comes back on the next start.
 */
public final class PrivacyPolicy {

    public static final int RESULT_AGREE = 0;
    public static final int RESULT_REFUSE = 1;

    private PrivacyPolicy() {
    }

    public static void show(Activity activity, PrivacyParams params) {
        SharedPreferences preferences = activity.getSharedPreferences("privacy_policy", Context.MODE_PRIVATE);
        if (params.isAutoShow() && preferences.getBoolean("agreed", false)) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.privacy_policy_title)
                .setMessage(R.string.privacy_policy_message)
                .setCancelable(false)
                .setPositiveButton(R.string.privacy_policy_agree, (dialog, which) -> {
                    // The flag is saved before the listener runs; apply writes it to disk
                    // asynchronously.
                    preferences.edit().putBoolean("agreed", true).apply();
                    notifyResult(params, RESULT_AGREE);
                })
                .setNegativeButton(R.string.privacy_policy_refuse, (dialog, which) -> notifyResult(params, RESULT_REFUSE))
                .show();
    }

    private static void notifyResult(PrivacyParams params, int result) {
        // A null listener is allowed; the answer is then dropped, though an agree is still saved.
        if (params.getListener() != null) {
            params.getListener().onResult(result);
        }
    }
}
