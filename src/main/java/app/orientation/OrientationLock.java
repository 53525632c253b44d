/*
 * Pins an activity to the orientation it currently shows and later releases it. lockOrientation
 * maps the configuration orientation plus the display rotation to a fixed requested orientation
 * and records it in a static map keyed by the activity's hash code. unlockOrientation resets to
 * unspecified only when that map holds a recorded value. Both methods are synchronized on the
 * class, so their map updates do not interleave.
 */
package app.orientation;

import android.app.Activity;
import android.view.Display;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

import app.sdk.SdkVersion;

public abstract class OrientationLock {
    private static final Map savedOrientations = new HashMap();

    private static int activityKey(Activity activity) {
        return activity.hashCode();
    }

    // True when the display is rotated by 180 or 270 degrees
    private static boolean isReverseLandscape(Activity activity) {
        Display defaultDisplay;
        // Activity.getDisplay exists from Android R on; earlier versions read the default display
        // through the WindowManager, which may be null.
        if (SdkVersion.isAtLeastR()) {
            defaultDisplay = activity.getDisplay();
        } else {
            WindowManager windowManager = activity.getWindowManager();
            defaultDisplay = windowManager != null ? windowManager.getDefaultDisplay() : null;
        }
        if (defaultDisplay == null) {
            return false;
        }
        int rotation = defaultDisplay.getRotation();
        return rotation == 2 || rotation == 3;
    }

    public static synchronized void lockOrientation(Activity activity) {
        // -1 is SCREEN_ORIENTATION_UNSPECIFIED, so any other value means an orientation is already
        // requested, and it is left untouched.
        if (activity.getRequestedOrientation() != -1) {
            return;
        }
        try {
            int orientation = activity.getResources().getConfiguration().orientation;
            // Configuration orientation 1 is portrait and 2 is landscape; any other value locks
            // nothing.
            if (orientation != 1) {
                if (orientation == 2) {
                    // 8 is reverse landscape and 0 is landscape. The map entry is written only
                    // after setRequestedOrientation returns, so a thrown IllegalStateException
                    // leaves nothing recorded.
                    int requestedOrientation = isReverseLandscape(activity) ? 8 : 0;
                    activity.setRequestedOrientation(requestedOrientation);
                    savedOrientations.put(Integer.valueOf(activityKey(activity)), Integer.valueOf(requestedOrientation));
                }
            } else {
                // 9 is reverse portrait and 1 is portrait.
                int requestedOrientation = isReverseLandscape(activity) ? 9 : 1;
                activity.setRequestedOrientation(requestedOrientation);
                savedOrientations.put(Integer.valueOf(activityKey(activity)), Integer.valueOf(requestedOrientation));
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public static synchronized void unlockOrientation(Activity activity) {
        Integer num;
        // Resets only while a fixed orientation is still requested and a value other than -1 was
        // recorded for this hash code; the recorded entry stays in the map.
        if (activity.getRequestedOrientation() != -1 && (num = (Integer) savedOrientations.get(Integer.valueOf(activityKey(activity)))) != null && num.intValue() != -1) {
            activity.setRequestedOrientation(-1);
        }
    }
}
