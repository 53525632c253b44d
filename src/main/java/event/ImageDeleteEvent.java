package event;

import com.prisario.gallery.entity.ImageEntity;

import java.util.List;

/**
 * Posted with the items that were deleted or found missing.
 */
public class ImageDeleteEvent {
    private final List<ImageEntity> images;

    private ImageDeleteEvent(List<ImageEntity> images) {
        this.images = images;
    }

    public static ImageDeleteEvent create(List<ImageEntity> images) {
        return new ImageDeleteEvent(images);
    }

    public List<ImageEntity> getImages() {
        return images;
    }
}
