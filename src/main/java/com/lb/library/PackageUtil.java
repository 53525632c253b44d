/*
 * Checks whether a package is installed and opens its app-store page through a market URI.
 */
package com.lb.library;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class PackageUtil {

    public static boolean isInstalled(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra details, since only the package's existence matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static Uri getMarketUri(String packageName) {
        return Uri.parse("market://details?id=" + packageName);
    }

    /**
     * Opens the app store page; returns false when no app can show it.
     */
    public static boolean openMarket(Context context, Uri uri) {
        try {
            // NEW_TASK lets this start from a context that is not an activity. When no app handles
            // the market scheme, startActivity throws and false is returned.
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
