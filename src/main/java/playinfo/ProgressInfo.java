package playinfo;

/**
 * The play position, in milliseconds, told to a player's listener.
 */
public final class ProgressInfo {
    private final int position;

    private ProgressInfo(int position) {
        this.position = position;
    }

    public static ProgressInfo of(int position) {
        return new ProgressInfo(position);
    }

    public int getPosition() {
        return position;
    }
}
