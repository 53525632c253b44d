/*
 * Holds the list of items a sync added. The list is kept as passed, and getImages returns that
 * same reference, so later changes show through.
 */
package event;

import com.prisario.gallery.entity.ImageEntity;

import java.util.List;

/**
 * Posted with the items a sync added.
 */
public class ImageInsertEvent {
    private final List<ImageEntity> images;

    private ImageInsertEvent(List<ImageEntity> images) {
        this.images = images;
    }

    public static ImageInsertEvent create(List<ImageEntity> images) {
        return new ImageInsertEvent(images);
    }

    public List<ImageEntity> getImages() {
        return images;
    }
}
