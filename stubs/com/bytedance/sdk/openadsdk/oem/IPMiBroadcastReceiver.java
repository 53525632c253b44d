/*
 * Stand-in for the Pangle ad SDK (com.pangle.global:ads-sdk, not on Maven Central): tells the phone
 * maker's store about an ad with a video; there is none on the host.
 */
package com.bytedance.sdk.openadsdk.oem;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.model.pB;

public final class IPMiBroadcastReceiver {

    private IPMiBroadcastReceiver() {
    }

    public static void aT(Context context, pB material) {
    }
}
