package camerakit;

import android.util.Log;

/**
 * Error log of the camera classes.
 */
public final class Logger {
    private Logger() {
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
