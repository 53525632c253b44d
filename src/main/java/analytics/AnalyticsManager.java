package analytics;

/**
 * Entry point of usage statistics. No screen of the app records events, so there is nothing to
 * send on {@link #flush()} or to free on {@link #release()}.
 */
public final class AnalyticsManager {

    private AnalyticsManager() {
    }

    public static void flush() {
    }

    public static void release() {
    }
}
