package g8;

import com.prisario.gallery.entity.ImageEntity;

import java.util.List;

/**
 * Questions about the media types of a selection.
 */
public class MediaTypeUtil {

    public static boolean containsVideo(List<ImageEntity> list) {
        for (ImageEntity entity : list) {
            if (!entity.isImage()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the selection holds a GIF.
     */
    public static boolean isGif(List<ImageEntity> list) {
        for (ImageEntity entity : list) {
            if (entity.isGif()) {
                return true;
            }
        }
        return false;
    }
}
