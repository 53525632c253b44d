/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served): events of
 * a full screen ad. No ad is ever shown, so none of these is called.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
