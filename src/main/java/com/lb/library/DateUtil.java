package com.lb.library;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /**
     * Formats a time in milliseconds; a null pattern means "yyyy-MM-dd HH:mm:ss".
     */
    public static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern == null ? "yyyy-MM-dd HH:mm:ss" : pattern, Locale.US).format(new Date(time));
    }
}
