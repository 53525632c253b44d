package language;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import app.camera.CameraPrefs;

/**
 * Applies the app's language to every screen. The "use system language" setting (stored as
 * isUseEnglish) gives the system locale; otherwise the app shows English. A change made on one
 * screen is announced with {@link #prepareChange}; the other open screens are recreated when they
 * resume.
 */
public final class LanguageHelper {

    private static final Locale SYSTEM_LOCALE = Locale.getDefault();
    private static int sVersion;
    private static final Map<Activity, Integer> sActivityVersions = new WeakHashMap<>();

    private LanguageHelper() {
    }

    public static Locale getLocale() {
        return CameraPrefs.getInstance().isUseEnglish() ? SYSTEM_LOCALE : Locale.ENGLISH;
    }

    public static Context wrapContext(Context base) {
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(getLocale());
        return base.createConfigurationContext(config);
    }

    public static void onCreate(Activity activity, Bundle savedInstanceState) {
        sActivityVersions.put(activity, sVersion);
    }

    public static void onResume(Activity activity) {
        Integer version = sActivityVersions.get(activity);
        if (version != null && version != sVersion) {
            sActivityVersions.put(activity, sVersion);
            activity.recreate();
        }
    }

    public static void onDestroy(Activity activity) {
        sActivityVersions.remove(activity);
    }

    /** Keeps the app's locale when the system configuration changes. */
    public static void onConfigurationChanged(Activity activity, Configuration config) {
        config.setLocale(getLocale());
    }

    /** Marks a language change made from this screen, so every other open screen is rebuilt. */
    public static void prepareChange(Activity activity) {
        sVersion++;
        sActivityVersions.put(activity, sVersion);
    }

    /** Pushes the locale (the current setting when null) into the screen's and the app's resources. */
    public static void applyLanguage(Activity activity, Locale locale) {
        Locale target = locale == null ? getLocale() : locale;
        update(activity.getResources(), target);
        update(activity.getApplicationContext().getResources(), target);
    }

    private static void update(Resources resources, Locale locale) {
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
