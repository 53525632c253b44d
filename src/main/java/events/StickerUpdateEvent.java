package events;

/**
 * Posted when the sticker list has changed.
 */
public class StickerUpdateEvent {
    private final boolean updated;

    public StickerUpdateEvent(boolean updated) {
        this.updated = updated;
    }

    public boolean isUpdated() {
        return updated;
    }
}
