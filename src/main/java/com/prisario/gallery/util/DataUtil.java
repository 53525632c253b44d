package com.prisario.gallery.util;

import android.text.TextUtils;

/**
 * Helpers of the media sync.
 */
public class DataUtil {

    /**
     * Paths the gallery never lists: none at all, other apps' private folders and thumbnail
     * caches.
     */
    public static boolean isIgnoredPath(String path) {
        return TextUtils.isEmpty(path) || path.contains("/Android/data/") || path.contains("/.thumbnails/");
    }

    public static long parseLong(String value, long defaultValue) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
