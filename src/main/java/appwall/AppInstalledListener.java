/*
 * Watches activity counts from the tracker to manage package-change monitoring for the app wall.
 * When the count of started plus created activities goes from zero to some, it asks the data
 * source to check for a gift update, registers a receiver for package added and removed
 * broadcasts, and, on every such entry after the first, asks the data source to recheck install
 * state. When the count drops back to zero, it unregisters that receiver. Each package broadcast
 * is forwarded to the data source as an installed or removed event.
 */
package appwall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.prisario.appwall.AppWallManager;
import com.lb.library.DebugConfig;
import com.lb.library.ActivityTracker;
import com.lb.library.LayoutUtil;

public class AppInstalledListener implements ActivityTracker.StateListener {

    /**
     * Single shared instance. The private constructor blocks other instances, so the count and
     * receiver state below exist once per process.
     */
    public static final AppInstalledListener INSTANCE = new AppInstalledListener();

    /**
     * Application context taken from the first activity seen. It is reused for both register and
     * unregister, so the two calls pair on the same context.
     */
    private Context context;

    /**
     * Sum of started and created activities from the previous call. Only the steps from 0 to
     * positive and from positive to 0 trigger work.
     */
    private int installedCount;

    private PackageChangeReceiver receiver;

    /**
     * True until the first foreground entry, which only clears it instead of rechecking install
     * state.
     */
    private boolean firstRun = true;

    private AppInstalledListener() {

    }

    @Override
    public void onStateChanged(ActivityTracker.State info) {
        // For example, 1 started plus 1 created gives 2. A change between nonzero values, such as
        // 2 to 1, only updates the stored count.
        int count = info.getStartedCount() + info.getCreatedCount();
        if (installedCount != count) {
            if (installedCount == 0 && count > 0) {

                if(DebugConfig.isDebug()) {
                    Log.e("AppInstalledListener","checkUpdate");
                }

                final AppWallDataSource dataSource = AppWallManager.getInstance().getDataSource();
                dataSource.checkUpdate();

                // Created once and reused for every later register, so the unregister below acts
                // on the same object.
                if (receiver == null) {
                    receiver = new PackageChangeReceiver();
                }

                if(context == null) {
                    context = info.getActivity().getApplicationContext();
                }
                IntentFilter intentFilter = new IntentFilter();
                // Package broadcasts carry a package: data URI, so the filter needs this scheme to
                // match them.
                intentFilter.addDataScheme("package");
                intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
                intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                LayoutUtil.registerReceiver(context, receiver, intentFilter, true);

                // Later entries recheck which listed gifts are installed, covering package changes
                // that happened while the receiver was unregistered.
                if(firstRun) {
                    firstRun = false;
                } else {

                    dataSource.checkInstallState();
                }

                if(DebugConfig.isDebug()) {
                    Log.e("AppInstalledListener","registerReceiver");
                }

            } else if (installedCount > 0 && count == 0) {
                if (receiver != null && context != null) {
                    context.unregisterReceiver(receiver);

                    if(DebugConfig.isDebug()) {
                        Log.e("AppInstalledListener","unregisterReceiver");
                    }
                }
            }
        }
        // Stored after the branches so the next call compares against this value.
        installedCount = count;
    }

    /**
     * Static, so it holds no reference to the listener; it reaches the data source through the
     * manager.
     */
    private static class PackageChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            String data = intent.getDataString();
            if (data == null) return;
            // Strips the 8-character prefix, e.g. package:com.example.app becomes com.example.app.
            // Data without the prefix is passed through unchanged.
            String packageName = data.startsWith("package:") ? data.substring(8, data.length()) : data;

            // Any other action, which with this filter can only be removed, is reported as not
            // installed.
            boolean installed = Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction());

            AppWallManager.getInstance().getDataSource().onGiftInstallStateChanged(packageName, installed);
        }
    }
}
