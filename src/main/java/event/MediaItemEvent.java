package event;

/**
 * Posted by PlaybackManager when the current video changed.
 */
public class MediaItemEvent {
}
