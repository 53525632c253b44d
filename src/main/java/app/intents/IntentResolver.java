package app.intents;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Whether an activity on the device answers an intent.
 */
public abstract class IntentResolver {

    public static boolean isResolvable(Context context, Intent intent) {
        return intent != null && context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
    }
}
