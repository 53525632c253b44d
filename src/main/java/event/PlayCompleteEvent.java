package event;

/**
 * Posted by PlaybackManager when a video played to its end.
 */
public class PlayCompleteEvent {
}
