/*
 * Stand-in for the Pangle ad SDK (com.pangle.global:ads-sdk, not on Maven Central): the ad network.
 * It answers every request, on the main thread, with an empty response: no ad.
 */
package com.bytedance.sdk.openadsdk.core;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.core.model.muZ;
import com.bytedance.sdk.openadsdk.core.model.rHy;

import java.util.ArrayList;

public class pB {

    public void aT(AdSlot adSlot, muZ params, int slotType, aT callback) {
        rHy stat = new rHy(slotType);
        new Handler(Looper.getMainLooper()).post(() ->
                callback.aT(new com.bytedance.sdk.openadsdk.core.model.aT(new ArrayList<>()), stat));
    }

    /** Gets the network's answer: the response with its materials, or a failure. */
    public interface aT {

        void aT(com.bytedance.sdk.openadsdk.core.model.aT adInfo, rHy stat);

        void aT(int code, String msg);
    }
}
