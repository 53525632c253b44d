package photo.player;

/**
 * What changed in the player: whether it was playing, and what happened (what, extra).
 */
public final class ChangeInfo {
    private final boolean playing;
    private final int what;
    private final int extra;

    private ChangeInfo(boolean playing, int what, int extra) {
        this.playing = playing;
        this.what = what;
        this.extra = extra;
    }

    public static ChangeInfo of(boolean playing, int what, int extra) {
        return new ChangeInfo(playing, what, extra);
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getWhat() {
        return what;
    }

    public int getExtra() {
        return extra;
    }
}
