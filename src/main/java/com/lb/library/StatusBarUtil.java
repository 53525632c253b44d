/*
 * Styles the status and navigation bars: their colours, whether content lays out behind them, and
 * light or dark icons. It does this through window flags and the decor view's system UI visibility
 * flags. setStyle and hideSystemBars replace the whole visibility word, while the single-bar
 * methods toggle one bit through setFlag and keep the rest, so the order of calls decides which
 * flags survive. Most of the remaining methods are other names that forward to setStyle,
 * setLightStatusBar or fitStatusBarMargin.
 */
package com.lb.library;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status and navigation bar styles. The target is an Activity, a Dialog or a Window.
 */
public class StatusBarUtil {

    private static Window getWindow(Object target) {
        if (target instanceof Activity) {
            return ((Activity) target).getWindow();
        } else if (target instanceof Dialog) {
            return ((Dialog) target).getWindow();
        }
        // Any other target is cast as a Window; a null target gives null, which setStyle checks
        // for.
        return (Window) target;
    }

    private static void setFlag(View decor, int flag, boolean on) {
        int flags = decor.getSystemUiVisibility();
        // Reading before writing keeps the other visibility bits. For example, flags 0x500 with
        // 0x2000 turned on give 0x2500, and turning it off clears only 0x2000.
        decor.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }

    /**
     * Lays the content out behind both bars and colours them; a light bar gets dark icons.
     */
    public static void setStyle(Object target, boolean hideStatusBar, int statusBarColor,
                                boolean lightStatusBar, boolean lightNavigationBar, int navigationBarColor) {
        Window window = getWindow(target);
        if (window == null) {
            return;
        }
        // Translucent bars would take the place of the colours set below, so they are cleared. The
        // window is also told to draw the bar backgrounds itself, which the bar colours need in
        // order to show.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
        window.setNavigationBarColor(navigationBarColor);
        // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets content draw behind the status bar while the
        // insets stay fixed, whether or not the bar is shown.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (hideStatusBar) {
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (lightStatusBar) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // The light navigation bar flag exists from API 26; below that the request is ignored.
        if (lightNavigationBar && Build.VERSION.SDK_INT >= 26) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        // Sets the whole flag word, so visibility flags set earlier, such as hidden navigation,
        // are replaced.
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /**
     * Lets the window draw the bar backgrounds itself, for the styles set after.
     */
    public static void initWindow(Object target) {
        Window window = getWindow(target);
        // Sets the same window flags as setStyle without touching colours or visibility flags.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    /**
     * A transparent status bar with the content laid out behind it; light gives dark icons. The
     * navigation bar is left as it is.
     */
    public static void setLightStatusBar(Activity activity, boolean light) {
        Window window = activity.getWindow();
        // Only translucent status is cleared here; the navigation bar keeps its own setting.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // Added to the flags already set, unlike setStyle, which replaces them.
        setFlag(decor, View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, true);
        setFlag(decor, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
    }

    /**
     * A status bar of the given colour above the content.
     */
    public static void setStatusBarColor(Activity activity, boolean light, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        // The light flag switches the icons to dark. Layout flags are left alone, so whether
        // content sits under the bar depends on earlier calls.
        setFlag(window.getDecorView(), View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
    }

    public static void setNavigationBarColor(Activity activity, int color, boolean light) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(color);
        // The light navigation flag exists only from API 26; on older levels only the colour is
        // applied.
        if (Build.VERSION.SDK_INT >= 26) {
            setFlag(window.getDecorView(), View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, light);
        }
    }

    public static void applySystemBars(Activity activity) {
        // Transparent bars, light icons off, and content laid out behind the status bar.
        setStyle(activity, false, Color.TRANSPARENT, false, false, Color.TRANSPARENT);
    }

    public static void hideSystemBars(Window window) {
        // Hides both bars and replaces all earlier flags. IMMERSIVE_STICKY lets a swipe show the
        // bars briefly before they hide again, and the LAYOUT flags keep the content from moving
        // when they appear.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Gives a spacer view the height of the status bar, for content laid out behind it.
     */
    public static void fitStatusBarMargin(View view) {
        // A null view is ignored.
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view without layout params, such as one not yet added to a parent, is left unchanged.
        if (lp != null) {
            // The height comes from the platform's status bar dimension, or 24 dp when there is
            // none.
            lp.height = getStatusBarHeight(view.getContext());
            // Setting the params again requests a new layout, so the new height takes effect.
            view.setLayoutParams(lp);
        }
    }

    public static int getStatusBarHeight(Context context) {
        return ScreenUtil.getStatusBarHeight(context);
    }

    // The same calls under the other names callers use.

    public static void setupSystemBars(Window window, boolean hideStatusBar, int statusBarColor,
                                       boolean lightStatusBar, boolean lightNavigationBar, int navigationBarColor) {
        setStyle(window, hideStatusBar, statusBarColor, lightStatusBar, lightNavigationBar, navigationBarColor);
    }

    public static void setWindowBarStyle(Window window, boolean hideStatusBar, int statusBarColor,
                                         boolean lightStatusBar, boolean lightNavigationBar, int navigationBarColor) {
        setStyle(window, hideStatusBar, statusBarColor, lightStatusBar, lightNavigationBar, navigationBarColor);
    }

    public static void setBarStyle(Object target, boolean hideStatusBar, int statusBarColor, boolean light, int navigationBarColor) {
        // One light value sets the icons of both the status bar and the navigation bar.
        setStyle(target, hideStatusBar, statusBarColor, light, light, navigationBarColor);
    }

    public static void setStatusBarStyle(Activity activity, boolean hideStatusBar, int statusBarColor,
                                         boolean lightStatusBar, boolean lightNavigationBar, int navigationBarColor) {
        setStyle(activity, hideStatusBar, statusBarColor, lightStatusBar, lightNavigationBar, navigationBarColor);
    }

    public static void setStatusBarStyle(Activity activity, boolean light) {
        setLightStatusBar(activity, light);
    }

    public static void applyStatusBarStyle(Activity activity, boolean light) {
        setLightStatusBar(activity, light);
    }

    public static void applyStatusBar(Activity activity, boolean light) {
        setLightStatusBar(activity, light);
    }

    public static void setLightMode(Activity activity, boolean light) {
        setLightStatusBar(activity, light);
    }

    public static void setStatusBarMode(Activity activity, boolean light) {
        setLightStatusBar(activity, light);
    }

    public static void setupStatusBar(Activity activity, boolean light) {
        setLightStatusBar(activity, light);
    }

    public static void setTranslucent(Activity activity, boolean light) {
        setLightStatusBar(activity, light);
    }

    public static void setStatusBarPadding(View view) {
        fitStatusBarMargin(view);
    }

    public static void setStatusBarSpace(View view) {
        fitStatusBarMargin(view);
    }

    public static void fitStatusBarHeight(View view) {
        fitStatusBarMargin(view);
    }
}
