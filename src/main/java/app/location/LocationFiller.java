/*
 * Fills in an entity's coordinates from its file when they are missing. It picks the EXIF reader
 * for images and the media metadata reader for anything else.
 */
package app.location;

import com.prisario.gallery.entity.ImageEntity;

public abstract class LocationFiller {
    public static void fillLocation(ImageEntity imageEntity) {
        // Only parse the file when the stored coordinates are incomplete
        if (imageEntity.getLatitude() != 0.0D) {
            if (imageEntity.getLongitude() != 0.0D)
                return;
        }
        LocationParser locationParser;
        if (imageEntity.isImage()) {
            locationParser = new ExifLocationParser();
        } else {
            locationParser = new VideoLocationParser();
        }
        // Both parsers return zeros on failure, so a file without a location stores 0, 0 and is
        // parsed again on the next call.
        double[] location = locationParser.parseLocation(imageEntity.getPath());
        imageEntity.setLatitude(location[0]);
        imageEntity.setLongitude(location[1]);
    }
}
