package com.prisario.adv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.lb.library.AppContext;

import java.util.HashMap;
import java.util.Map;

import adrequest.BaseAdRequest;
import x5.AdRequestFactory;

/**
 * The app's ad wrapper. Ads are loaded only after the user has agreed to the privacy policy; an
 * interstitial key names its ad unit. Whenever no ad can be shown, the request's close listener
 * runs at once, so every flow goes on without an ad; a request may first offer something else
 * (BaseAdRequest.onNoAd).
 */
public class AdvManager {

    private static final AdvManager INSTANCE = new AdvManager();

    private final Map<String, InterstitialAd> loadedAds = new HashMap<>();
    private final Map<String, NativeAd> nativeAds = new HashMap<>();
    private final NativeAdLoader adLoader = new NativeAdLoader();
    private final RateHandler rateHandler = new RateHandler();
    private AdvConfig config = new AdvConfig();
    private boolean debugMode;
    private boolean externalLaunch;
    private int featureRequestCount;
    private long lastAdTime;
    /**
     * The request waiting for its ad to load; a touch in its activity gives up the wait.
     */
    private BaseAdRequest pendingRequest;

    public static AdvManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, AdvConfig config) {
        this.config = config;
        preload(context.getApplicationContext());
    }

    public void enableDebugMode() {
        debugMode = true;
    }

    public boolean isExternalLaunch() {
        return externalLaunch;
    }

    public void setExternalLaunch(boolean externalLaunch) {
        this.externalLaunch = externalLaunch;
    }

    public void onPrivacyAgreed() {
        preferences().edit().putBoolean("privacy_agreed", true).apply();
        preload(AppContext.getInstance().getContext());
    }

    boolean isPrivacyAgreed() {
        return preferences().getBoolean("privacy_agreed", false);
    }

    private SharedPreferences preferences() {
        return AppContext.getInstance().getContext().getSharedPreferences("advertisement", Context.MODE_PRIVATE);
    }

    public void onTouchEvent(Activity activity, MotionEvent event) {
        BaseAdRequest request = pendingRequest;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && request != null && request.getActivity() == activity) {
            pendingRequest = null;
            request.onAdClosed();
        }
    }

    public AdvConfig getConfig() {
        return config;
    }

    public RateHandler getRateHandler() {
        return rateHandler;
    }

    /**
     * A rating below the store threshold goes to the feedback screen, when one is configured.
     */
    public boolean handleLowRate(Activity activity) {
        Class<?> feedbackActivity = config.getActivityClassConfig().getFeedbackActivity();
        if (feedbackActivity == null) {
            return false;
        }
        activity.startActivity(new Intent(activity, feedbackActivity));
        return true;
    }

    /**
     * Counts a feature request; true on every count-th one.
     */
    public boolean nextFeatureRequest() {
        return ++featureRequestCount % Math.max(1, config.getCountConfig().getCount()) == 0;
    }

    public int getSecondsSinceLastAd() {
        return lastAdTime == 0 ? Integer.MAX_VALUE : (int) ((SystemClock.elapsedRealtime() - lastAdTime) / 1000);
    }

    /**
     * Shows the interstitial of the key over the request's activity, loading it first when it is
     * not loaded yet.
     */
    public void showAd(String key, BaseAdRequest request) {
        if (debugMode) {
            Log.d("AdvManager", "showAd " + key + " " + request);
        }
        Activity activity = request.getActivity();
        if (!isPrivacyAgreed() || !config.getActivityConfig().accept(activity) || AdRequestFactory.isRateDialogShowing() || !request.isAllowed(this)) {
            request.onAdClosed();
            return;
        }
        InterstitialAd ad = loadedAds.remove(key);
        if (ad != null) {
            show(ad, request);
            return;
        }
        BaseAdRequest previous = pendingRequest;
        pendingRequest = request;
        if (previous != null) {
            previous.onAdClosed();
        }
        load(activity, key, loadedAd -> {
            if (pendingRequest != request) {
                if (loadedAd != null && !loadedAds.containsKey(key)) {
                    loadedAds.put(key, loadedAd);
                }
                return;
            }
            pendingRequest = null;
            if (loadedAd == null) {
                request.onNoAd();
            } else if (activity.isFinishing()) {
                request.onAdClosed();
            } else {
                show(loadedAd, request);
            }
        });
    }

    private void show(InterstitialAd ad, BaseAdRequest request) {
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                request.onAdClosed();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                request.onAdClosed();
            }
        });
        lastAdTime = SystemClock.elapsedRealtime();
        ad.show(request.getActivity());
    }

    /**
     * Loads the configured interstitials ahead of use (banners and natives load where they show).
     */
    private void preload(Context context) {
        if (!isPrivacyAgreed()) {
            return;
        }
        for (String key : config.getAdKeyConfig().getAdKeys()) {
            if (key.contains("INTERSTITIAL") && !loadedAds.containsKey(key)) {
                load(context, key, ad -> {
                    if (ad != null) {
                        loadedAds.put(key, ad);
                    }
                });
            }
        }
    }

    private void load(Context context, String key, LoadListener listener) {
        InterstitialAd.load(context, key, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                listener.onLoaded(interstitialAd);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                if (debugMode) {
                    Log.d("AdvManager", "no ad for " + key);
                }
                listener.onLoaded(null);
            }
        });
    }

    /**
     * Whether an ad of that key is loaded and waiting to be shown.
     */
    public boolean hasLoadedAd(String key) {
        return loadedAds.containsKey(key) || nativeAds.containsKey(key);
    }

    public NativeAdLoader getAdLoader() {
        return adLoader;
    }

    /**
     * The loaded native ad of the key, which the caller now shows; null when none is loaded.
     */
    public NativeAd takeNativeAd(String key) {
        return nativeAds.remove(key);
    }

    /**
     * Loads native ads ahead of the dialogs that show them.
     */
    public class NativeAdLoader {

        public void load(String key) {
            if (!isPrivacyAgreed() || nativeAds.containsKey(key)) {
                return;
            }
            new AdLoader.Builder(AppContext.getInstance().getContext(), key)
                    .forNativeAd(ad -> nativeAds.put(key, ad))
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            if (debugMode) {
                                Log.d("AdvManager", "no native ad for " + key);
                            }
                        }
                    })
                    .build()
                    .loadAd(new AdRequest.Builder().build());
        }
    }

    private interface LoadListener {
        void onLoaded(InterstitialAd ad);
    }
}
