package com.prisario.ffmpegtrimlib.util;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtils {

    /**
     * Formats a duration in ms with a date pattern such as "mm:ss.S", read in UTC so no zone
     * offset is added. "S" stands for the tenths of a second, as the strip shows them ("00:01.0").
     */
    public static String format(long duration, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern.replace("S", "'" + duration % 1000 / 100 + "'"), Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(duration);
    }
}
