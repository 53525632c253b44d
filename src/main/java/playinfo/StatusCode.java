package playinfo;

/**
 * A status the player's engine reports to the listener.
 */
public final class StatusCode {
    private final int code;

    private StatusCode(int code) {
        this.code = code;
    }

    public static StatusCode of(int code) {
        return new StatusCode(code);
    }

    public int getCode() {
        return code;
    }
}
