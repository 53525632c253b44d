/*
 * Wraps a Google Mobile Ads rewarded ad in the AdAgent contract: loadAd fetches an ad
 * asynchronously and stores it, show displays it, and destroyAd drops it. Load and full-screen
 * callbacks report to the inherited listener. show needs both a stored ad and an activity,
 * otherwise it returns false and nothing is displayed. adState is shared between the reward
 * callback and the dismiss callback, so the listener learns whether the reward was earned when the
 * ad closes.
 */
package app.ads.reward;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.lb.library.DebugConfig;

import adrequest.AdRequestFactory;

public class RewardedAdAgent extends AdAgent {

    // 1 once the ad is shown, 2 once the reward is earned
    private int adState = 0;
    /**
     * Set by the load callback or by setAd and cleared by destroyAd; show does nothing while it is
     * null.
     */
    private RewardedAd rewardedAd;

    protected RewardedAdAgent(Context context, String adId, String name) {
        super(context, adId, name);
    }

    @Override
    protected boolean show(Activity activity) {
        if (DebugConfig.enabled) {
            Log.e("RewardAdAgent", "showAd:11111");
        }
        if (rewardedAd != null && activity != null) {
            if (DebugConfig.enabled) {
                Log.e("RewardAdAgent", "showAd:2222");
            }
            // 显示ad
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    // Reports true only if the reward callback set adState to 2 before dismissal;
                    // an ad that was shown but not rewarded leaves it at 1 and reports false.
                    listener.onRewardStatus(adState == 2);
                    listener.onAdClosed();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    // A failed show skips onRewardStatus and only tells the listener the ad is
                    // closed.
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
            rewardedAd.show(activity, rewardItem -> {
                if (DebugConfig.enabled) {
                    Log.e("RewardAdAgent", "onUserEarnedReward:");
                }
                adState = 2;
            });
            // True means the show request was issued; whether the ad actually appeared arrives
            // later through the callbacks above.
            return true;
        }
        return false;
    }

    @Override
    public int getAdType() {
        // Fixed type code for this agent; the rewarded interstitial agent returns 7.
        return 5;
    }

    @Override
    protected void loadAd(String adId) {
        // Returns at once; the ad is stored and the listener notified only when onAdLoaded runs.
        RewardedAd.load(getContext(), adId, AdRequestFactory.createRequest(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                super.onAdLoaded(ad);
                rewardedAd = ad;
                listener.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                listener.onAdFailedToLoad(loadAdError);
            }
        });
    }

    @Override
    protected void destroyAd() {
        if (rewardedAd != null) {
            // Detaching the callback first keeps any late full-screen event from the old ad from
            // reaching the listener.
            rewardedAd.setFullScreenContentCallback(null);
            rewardedAd = null;
        }
    }

    @Override
    public void setAd(Object ad) {
        if (ad instanceof RewardedAd) {
            rewardedAd = (RewardedAd) ad;
            // Accepts an ad loaded elsewhere and marks the agent loaded without calling loadAd;
            // objects of any other type are ignored.
            setLoaded(true);
        }
    }

}
