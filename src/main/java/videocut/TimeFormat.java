package videocut;

import java.util.Locale;

/**
 * Times of the video cutter as mm:ss.t (tenths of a second).
 */
public class TimeFormat {

    public static String format(int millis) {
        int tenths = Math.max(0, millis) / 100;
        return String.format(Locale.US, "%02d:%02d.%d", tenths / 600, tenths / 10 % 60, tenths % 10);
    }
}
