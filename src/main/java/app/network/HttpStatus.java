package app.network;

public final class HttpStatus {

    private HttpStatus() {
    }

    /**
     * True for the 2xx codes, 206 of a resumed download included.
     */
    public static boolean isSuccess(int code) {
        return code >= 200 && code < 300;
    }
}
