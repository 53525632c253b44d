package com.prisario.ffmpegtrimlib.util;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    /**
     * Formats a duration in ms with a date pattern such as "mm:ss.S", read in UTC so no zone
     * offset is added.
     */
    public static String format(long duration, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(duration);
    }
}
