/*
 * Static helpers that route the app's ad, privacy and rating calls into the shared AdvManager and
 * AppWallManager singletons. initAds registers the count, activity filter, ad keys and an extra
 * activity class before anything else. showExitAd, showFeaturesAd and showMainAd each name one
 * interstitial key and pass a request built around the calling activity. adEnabled and forceShow
 * are process-wide static state. The exit and main paths clear adEnabled. handleViewIntent marks
 * an external launch, and showExitAd clears that mark.
 */
package app.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import adconfig.ActivityClassConfig;
import adconfig.ActivityConfig;
import adconfig.AdKeyConfig;
import adconfig.CountConfig;
import adconfig.DialogOptions;

import adrequest.ExitAdRequest;
import adrequest.FeatureAdRequest;
import adrequest.MainAdRequest;

import com.prisario.adv.AdvConfig;
import com.prisario.adv.AdvManager;
import com.prisario.adv.dialog.RateDialog;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.DefaultAppWallConfig;
import com.prisario.camera.activity.ActivityFeedback;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.privacy.PrivacyListener;
import com.prisario.privacy.PrivacyParams;
import com.prisario.privacy.PrivacyPolicy;
import com.lb.library.AndroidUtil;
import com.lb.library.DebugConfig;

import theme.ThemeManager;

public abstract class AdManager {
    /**
     * Process-wide switch read through isAdEnabled; only setAdEnabled writes it, and showExitAd
     * and showMainAd set it to false before requesting their ad.
     */
    private static boolean adEnabled;

    /**
     * Starts true, and showMainAd sets it back to true each time it runs.
     */
    public static boolean forceShow = true;

    /**
     * Only a VIEW, GET_CONTENT or PICK action sets the flag. Null intents and other actions leave
     * it as it is. The isExternalLaunch check skips the write when the flag is already set.
     */
    public static void handleViewIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (("android.intent.action.VIEW".equals(intent.getAction()) || "android.intent.action.GET_CONTENT".equals(intent.getAction()) || "android.intent.action.PICK".equals(intent.getAction())) && !AdvManager.getInstance().isExternalLaunch()) {
            AdvManager.getInstance().setExternalLaunch(true);
        }
    }

    /**
     * Shows the policy with auto-show on. Result 0 reports agreement to AdvManager, result 1 ends
     * the activity through AndroidUtil.end, and any other result does nothing.
     */
    public static void showPrivacyDialog(Activity activity) {
        PrivacyPolicy.show(activity,
                new PrivacyParams().setAutoShow(true).setListener(new PrivacyListener() {
                    @Override
                    public void onResult(int i) {
                        if (i == 0) {
                            AdvManager.getInstance().onPrivacyAgreed();
                        } else if (i == 1) {
                            AndroidUtil.end(activity);
                        }
                    }
                }));
    }

    /**
     * Status-bar lightness follows the current theme; the completion callback is empty, so the
     * rating outcome is ignored here.
     */
    public static void showRateDialog(Activity activity) {
        RateDialog.showRateDialog(activity, new DialogOptions().setStatusBarLight(ThemeManager.getInstance().getTheme().isStatusBarLight()), false, false, (rated, fromUser) -> {
        });
    }

    /**
     * The app wall is initialised before the ad manager. The ad config sets the count to 5 and
     * accepts activities that are instances of either BaseActivity. It declares the banner,
     * feature interstitial and native keys and adds ActivityFeedback as an activity class. Debug
     * mode is enabled only when DebugConfig.debug is set.
     */
    public static void initAds(Context context) {
        AppWallManager.getInstance().init(context, new DefaultAppWallConfig());
        AdvManager.getInstance().init(context, new AdvConfig().setCountConfig(countConfig -> ((CountConfig) countConfig).setCount(5))
                .setActivityConfig(activityConfig -> ((ActivityConfig) activityConfig).setActivityFilter(activity -> (activity instanceof BaseActivity | activity instanceof com.prisario.photoeditor.base.BaseActivity)))
                .setAdKeyConfig(adKeyConfig -> ((AdKeyConfig) adKeyConfig).addAdKey("ADMOB_BANNER").addAdKey("ADMOB_INTERSTITIAL_FEATURES").addAdKey("ADMOB_NATIVE"))
                .setActivityClassConfig(classConfig -> ((ActivityClassConfig) classConfig).addActivityClass(ActivityFeedback.class)));
        if (DebugConfig.debug) {
            AdvManager.getInstance().enableDebugMode();
        }
    }

    /**
     * Passes each touch event and its activity to AdvManager unchanged.
     */
    public static void dispatchTouch(Activity activity, MotionEvent motionEvent) {
        AdvManager.getInstance().onTouchEvent(activity, motionEvent);
    }

    public static boolean isAdEnabled() {
        return adEnabled;
    }

    public static void setAdEnabled(boolean enabled) {
        adEnabled = enabled;
    }

    /**
     * adEnabled is cleared before the request. The close listener is handed to the request, and
     * the external-launch flag set by handleViewIntent is reset right after the ad is requested.
     */
    public static void showExitAd(Activity activity, Runnable closeListener) {
        setAdEnabled(false);
        AdvManager.getInstance().showAd("ADMOB_INTERSTITIAL_EXIT", new ExitAdRequest(activity)
                .setDialogOptions(new DialogOptions().setStatusBarLight(false))
                .setCloseListener(closeListener));
        AdvManager.getInstance().setExternalLaunch(false);
    }


    /**
     * Requests the feature interstitial with limit 20, the caller's theme type and close listener;
     * unlike the exit and main paths, neither adEnabled nor forceShow is touched.
     */
    public static void showFeaturesAd(Activity activity, int themeType, Runnable closeListener) {
        AdvManager.getInstance().showAd("ADMOB_INTERSTITIAL_FEATURES", new FeatureAdRequest(activity, "camera", "main")
                .setLimit(20)
                .setThemeType(themeType)
                .setCloseListener(closeListener));
    }

    /**
     * Both flags change before showAd is called, so they are updated even if no ad ends up shown.
     */
    public static void showMainAd(Activity activity, Runnable closeListener) {
        forceShow = true;
        setAdEnabled(false);
        AdvManager.getInstance().showAd("ADMOB_INTERSTITIAL_MAIN", new MainAdRequest(activity).setCloseListener(closeListener));
    }

}
