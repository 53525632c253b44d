package z1;

import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.prisario.gallery.base.BaseGalleryActivity;

/**
 * Keeps a hidden navigation bar hidden while a dialog of the screen shows: the dialog window is
 * not focusable until it is shown with the screen's system UI flags, and the bar is hidden again
 * when the dialog goes away. Bottom dialogs are laid out over the navigation bar area.
 */
public class DnControl {
    private final BaseGalleryActivity activity;
    private final boolean active;
    private final int gravity;

    public DnControl(BaseGalleryActivity activity, int gravity) {
        this.activity = activity;
        this.active = activity.isNavigationHide();
        this.gravity = gravity;
    }

    public void attachWindow(Window window) {
        if (active && window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            if (gravity == Gravity.BOTTOM) {
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }
    }

    public void onShow(Window window) {
        if (active && window != null) {
            window.getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    public void onDialogDismiss(Window window) {
        if (active) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
