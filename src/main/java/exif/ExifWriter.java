package exif;

import androidx.exifinterface.media.ExifInterface;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects EXIF tags for a JPEG and writes the JPEG with them into a file.
 */
public class ExifWriter {
    public static final String TAG_MAKE = ExifInterface.TAG_MAKE;
    public static final String TAG_MODEL = ExifInterface.TAG_MODEL;
    public static final String TAG_GPS_LATITUDE = ExifInterface.TAG_GPS_LATITUDE;
    public static final String TAG_GPS_LONGITUDE = ExifInterface.TAG_GPS_LONGITUDE;

    private final Map<String, String> tags = new LinkedHashMap<>();
    private byte[] data;
    private double latitude = Double.NaN;
    private double longitude = Double.NaN;

    /**
     * The JPEG the tags belong to.
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    public void setTag(String tag, String value) {
        tags.put(tag, value);
    }

    /**
     * For the GPS tags, in decimal degrees; they are written together once both are set.
     */
    public void setTag(String tag, double value) {
        if (TAG_GPS_LATITUDE.equals(tag)) {
            latitude = value;
        } else if (TAG_GPS_LONGITUDE.equals(tag)) {
            longitude = value;
        } else {
            tags.put(tag, String.valueOf(value));
        }
    }

    /**
     * Null for a null value, which is not written.
     */
    public ExifTag createTag(String tag, String value) {
        return value == null ? null : new ExifTag(tag, value);
    }

    public void addTag(ExifTag tag) {
        if (tag == null) {
            return;
        }
        tags.put(tag.name, tag.value);
    }

    /**
     * Writes the JPEG to path, then the tags into it.
     */
    public void write(String path) throws IOException {
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(data);
        }
        ExifInterface exif = new ExifInterface(path);
        for (Map.Entry<String, String> tag : tags.entrySet()) {
            exif.setAttribute(tag.getKey(), tag.getValue());
        }
        if (!Double.isNaN(latitude) && !Double.isNaN(longitude)) {
            exif.setLatLong(latitude, longitude);
        }
        exif.saveAttributes();
    }
}
