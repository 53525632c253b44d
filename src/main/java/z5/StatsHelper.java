package z5;

/**
 * Rating state kept for the usage statistics: a rating was started but not finished.
 */
public final class StatsHelper {

    private static boolean ratePending;

    private StatsHelper() {
    }

    public static void setRatePending(boolean pending) {
        ratePending = pending;
    }
}
