package com.prisario.gallery.util;

import android.content.Context;

import java.io.File;

import folder.FolderManager;

/**
 * The app's private folder, whose items only the gallery shows.
 */
public class PrivacyUtil {

    /**
     * Whether path is the private folder, or with children also a folder inside it.
     */
    public static boolean isPrivacyFolder(Context context, String path, boolean children) {
        if (path == null) {
            return false;
        }
        String privateDir = FolderManager.getInstance().getPrivateDir().getAbsolutePath();
        return path.equals(privateDir) || children && path.startsWith(privateDir + File.separator);
    }
}
