package crash;

import android.content.Context;

import com.lb.library.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Keeps crash reports as text files in the app's files folder, one per crash.
 */
public class CrashReporter {

    public static void save(Context context, String report) {
        File dir = new File(context.getFilesDir(), "crash");
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, "crash_" + System.currentTimeMillis() + ".txt"))) {
            out.write(report.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            LogUtil.error("CrashReporter", e);
        }
    }
}
