package storage;

import android.content.Context;
import android.os.Environment;

import com.lb.library.AppContext;

import java.io.File;

/**
 * The shared storage root and the app's own folders.
 */
public final class StoragePaths {
    public static String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();

    private StoragePaths() {
    }

    /**
     * The app's external folder of that name (internal storage when there is none), created if
     * missing.
     */
    public static String getDirPath(String name) {
        Context context = AppContext.getInstance().getContext();
        File dir = context.getExternalFilesDir(name);
        if (dir == null) {
            dir = new File(context.getFilesDir(), name);
        }
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
