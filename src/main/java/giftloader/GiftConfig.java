package giftloader;

import android.content.Context;
import android.content.SharedPreferences;

import com.prisario.appwall.AppWallManager;

/**
 * When the gift list was last loaded from the server, and how long a list stays fresh.
 */
public final class GiftConfig {

    private static final long UPDATE_INTERVAL = 6 * 24 * 60 * 60 * 1000L;
    private static final long SUB_UPDATE_INTERVAL = 10 * 60 * 60 * 1000L;

    private GiftConfig() {
    }

    private static SharedPreferences preferences() {
        return AppWallManager.getInstance().getContext().getSharedPreferences("appwall", Context.MODE_PRIVATE);
    }

    public static long getLastUpdateTime() {
        return preferences().getLong("last_update_time", 0);
    }

    static void setLastUpdateTime(long time) {
        preferences().edit().putLong("last_update_time", time).apply();
    }

    public static long getUpdateInterval() {
        return UPDATE_INTERVAL;
    }

    public static long getSubUpdateInterval() {
        return SUB_UPDATE_INTERVAL;
    }
}
