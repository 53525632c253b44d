package app.brightness;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * System bars of the preview screens: the preview is laid out under transparent bars, and the
 * navigation bar turns black when the picture does not reach it.
 */
public final class HdPreviewUtil {
    private HdPreviewUtil() {
    }

    public static void init(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    /**
     * previewUnderBars: the style shows the preview behind the bars.
     */
    public static void applyStyle(Activity activity, boolean previewUnderBars) {
        setPreviewMode(activity, !previewUnderBars);
    }

    /**
     * In preview mode the picture ends above the navigation bar, which gets a black background.
     */
    public static void setPreviewMode(Activity activity, boolean previewMode) {
        activity.getWindow().setNavigationBarColor(previewMode ? Color.BLACK : Color.TRANSPARENT);
    }
}
