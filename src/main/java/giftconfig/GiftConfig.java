package giftconfig;

import android.content.Context;
import android.content.SharedPreferences;

import com.prisario.appwall.AppWallManager;

import java.util.Map;

/**
 * How the gift list is kept fresh: its update intervals, when and from where it was last loaded,
 * and its version.
 */
public final class GiftConfig {
    private static final GiftConfig INSTANCE = new GiftConfig();

    private GiftConfig() {
    }

    public static GiftConfig getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences preferences() {
        return AppWallManager.getInstance().getContext().getSharedPreferences("appwall", Context.MODE_PRIVATE);
    }

    public static boolean isEnabled() {
        return AppWallManager.getInstance().getConfig().isGiftEnabled();
    }

    public static long getLastUpdateTime() {
        return preferences().getLong("lastTime", 0);
    }

    /** A list older than this is loaded again. Default 6 days. */
    public static long getUpdateInterval() {
        return preferences().getLong("interval", 6 * 24 * 60 * 60 * 1000L);
    }

    /** Default 10 hours. */
    public static long getSubUpdateInterval() {
        return preferences().getLong("subInterval", 10 * 60 * 60 * 1000L);
    }

    /**
     * Records a list loaded from the server at url.
     */
    public static void setLastUpdate(String url, long time) {
        preferences().edit().putString("lastUrl", url).putLong("lastTime", time).apply();
    }

    /**
     * Takes the values the map holds: interval, subInterval and lastTime (long), lastUrl and version
     * (String), migration (boolean).
     */
    public void setUpdateParams(Map<String, Object> params) {
        SharedPreferences.Editor editor = preferences().edit();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Long) {
                editor.putLong(entry.getKey(), (Long) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(entry.getKey(), (Boolean) value);
            } else {
                editor.putString(entry.getKey(), (String) value);
            }
        }
        editor.apply();
    }
}
