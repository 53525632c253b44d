package statusbar;

import android.app.Activity;
import android.media.AudioManager;
import android.view.WindowManager;

/**
 * Window settings of the full-screen media screens (player, wallpaper crop): system bars over the
 * content, full screen, and the volume keys on the media volume while a player is active.
 */
public class PlayerStatusHelper {

    public static void setActive(Activity activity, boolean active) {
        activity.setVolumeControlStream(active ? AudioManager.STREAM_MUSIC : AudioManager.USE_DEFAULT_STREAM_TYPE);
    }

    public static void setStatusBarTranslucent(Activity activity, boolean translucent) {
        setFlag(activity, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, translucent);
    }

    public static void setNavigationBarTranslucent(Activity activity, boolean translucent) {
        setFlag(activity, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, translucent);
    }

    public static void setFullScreen(Activity activity, boolean fullScreen) {
        setFlag(activity, WindowManager.LayoutParams.FLAG_FULLSCREEN, fullScreen);
    }

    private static void setFlag(Activity activity, int flag, boolean on) {
        if (on) {
            activity.getWindow().addFlags(flag);
        } else {
            activity.getWindow().clearFlags(flag);
        }
    }
}
