/*
 * Holds the list of items a search found. The list is kept as passed, and getImages returns that
 * same reference, so later changes show through.
 */
package event;

import com.prisario.gallery.entity.ImageEntity;

import java.util.List;

/**
 * Posted with the items a search found.
 */
public class SearchInsertEvent {
    private final List<ImageEntity> images;

    private SearchInsertEvent(List<ImageEntity> images) {
        this.images = images;
    }

    public static SearchInsertEvent create(List<ImageEntity> images) {
        return new SearchInsertEvent(images);
    }

    public List<ImageEntity> getImages() {
        return images;
    }
}
