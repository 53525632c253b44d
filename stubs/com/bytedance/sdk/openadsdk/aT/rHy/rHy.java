/*
 * Stand-in for the Pangle ad SDK (com.pangle.global:ads-sdk, not on Maven Central): a native ad
 * built from a material of any render type.
 */
package com.bytedance.sdk.openadsdk.aT.rHy;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.core.model.pB;

public class rHy extends PAGNativeAd {

    public rHy(Context context, pB material, int slotType, AdSlot adSlot) {
        super(context, material, adSlot);
    }
}
