package compress;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Size and bit-rate sums of the compress screen.
 */
public class VideoSizeCalculator {

    /** bits * 1000 over a duration in ms, i.e. bits per second. */
    public static double calculateBitRate(long bitsTimes1000, long durationMs) {
        return (double) bitsTimes1000 / durationMs;
    }

    /**
     * Estimated output size in bytes for bitRate bits/s over durationMs, with the picture's short
     * side going from sourceMinSize to targetMinSize (the bits scale with the pixel count).
     */
    public static long estimateSize(long bitRate, long sourceMinSize, long targetMinSize, long durationMs) {
        double scale = (double) targetMinSize / sourceMinSize;
        return (long) (bitRate * durationMs / 8000d * scale * scale);
    }

    /** Name for a new compressed video, from the current time. */
    public static String generateFileName() {
        return "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }
}
