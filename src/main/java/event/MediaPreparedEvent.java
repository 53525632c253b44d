package event;

/**
 * Posted by PlaybackManager when preparing the current video started or ended.
 */
public class MediaPreparedEvent {
    private final boolean value;

    private MediaPreparedEvent(boolean value) {
        this.value = value;
    }

    public static MediaPreparedEvent of(boolean value) {
        return new MediaPreparedEvent(value);
    }

    public boolean isPreparing() {
        return value;
    }
}
