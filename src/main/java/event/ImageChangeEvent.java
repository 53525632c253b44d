package event;

import com.prisario.gallery.entity.ImageEntity;

/**
 * Posted after items changed. type: 0 any change, 1 collection, 2 rename, 3 rotation, 4 move,
 * 5 copy, 6 moved to trash, 8 deleted, 10 restored. entity is the changed item, when one is known.
 */
public class ImageChangeEvent {
    public final int type;
    private final ImageEntity entity;

    private ImageChangeEvent(int type, ImageEntity entity) {
        this.type = type;
        this.entity = entity;
    }

    public static ImageChangeEvent create(int type) {
        return new ImageChangeEvent(type, null);
    }

    public static ImageChangeEvent createForImage(int type, ImageEntity entity) {
        return new ImageChangeEvent(type, entity);
    }

    public ImageEntity getEntity() {
        return entity;
    }
}
