package com.prisario.adv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the app's page in the store so the user can rate it there.
 */
public class RateHandler {

    private String packageName;

    public void init(Context context) {
        packageName = context.getPackageName();
    }

    public void openRate(Activity activity, boolean fromExit) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (Exception e) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            } catch (Exception ignored) {
                // no store and no browser
            }
        }
    }
}
