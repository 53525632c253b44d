// Stand-in for the FaceUnity SDK: SDK set-up and log levels. Set-up keeps the application context
// and always succeeds.
package kit;

import android.content.Context;

import callback.FuRenderCallback;
import logging.Logger;

public final class CameraConfig {

    public static void init(Context context, String storePath, FuRenderCallback callback) {
        i4.d_2.c.setContext(context.getApplicationContext());
        callback.onSuccess(200, "success");
    }

    public static void setLogLevel(Logger.LogLevel level) {
        Logger.level = level;
    }

    /** The stand-in writes no log file. */
    public static void setFileLogLevel(Logger.LogLevel level) {
    }
}
