/*
 * Stand-in for the Pangle ad SDK (com.pangle.global:ads-sdk, not on Maven Central): the network's
 * response: the ad materials.
 */
package com.bytedance.sdk.openadsdk.core.model;

import java.util.List;

public class aT {

    private final List<pB> materials;

    public aT(List<pB> materials) {
        this.materials = materials;
    }

    public List<pB> Cb() {
        return materials;
    }
}
