/*
 * Forwards both launch calls to the Activity given at construction.
 */
package app.intent;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncherImpl implements ActivityLauncher {

    private final Activity activity;

    public ActivityLauncherImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void startActivity(Intent intent) {
        // A null intent returns quietly instead of reaching the Activity, so no exception is
        // thrown for it.
        if (intent == null) {
            return;
        }

        activity.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (intent == null) {
            return;
        }

        activity.startActivityForResult(intent, requestCode);
    }
}
