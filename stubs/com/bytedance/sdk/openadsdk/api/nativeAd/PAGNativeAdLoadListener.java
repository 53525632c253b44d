/*
 * Stand-in for the Pangle ad SDK (com.pangle.global:ads-sdk, not on Maven Central): told the
 * outcome of a native ad load.
 */
package com.bytedance.sdk.openadsdk.api.nativeAd;

import com.bytedance.sdk.openadsdk.common.IW;

public interface PAGNativeAdLoadListener extends IW {

    void onAdLoaded(PAGNativeAd ad);
}
