package com.prisario.gallery.util;

/**
 * Checks names the user types for files and folders.
 */
public class NameFilterUtil {
    private static final String INVALID = "\\/:*?\"<>|";

    /**
     * The characters of text that a file name cannot hold, or "" when there are none.
     */
    public static String findInvalidChars(String text) {
        StringBuilder found = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (INVALID.indexOf(c) >= 0 && found.indexOf(String.valueOf(c)) < 0) {
                found.append(c);
            }
        }
        return found.toString();
    }
}
