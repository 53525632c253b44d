/*
 * Static conversion helpers that turn EXIF-style rational coordinates into signed decimal degrees,
 * decimal degrees into degree/minute/second text, a string into two parts at a character, and
 * milliseconds into clock text.
 */
package app.camera;

import java.util.Locale;

public abstract class FormatUtils {

    /**
     * Expects three "num/den" parts. For "30/1,15/1,3000/100" with ref "S": 30 + 15/60 + 30/3600 =
     * 30.2583, returned as -30.2583. Malformed input throws rather than returning a default.
     */
    public static float parseCoordinate(String ref, String coordinate) {
        String[] coords = coordinate.split(",", 3);
        String[] split = coords[0].split("/", 2);
        double value = Double.valueOf(split[0]) / Double.valueOf(split[1]);

        split = coords[1].split("/", 2);
        value += Double.valueOf(split[0]) / Double.valueOf(split[1]) / 60;

        split = coords[2].split("/", 2);
        value += Double.valueOf(split[0]) / Double.valueOf(split[1]) / 3600;

        value = Math.abs(value);
        return ("S".equals(ref) || "W".equals(ref)) ? (float) -value : (float) value;
    }

    /**
     * Each part is truncated, not rounded: 12.5 gives d=12, m=30 and s=0, so the result is
     * "12°30′0″".
     */
    public static String formatDegrees(double degrees) {
        int d = (int) degrees;
        int m = (int) (60 * (degrees - d));
        int s = (int) (60 * (60 * (degrees - d) - m));
        return String.format(Locale.getDefault(),"%1$s°%2$s′%3$s″", d, m, s);
    }

    /**
     * Splits only at the first occurrence: "a=b=c" on '=' gives ["a", "b=c"]. The separator must
     * be present, because indexOf returns -1 otherwise and substring(0, -1) throws.
     */
    public static String[] splitOnChar(String text, int separator) {
        String[] result = new String[2];
        int index = text.indexOf(separator);
        result[0] = text.substring(0, index);
        result[1] = text.substring(index + 1);
        return result;
    }

    /**
     * Takes milliseconds. Values of 1 or less give "00:00", 2 to 999 give "00:01", and longer
     * values are truncated to whole seconds. The hour is shown only when nonzero and is not
     * padded: 3725000 becomes 1:02:05.
     */
    public static String formatDuration(long duration) {
        if (duration <= 1) {
            return "00:00";
        }
        if (duration < 1000) {
            return "00:01";
        }

        long s = duration / 1000;
        long second = s % 60;
        long minute = (s / 60) % 60;
        long hour = s / 3600;

        StringBuilder builder = new StringBuilder();
        if (hour > 0) {
            builder.append(hour).append(":");
        }

        if (minute < 10L) {
            builder.append("0");
        }
        builder.append(minute).append(":");

        if (second < 10L) {
            builder.append("0");
        }
        builder.append(second);

        return builder.toString();
    }

}
