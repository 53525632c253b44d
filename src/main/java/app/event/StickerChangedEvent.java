/*
 * Carries the StickerItem that is now current; it is set once in the constructor and never
 * replaced afterwards.
 */
package app.event;

import com.prisario.face.entity.StickerItem;

/**
 * Posted when the current sticker changes.
 */
public class StickerChangedEvent {

    private final StickerItem stickerItem;

    public StickerChangedEvent(StickerItem stickerItem) {
        this.stickerItem = stickerItem;
    }

    public StickerItem getStickerItem() {
        return stickerItem;
    }
}
