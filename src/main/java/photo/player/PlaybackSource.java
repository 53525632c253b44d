package photo.player;

import android.view.Surface;

/**
 * Where the player draws video: type 0 its own view, type 1 the given surface.
 */
public class PlaybackSource {

    private final int type;
    private final Surface surface;

    private PlaybackSource(int type, Surface surface) {
        this.type = type;
        this.surface = surface;
    }

    public static PlaybackSource ofDefault() {
        return new PlaybackSource(0, null);
    }

    public static PlaybackSource ofSurface(Surface surface) {
        return new PlaybackSource(1, surface);
    }

    public int getType() {
        return type;
    }

    public Surface getSurface() {
        return surface;
    }
}
