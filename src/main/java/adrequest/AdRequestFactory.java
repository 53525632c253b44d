package adrequest;

import com.google.android.gms.ads.AdRequest;

/**
 * The request sent with each rewarded ad load.
 */
public final class AdRequestFactory {

    private AdRequestFactory() {
    }

    public static AdRequest createRequest() {
        return new AdRequest.Builder().build();
    }
}
