/*
 * Starts and cancels asynchronous sticker list loading for an activity through ConfigManager. The
 * first time a valid config arrives, it shows a resource update dialog.
 */
package sticker;

import android.app.Activity;

import app.onlineconfig.ConfigListener;
import app.onlineconfig.ConfigManager;
import app.onlineconfig.ConfigRequest;

import com.prisario.photoeditor.model.download.DownloadHelper;

import onlineconfig.ConfigCache;

public abstract class StickerHelper {
    /**
     * Process-wide flag, cleared after the first dialog is shown, so later loads never show it
     * again, for any activity.
     */
    private static boolean cleanupEnabled = true;

    public static void cancelLoad(Activity activity) {
        // Builds the same key as loadStickers, so only the request registered for this activity is
        // cancelled.
        ConfigManager.getInstance().cancel("Sticker:" + activity.hashCode());
    }

    /**
     * The request pairs the list loader, filtered by type, with a version parser. The listener
     * wraps the caller's, so the dialog check runs before the caller sees the config.
     */
    public static void loadStickers(final Activity activity, final int type, final ConfigListener listener) {
        ConfigRequest request = new ConfigRequest.Builder()
                .setLoader(new StickerListConfig(type))
                .setVersionParser(new StickerVersionConfig())
                .setCache(new ConfigCache(325))
                .setListener(config -> {
                    // The caller's listener gets valid and invalid configs alike; only a valid one
                    // can trigger the dialog.
                    if (config.isValid()) StickerHelper.cleanupActivity(activity);
                    listener.onConfigLoaded(config);
                })
                .setKey("Sticker:" + activity.hashCode())
                .build();
        ConfigManager.getInstance().register(request);
    }

    private static void cleanupActivity(Activity activity) {
        // The dialog is skipped for a destroyed or finishing activity and the flag stays set, so a
        // later load can still show it.
        if (cleanupEnabled && !activity.isDestroyed() && !activity.isFinishing()) {
            cleanupEnabled = false;
            DownloadHelper.showResourceUpdateDialog(activity);
        }
    }
}
