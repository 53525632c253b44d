/*
 * Stand-in for the Pangle ad SDK (com.pangle.global:ads-sdk, not on Maven Central): a loaded native
 * ad: its material and the slot it fills.
 */
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.core.model.pB;

public abstract class PAGNativeAd {

    protected final Context context;
    protected final pB material;
    protected final AdSlot adSlot;

    protected PAGNativeAd(Context context, pB material, AdSlot adSlot) {
        this.context = context;
        this.material = material;
        this.adSlot = adSlot;
    }
}
