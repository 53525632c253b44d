/*
 * Supplies the content view and window setup for an ActivityAccredit screen. createView inflates
 * the layout, tints its background by theme, sizes the scrolling panel to 0.9 of the screen width
 * and wires the confirm and cancel buttons to the given runnables. The panel is kept in a field so
 * that setFullWidth can later widen it, which means setFullWidth does nothing until createView has
 * run. setupWindow styles the system bars and, in portrait, hides the navigation bar in sticky
 * immersive mode.
 */
package app.dialog;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import filedialog.AccreditDialog;

import com.prisario.file.dialog.ActivityAccredit;
import com.lb.library.ScreenUtil;
import com.lb.library.StatusBarUtil;

import app.theme.ThemeStyle;

import photography.sweet.selfie.camera.R;

import theme.ThemeManager;

public class AccreditDialogView implements AccreditDialog {
    /**
     * Panel from the most recent createView call; it is null before that, which setFullWidth
     * checks.
     */
    private View scrollView;

    public AccreditDialogView() {
    }

    @Override
    public View createView(ActivityAccredit dialog, Runnable confirmRunnable, Runnable cancelRunnable) {
        View dialogView = LayoutInflater.from(dialog).inflate(R.layout.dialog_accredit_sd, null);
        scrollView = dialogView.findViewById(R.id.guide_dialog_scroll_view);
        ThemeStyle theme = (ThemeStyle) ThemeManager.getInstance().getTheme();
        Resources res = dialog.getResources();
        // Night styling is chosen by whether the current theme reports a light navigation bar.
        boolean nightMode = theme.isNavigationBarLight();
        Drawable d = res.getDrawable(R.drawable.camera_dialog_background);
        int color = nightMode ? res.getColor(R.color.dialog_background_night_color) : Color.WHITE;
        // LightingColorFilter multiplies each channel by the color and then adds 1, so white
        // leaves the drawable nearly unchanged while the night color darkens it.
        d.setColorFilter(new LightingColorFilter(color, 1));
        scrollView.setBackground(d);
        ViewGroup.LayoutParams lp = scrollView.getLayoutParams();
        lp.width = ScreenUtil.getScreenWidthPercent(dialog, 0.9f);
        scrollView.setLayoutParams(lp);
        dialogView.findViewById(R.id.dialog_button_confirm).setOnClickListener(v -> confirmRunnable.run());
        TextView button = dialogView.findViewById(R.id.dialog_button_cancel);
        button.setOnClickListener(v -> cancelRunnable.run());
        // Alpha 0xB3 is 179 of 255, about 70% opacity: translucent white in night mode,
        // translucent black otherwise.
        button.setTextColor(nightMode ? 0xB3ffffff : 0xB3000000);
        return dialogView;
    }

    @Override
    public void setupWindow(ActivityAccredit activity, boolean portrait) {
        StatusBarUtil.initWindow(activity);
        ThemeStyle theme = (ThemeStyle) ThemeManager.getInstance().getTheme();
        StatusBarUtil.setWindowBarStyle(activity.getWindow(), false, 0, true, true, 0);
        if (portrait) {
            Window window = activity.getWindow();
            if (window != null) {
                // With IMMERSIVE_STICKY, a swipe shows the hidden navigation bar briefly before it
                // hides again on its own.
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }

    @Override
    public void setFullWidth(ActivityAccredit activity, boolean fullWidth) {
        if (scrollView != null) {
            ViewGroup.LayoutParams lp = scrollView.getLayoutParams();
            // Replaces the 0.9 screen-width value set in createView with the full width of the
            // parent.
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            scrollView.setLayoutParams(lp);
        }
    }
}
