package com.prisario.appwall.util;

import com.prisario.appwall.AppWallManager;

import java.io.File;

/**
 * Where the app wall keeps its files: the downloaded gift images.
 */
public final class AppWallFiles {

    private AppWallFiles() {
    }

    private static File dir() {
        return new File(AppWallManager.getInstance().getContext().getFilesDir(), "appwall");
    }

    /**
     * The file an image of the given address is saved to.
     */
    public static String localPath(String url) {
        return new File(dir(), Integer.toHexString(url.hashCode())).getPath();
    }
}
