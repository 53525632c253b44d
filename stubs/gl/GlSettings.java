// Stand-in for the FaceUnity SDK: holds a renderer that draws continuously to a frame rate.
package gl;

import android.os.SystemClock;

public final class GlSettings {
    private static long frameMillis;
    private static long lastFrame;

    public static void setFrameRate(int fps) {
        frameMillis = 1000L / fps;
    }

    /** Waits until a frame's time has passed since the last call. */
    public static void limitFrameRate() {
        long wait = lastFrame + frameMillis - SystemClock.elapsedRealtime();
        if (wait > 0) {
            SystemClock.sleep(wait);
        }
        lastFrame = SystemClock.elapsedRealtime();
    }
}
