package player;

import android.app.Activity;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;

import com.prisario.adv.NativeAdsContainer;
import com.prisario.gallery.activity.VideoPlayActivity;
import com.prisario.gallery.entity.ImageEntity;

/**
 * Window and video-size handling of the full-screen player.
 */
public class PlayerWindowHelper {

    public static void setSystemBarColor(Activity activity, int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
        activity.getWindow().setNavigationBarColor(color);
    }

    /**
     * Lays the content out behind the system bars; with fullscreen the status bar is hidden too.
     */
    public static void initWindow(Activity activity, boolean fullscreen) {
        if (fullscreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        applyWindowFlags(activity);
    }

    public static void applyWindowFlags(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    /**
     * Sizes the video view in its parent: scaleType 0 fits the video, 1 fills (crops), 2 stretches,
     * 3 shows it at its own size; zoom multiplies the result. The cover view takes the same size.
     */
    public static void applyScale(Activity activity, TextureView view, View cover, int scaleType, float zoom) {
        View parent = (View) view.getParent();
        ImageEntity video = PlaybackManager.getInstance().getCurrentVideo();
        if (parent == null || video == null || video.getWidth() <= 0 || video.getHeight() <= 0) {
            return;
        }
        int pw = parent.getWidth();
        int ph = parent.getHeight();
        boolean turned = video.getOrientation() % 180 != 0;
        float vw = turned ? video.getHeight() : video.getWidth();
        float vh = turned ? video.getWidth() : video.getHeight();
        float fit = Math.min(pw / vw, ph / vh);
        float fill = Math.max(pw / vw, ph / vh);
        float sx = scaleType == 1 ? fill : scaleType == 2 ? pw / vw : scaleType == 3 ? 1 : fit;
        float sy = scaleType == 1 ? fill : scaleType == 2 ? ph / vh : scaleType == 3 ? 1 : fit;
        // The texture view fills the parent; its scale brings the video to the wanted size.
        view.setScaleX(vw * sx * zoom / pw);
        view.setScaleY(vh * sy * zoom / ph);
        if (cover != null) {
            cover.setScaleX(view.getScaleX());
            cover.setScaleY(view.getScaleY());
        }
    }

    /**
     * Loads a native ad into the container; the ad space shows only if one arrived.
     */
    public static void loadNativeAds(VideoPlayActivity activity, NativeAdsContainer container) {
        container.load();
        activity.showNativeAds();
    }
}
