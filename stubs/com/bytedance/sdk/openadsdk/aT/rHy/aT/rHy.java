/*
 * Stand-in for the Pangle ad SDK (com.pangle.global:ads-sdk, not on Maven Central): a native ad of
 * render type 2 with a video.
 */
package com.bytedance.sdk.openadsdk.aT.rHy.aT;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.core.model.pB;

public class rHy extends PAGNativeAd {

    public rHy(Context context, pB material, AdSlot adSlot) {
        super(context, material, adSlot);
    }
}
