/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served): a loaded
 * native ad; the stand-in never loads one.
 */
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract void destroy();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
