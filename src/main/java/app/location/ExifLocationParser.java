/*
 * Reads a photo's GPS latitude and longitude from its EXIF tags and converts each rational
 * degrees, minutes, seconds string to signed decimal degrees. parseLocation opens the file once
 * and calls parseCoordinate for each axis.
 */
package app.location;

import androidx.exifinterface.media.ExifInterface;

import com.lb.library.LogUtil;

class ExifLocationParser
        implements LocationParser {

    // Converts an EXIF "degrees,minutes,seconds" rational triple to signed decimal degrees
    public static float parseCoordinate(String ref, String value) {
        if (value == null)
            return 0.0F;
        // Example: "37/1,25/1,1950/100" gives 37 + 25/60 + 19.5/3600 ≈ 37.42208. Too few parts, or
        // a part without a slash, throws, and parseLocation catches it.
        String parts[] = value.split(",", 3);
        String degreeParts[] = parts[0].split("/", 2);
        double degrees = Double.valueOf(degreeParts[0]).doubleValue() / Double.valueOf(degreeParts[1]).doubleValue();
        String minuteParts[] = parts[1].split("/", 2);
        double minutes = Double.valueOf(minuteParts[0]).doubleValue() / Double.valueOf(minuteParts[1]).doubleValue();
        String secondParts[] = parts[2].split("/", 2);
        float result = Math.abs((float) (degrees + minutes / 60D + (Double.valueOf(secondParts[0]).doubleValue() / Double.valueOf(secondParts[1]).doubleValue()) / 3600D));
        // Only the reference letter sets the sign. Any other letter, or null, leaves the value
        // positive.
        if ("S".equals(ref) || "W".equals(ref))
            return -result;
        else
            return result;
    }

    @Override
    public double[] parseLocation(String path) {
        double location[] = new double[2];
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            location[0] = parseCoordinate(exifInterface.getAttribute("GPSLatitudeRef"), exifInterface.getAttribute("GPSLatitude"));
            location[1] = parseCoordinate(exifInterface.getAttribute("GPSLongitudeRef"), exifInterface.getAttribute("GPSLongitude"));
        } catch (Exception exception) {
            // On failure, entries not yet set stay 0, so a latitude already read is kept if the
            // longitude fails.
            LogUtil.error("PhotoLocationParser", exception);
        }
        return location;
    }
}
