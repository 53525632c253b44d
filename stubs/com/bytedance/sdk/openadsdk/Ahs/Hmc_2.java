/*
 * Stand-in for the Pangle ad SDK (com.pangle.global:ads-sdk, not on Maven Central): records how
 * long a bidding ad took to load, on the ad's material.
 */
package com.bytedance.sdk.openadsdk.Ahs;

import com.bytedance.sdk.openadsdk.core.model.pB;

public final class Hmc_2 {

    private Hmc_2() {
    }

    public static void aT(pB material, long loadTime) {
        material.setLoadTime(loadTime);
    }
}
