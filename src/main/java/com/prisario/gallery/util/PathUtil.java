package com.prisario.gallery.util;

import android.os.Environment;

import java.io.File;

/**
 * Where the gallery puts the albums it creates, relative to a storage root.
 */
public class PathUtil {

    /**
     * The albums' folder under a storage root, starting with a separator: "/Pictures".
     */
    public static String getDefaultFolder() {
        return File.separator + Environment.DIRECTORY_PICTURES;
    }
}
