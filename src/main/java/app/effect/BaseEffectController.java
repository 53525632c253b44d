package app.effect;

import kit.FuAiKit;
import kit.FuRenderKit;
import settings.LegacySharedPreferences;

/**
 * Base of the effect controllers of one page: activityPage is 0 for the camera, 1 for the save
 * page and 2 for the edit pages. Effects reach the render kit only while the page's data is
 * initialized (its render is running).
 */
public abstract class BaseEffectController {
    private static Preferences sharedPreferences;

    protected final int activityPage;
    protected final Preferences preferences;
    protected final FuRenderKit engine = FuRenderKit.getInstance();
    protected final FuAiKit cameraSettings = FuAiKit.getInstance();
    /**
     * The config that holds this controller; FuCameraConfig sets it.
     */
    FuCameraConfig host;
    protected boolean dataInitialized;
    /**
     * While set, the sticker cannot be changed.
     */
    protected boolean locked;

    protected BaseEffectController(int activityPage) {
        this.activityPage = activityPage;
        synchronized (BaseEffectController.class) {
            if (sharedPreferences == null) {
                sharedPreferences = new Preferences();
            }
        }
        this.preferences = sharedPreferences;
    }

    public void setDataInitialized(boolean initialized) {
        dataInitialized = initialized;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    /**
     * The stored effect values of the camera page.
     */
    public static class Preferences extends LegacySharedPreferences {

        Preferences() {
            super("fu_effect");
        }

        public float getFilterValue(String key, float defValue) {
            return getFloat("filter_" + key, defValue);
        }

        public void putFilterValue(String key, float value) {
            putFloat("filter_" + key, value);
        }
    }
}
