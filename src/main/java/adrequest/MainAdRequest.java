package adrequest;

import android.app.Activity;

/**
 * The interstitial shown on start-up, before the first real screen.
 */
public class MainAdRequest extends BaseAdRequest {

    public MainAdRequest(Activity activity) {
        super(activity);
    }
}
