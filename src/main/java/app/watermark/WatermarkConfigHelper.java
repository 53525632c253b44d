/*
 * Loads the watermark configuration through the shared ConfigManager. The XML loader supplies the
 * data, the JSON loader supplies the version, and a cache is attached. Requests are keyed by the
 * activity's hash code, so cancelTasks can drop them. When a valid config arrives, a resource
 * update dialog may be offered before the caller's listener receives the config.
 */
package app.watermark;

import android.app.Activity;
import android.util.Log;

import com.prisario.photoeditor.model.download.DownloadHelper;
import com.lb.library.DebugConfig;

import onlineconfig.ConfigCache;
import app.onlineconfig.ConfigListener;
import app.onlineconfig.ConfigManager;
import app.onlineconfig.ConfigRequest;

public abstract class WatermarkConfigHelper {

    public static void cancelTasks(Activity activity) {
        // The key is built exactly as in loadConfig, so this cancels only the requests registered
        // for this same activity instance.
        ConfigManager.getInstance().cancel("WaterMark:" + activity.hashCode());
    }

    // The update dialog is offered at most once per process.
    private static boolean shouldShowUpdateDialog = true;

    public static void loadConfig(final Activity activity, final ConfigListener listener) {
        ConfigRequest task = new ConfigRequest.Builder()
                .setLoader(new WatermarkXmlLoader())
                .setVersionParser(new WatermarkJsonLoader())
                .setCache(new ConfigCache(325))
                .setListener(config -> {
                    // Only a valid config can trigger the dialog. The caller's listener is
                    // notified whether or not the config is valid.
                    if (config.isValid()) {
                        showUpdateDialog(activity);
                    }
                    listener.onConfigLoaded(config);
                })
                .setKey("WaterMark:" + activity.hashCode())
                .build();
        ConfigManager.getInstance().register(task);
    }

    private static void showUpdateDialog(Activity activity) {
        if (DebugConfig.LOG_ENABLED) {
            Log.e("WatermarkConfigHelper", "showUpdateDialog :" + shouldShowUpdateDialog);
        }
        // The flag is cleared only when the dialog is actually shown. A destroyed or finishing
        // activity therefore leaves the one chance open for a later load.
        if (shouldShowUpdateDialog && !activity.isDestroyed() && !activity.isFinishing()) {
            shouldShowUpdateDialog = false;
            DownloadHelper.showResourceUpdateDialog(activity);
        }
    }
}
