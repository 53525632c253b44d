/*
 * Wraps a Google Mobile Ads rewarded interstitial ad in the AdAgent contract. loadAd requests an
 * ad asynchronously, and its callback stores the ad and notifies the inherited listener. show
 * installs a full-screen callback and displays the ad only when both an ad and an activity are
 * present. adState carries the reward outcome from the reward callback to the dismiss callback,
 * where the listener receives it just before onAdClosed. destroyAd detaches the callback and drops
 * the ad.
 */
package app.ads.reward;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.lb.library.DebugConfig;

import adrequest.AdRequestFactory;

public class RewardedInterstitialAdAgent extends AdAgent {

    // 1 once the ad is shown, 2 once the reward is earned
    private int adState = 0;
    /**
     * Filled only by the load callback and cleared by destroyAd; show returns false while it is
     * null.
     */
    private RewardedInterstitialAd rewardedInterstitialAd;

    protected RewardedInterstitialAdAgent(Context context, String adId, String name) {
        super(context, adId, name);
    }

    @Override
    protected boolean show(Activity activity) {
        if (DebugConfig.enabled) {
            Log.e("RewardAdAgent", "showAd:11111");
        }
        if (rewardedInterstitialAd != null && activity != null) {
            if (DebugConfig.enabled) {
                Log.e("RewardAdAgent", "showAd:2222");
            }
            // 显示ad
            rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    // True only when the reward callback ran before dismissal; if the ad was shown
                    // but no reward was earned, adState is 1 and false is reported.
                    listener.onRewardStatus(adState == 2);
                    listener.onAdClosed();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    // When showing fails, no reward status is sent, only the close notification.
                    listener.onAdClosed();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    adState = 1;
                    listener.onAdOpened();
                }
            });
            // The earned reward is noted here and reported to the listener when the ad is dismissed.
            rewardedInterstitialAd.show(activity, rewardItem -> {
                if (DebugConfig.enabled) {
                    Log.e("RewardAdAgent", "onUserEarnedReward:");
                }
                adState = 2;
            });
            // True only confirms the show call was made; the real outcome comes through the
            // full-screen callbacks.
            return true;
        }
        return false;
    }

    @Override
    public int getAdType() {
        // Fixed type code for this agent; the plain rewarded agent returns 5.
        return 7;
    }

    @Override
    protected void loadAd(String adsId) {
        // The request is asynchronous, so rewardedInterstitialAd is still unchanged when this
        // method returns.
        RewardedInterstitialAd.load(getContext(), adsId, AdRequestFactory.createRequest(), new RewardedInterstitialAdLoadCallback() {

            @Override
            public void onAdLoaded(RewardedInterstitialAd ad) {
                super.onAdLoaded(ad);
                rewardedInterstitialAd = ad;
                listener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                listener.onAdFailedToLoad(loadAdError);
            }
        });

        // Logged right after the request is issued, before any load result is known.
        if (DebugConfig.enabled) {
            Log.v("RewardAdAgent", "loadAdByOrder:" + toString());
        }
    }

    @Override
    protected void destroyAd() {
        if (rewardedInterstitialAd != null) {
            // Detaching the callback before dropping the reference stops events from the discarded
            // ad from reaching the listener.
            rewardedInterstitialAd.setFullScreenContentCallback(null);
            rewardedInterstitialAd = null;
        }
    }

}
