package app.fileutil;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Roots of the mounted storage volumes: the primary one first, then removable ones.
 */
public class StorageUtils {

    public static List<String> getVolumePaths(Context context) {
        List<String> paths = new ArrayList<>();
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir == null) continue;
            String path = dir.getAbsolutePath();
            int index = path.indexOf("/Android/data/");
            paths.add(index > 0 ? path.substring(0, index) : Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        return paths;
    }

    /**
     * The first removable volume, or null without one.
     */
    public static String getSdCardPath(Context context) {
        List<String> paths = getVolumePaths(context);
        return paths.size() > 1 ? paths.get(1) : null;
    }
}
