/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served): the
 * outcome of a rewarded interstitial load; with the stand-in always onAdFailedToLoad.
 */
package com.google.android.gms.ads.rewardedinterstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedInterstitialAdLoadCallback {

    public void onAdLoaded(RewardedInterstitialAd rewardedInterstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
