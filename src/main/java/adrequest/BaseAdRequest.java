package adrequest;

import android.app.Activity;

import com.prisario.adv.AdvManager;

/**
 * One request to show an interstitial over an activity. The close listener runs once, when the ad
 * is gone or when none is shown.
 */
public abstract class BaseAdRequest {

    private final Activity activity;
    private Runnable closeListener;

    protected BaseAdRequest(Activity activity) {
        this.activity = activity;
    }

    public BaseAdRequest setCloseListener(Runnable closeListener) {
        this.closeListener = closeListener;
        return this;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Whether an interstitial may be shown for this request now.
     */
    public boolean isAllowed(AdvManager manager) {
        return true;
    }

    /**
     * No interstitial could be loaded for this request.
     */
    public void onNoAd() {
        onAdClosed();
    }

    public void onAdClosed() {
        Runnable listener = closeListener;
        closeListener = null;
        if (listener != null) {
            listener.run();
        }
    }
}
