package app.event;

/**
 * Posted when the custom (segmentation) sticker list changes.
 */
public class StickerListChangedEvent {
}
