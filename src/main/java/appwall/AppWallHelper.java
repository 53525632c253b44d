/*
 * Static event and state tracking hooks; both bodies are empty, so calls do nothing.
 */
package appwall;

import android.content.Context;

public abstract class AppWallHelper {
    public static void trackEvent(Context context, String eventId, int eventValue) {
    }

    public static void trackState(Context context, int from, int position) {
    }
}
