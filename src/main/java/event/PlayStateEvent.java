package event;

/**
 * Posted by PlaybackManager when playback started or paused.
 */
public class PlayStateEvent {
    private final boolean value;

    private PlayStateEvent(boolean value) {
        this.value = value;
    }

    public static PlayStateEvent of(boolean value) {
        return new PlayStateEvent(value);
    }

    public boolean isPlaying() {
        return value;
    }
}
