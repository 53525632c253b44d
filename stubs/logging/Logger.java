// Stand-in for the FaceUnity SDK: its logger, writing to logcat up to the level set in CameraConfig.
package logging;

import android.util.Log;

public final class Logger {

    public enum LogLevel {
        TRACE, INFO, OFF
    }

    public static LogLevel level = LogLevel.OFF;

    public static void e(String tag, String msg) {
        if (level != LogLevel.OFF) Log.e(tag, msg);
    }
}
