/*
 * Reads screen sizes, system bar heights and orientation from the context's resources, and sizes
 * dialogs from the screen's shorter side so they keep their width when the screen turns.
 */
package com.lb.library;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Falls back to 24 dp when the platform has no such dimension.
        return getSystemDimension(context, "status_bar_height", 24);
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimension(context, "navigation_bar_height", 48);
    }

    private static int getSystemDimension(Context context, String name, int defaultDp) {
        // Looks up the platform's own dimension by name. An id of 0 means there is none, so the dp
        // default is converted to pixels instead.
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : DensityUtil.dp2px(context, defaultDp);
    }

    public static int getScreenWidthPercent(Context context, float percent) {
        // percent is a fraction. For example, 0.8 on a screen 1080 pixels wide gives 864.
        return (int) (getScreenWidth(context) * percent);
    }

    /** Whether the screen is tablet sized (600 dp or more on its shorter side). */
    public static boolean isLargeScreen(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isLandscape(Context context) {
        return isLandscape(context.getResources().getConfiguration());
    }

    public static boolean isLandscape(Configuration configuration) {
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isActivityLandscape(Activity activity) {
        return isLandscape(activity);
    }

    /**
     * The width of a centred dialog: the ratio of the screen's shorter side, so it stays the same
     * when the screen turns.
     */
    public static int getDialogWidth(Context context, Configuration configuration, float ratio) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Takes the shorter side in dp, then multiplies by density and ratio. A 360x640 dp screen
        // at density 3 with ratio 0.9 gives 360*3*0.9 = 972 pixels in either orientation.
        return (int) (Math.min(configuration.screenWidthDp, configuration.screenHeightDp) * dm.density * ratio);
    }

    public static int getDialogWidth(Context context, float ratio) {
        return getDialogWidth(context, context.getResources().getConfiguration(), ratio);
    }

    public static void applyScreenSettings(Activity activity) {
        ActivityThemeUtil.apply(activity);
    }
}
