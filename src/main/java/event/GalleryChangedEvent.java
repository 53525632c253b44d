package event;

/**
 * Posted when the media table changed after a sync; screens reload their data.
 */
public class GalleryChangedEvent {
}
