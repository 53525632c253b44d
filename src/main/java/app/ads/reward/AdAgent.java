package app.ads.reward;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.LoadAdError;

/**
 * Loads and shows one kind of rewarded ad for one ad unit. A load runs unless an ad is loaded or
 * loading; a shown ad is used up, so the next show needs a new load.
 */
public abstract class AdAgent {

    private final Context context;
    private final String adId;
    private final String name;
    private boolean loaded;
    private boolean loading;
    private AdListener adListener;
    /**
     * Gets the events of the ad network's callbacks.
     */
    protected final Listener listener = new Listener();

    protected AdAgent(Context context, String adId, String name) {
        this.context = context.getApplicationContext();
        this.adId = adId;
        this.name = name;
    }

    public Context getContext() {
        return context;
    }

    public boolean isLoaded() {
        return loaded;
    }

    protected void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public abstract int getAdType();

    protected abstract void loadAd(String adId);

    protected abstract boolean show(Activity activity);

    protected abstract void destroyAd();

    public void setAd(Object ad) {
    }

    public void load() {
        if (!loaded && !loading) {
            loading = true;
            loadAd(adId);
        }
    }

    /**
     * Shows the loaded ad; false when there is none, and the listener hears nothing then.
     */
    public boolean showAd(Activity activity, AdListener adListener) {
        if (!loaded || !show(activity)) {
            return false;
        }
        this.adListener = adListener;
        adListener.onAdShown();
        return true;
    }

    @Override
    public String toString() {
        return name + "{" + adId + ", type=" + getAdType() + ", loaded=" + loaded + "}";
    }

    protected class Listener {

        public void onAdLoaded() {
            loading = false;
            loaded = true;
        }

        public void onAdFailedToLoad(LoadAdError loadAdError) {
            loading = false;
        }

        public void onAdOpened() {
            if (adListener != null) {
                adListener.onAdOpened();
            }
        }

        public void onRewardStatus(boolean isReward) {
            if (adListener != null) {
                adListener.onRewardStatus(isReward);
            }
        }

        public void onAdClosed() {
            loaded = false;
            destroyAd();
            AdListener closed = adListener;
            adListener = null;
            if (closed != null) {
                closed.onAdClosed();
            }
        }
    }
}
