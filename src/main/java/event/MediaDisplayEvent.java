package event;

import photo.player.PlaybackSource;

/**
 * Posted by PlaybackManager when the video moved to another display (full screen or floating).
 */
public class MediaDisplayEvent {
    private final PlaybackSource playbackSource;

    public MediaDisplayEvent(PlaybackSource playbackSource) {
        this.playbackSource = playbackSource;
    }

    public PlaybackSource getPlaybackSource() {
        return playbackSource;
    }
}
