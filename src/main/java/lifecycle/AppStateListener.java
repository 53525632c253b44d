/*
 * Drives app-wide work from activity counts reported by the tracker. The first created activity
 * registers the data-change and locale receivers and the sync observers, and they are unregistered
 * when the created count falls from one to zero. A return to the foreground from a state with no
 * resumed activity can start a sync. A full sync runs on first launch unless the welcome screen is
 * first, and after more than five minutes away. A recent-only sync runs after more than three
 * seconds away.
 */
package lifecycle;

import android.app.Application;
import android.os.SystemClock;

import com.prisario.camera.activity.WelcomeActivity;
import com.prisario.gallery.receiver.DataChangeReceiver;
import com.prisario.gallery.receiver.LocaleChangeReceiver;
import com.lb.library.ActivityTracker;

import gallery.database.SourceSyncManager;

public class AppStateListener implements ActivityTracker.StateListener {

    /**
     * Resumed-activity count from the previous call.
     */
    private int activityState = 0;

    /**
     * Created-activity count from the previous call. Only the steps from 0 to 1 and from 1 to 0
     * register or unregister.
     */
    private int appState = 0;

    /**
     * Elapsed-realtime moment when the last resumed activity paused. Elapsed realtime includes
     * deep sleep, so that time counts as time away.
     */
    private long pauseTime;

    /**
     * True until the first resume, which never reads pauseTime because it is still 0 then.
     */
    private boolean firstLaunch = true;

    @Override
    public void onStateChanged(ActivityTracker.State info) {
        if (appState != info.getCreatedCount()) {
            if (appState == 0 && info.getCreatedCount() == 1) {
                Application application = ActivityTracker.getInstance().getApplication();
                DataChangeReceiver.getInstance().register(application);
                LocaleChangeReceiver.getInstance().register(application);
                SourceSyncManager.getInstance().registerObservers(application);
            } else if (appState == 1 && info.getCreatedCount() == 0) {
                Application application = ActivityTracker.getInstance().getApplication();
                // Teardown runs in reverse of setup: the sync observers go first here and were
                // registered last above.
                SourceSyncManager.getInstance().unregisterObservers(application);
                DataChangeReceiver.getInstance().unregister(application);
                LocaleChangeReceiver.getInstance().unregister(application);
            }
            appState = info.getCreatedCount();
        }

        if (activityState != info.getResumedCount()) {
            if (activityState == 0 && info.getResumedCount() == 1) {
                if (firstLaunch) {
                    // When the first resumed activity is the welcome screen, no sync starts, but
                    // the flag is still cleared.
                    if (!(info.getActivity() instanceof WelcomeActivity)) {
                        SourceSyncManager.getInstance().startSync();
                    }
                    firstLaunch = false;
                } else {
                    // For example, 10 seconds away gives 10000 ms, which is over 3000 but under
                    // 300000, so a recent sync runs. Two seconds away starts nothing.
                    long time = SystemClock.elapsedRealtime() - pauseTime;
                    if (time > 1000 * 60 * 5) {
                        SourceSyncManager.getInstance().startSync();
                    } else if (time > 3000) {
                        SourceSyncManager.getInstance().startRecentSync();
                    }
                }
            } else if (activityState == 1 && info.getResumedCount() == 0) {
                pauseTime = SystemClock.elapsedRealtime();
            }
            activityState = info.getResumedCount();
        }
    }


}
