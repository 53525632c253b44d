/*
 * Stand-in for the Pangle ad SDK (com.pangle.global:ads-sdk, not on Maven Central): the description
 * of an ad slot to fill. Only the bidding markup is read.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    private String bidAdm;

    public String getBidAdm() {
        return bidAdm;
    }

    public void setBidAdm(String bidAdm) {
        this.bidAdm = bidAdm;
    }
}
