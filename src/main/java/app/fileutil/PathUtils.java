/*
 * Stores the granted SD card tree uri in a private preferences file, through one shared instance
 * for the app.
 */
package app.fileutil;

import android.content.Context;
import android.content.SharedPreferences;

import com.lb.library.AppContext;

/**
 * Remembers the document tree uri the user granted for the SD card.
 */
public class PathUtils {
    private static final PathUtils INSTANCE = new PathUtils();

    public static PathUtils getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppContext.getInstance().getContext().getSharedPreferences("file_paths", Context.MODE_PRIVATE);
    }

    public String getTreeUri() {
        // Null until a tree has been granted and saved.
        return prefs().getString("tree_uri", null);
    }

    public void setTreeUri(String treeUri) {
        // apply writes to disk asynchronously, but getTreeUri sees the new value at once.
        prefs().edit().putString("tree_uri", treeUri).apply();
    }
}
