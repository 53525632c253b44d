package x5;

/**
 * State of the rate prompt: whether it may still be offered (in general and on exit), and whether
 * it is on screen now.
 */
public final class AdRequestFactory {

    private static final RateConfig RATE_CONFIG = new RateConfig();
    private static boolean rateEnabled = true;
    private static boolean exitRateEnabled = true;
    private static boolean rateDialogShowing;

    private AdRequestFactory() {
    }

    public static RateConfig getRateConfig() {
        return RATE_CONFIG;
    }

    public static void setRateEnabled(boolean enabled) {
        rateEnabled = enabled;
    }

    public static void setExitRateEnabled(boolean enabled) {
        exitRateEnabled = enabled;
    }

    /**
     * Once rated, the prompt is not offered again.
     */
    public static void onRated() {
        rateEnabled = false;
        exitRateEnabled = false;
    }

    public static void onRateDialogShow() {
        rateDialogShowing = true;
    }

    public static void onRateDialogDismiss() {
        rateDialogShowing = false;
    }

    /**
     * The exit dialogs count as the rate prompt does: no interstitial over them.
     */
    public static void onDialogShow() {
        rateDialogShowing = true;
    }

    public static void onDialogDismiss() {
        rateDialogShowing = false;
    }

    public static boolean isRateDialogShowing() {
        return rateDialogShowing;
    }

    public static class RateConfig {

        /**
         * Ratings with at least this many stars go to the store.
         */
        public int getMinRateStars() {
            return 4;
        }
    }
}
