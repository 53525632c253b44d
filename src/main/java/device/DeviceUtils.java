package device;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.lb.library.AppContext;

/**
 * Rates the device for the render set-up.
 */
public final class DeviceUtils {
    private static final long GB = 1024L * 1024L * 1024L;

    /**
     * The lower of the memory and CPU ratings, each 1 to 4; -1 when the memory is unknown. The
     * render SDK has no rating of its own, so fromSdk changes nothing.
     */
    public static int getDeviceLevel(boolean fromSdk) {
        ActivityManager am = (ActivityManager) AppContext.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memory);
        if (memory.totalMem <= 0) {
            return -1;
        }
        int ram = memory.totalMem > 6 * GB ? 4 : memory.totalMem > 4 * GB ? 3 : memory.totalMem > 2 * GB ? 2 : 1;
        int cores = Runtime.getRuntime().availableProcessors();
        int cpu = cores >= 8 ? 4 : cores >= 6 ? 3 : cores >= 4 ? 2 : 1;
        return Math.min(ram, cpu);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
