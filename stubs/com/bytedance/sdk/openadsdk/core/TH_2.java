/*
 * Stand-in for the Pangle ad SDK (com.pangle.global:ads-sdk, not on Maven Central): the message of
 * an SDK error code.
 */
package com.bytedance.sdk.openadsdk.core;

public final class TH_2 {

    private TH_2() {
    }

    public static String aT(int code) {
        switch (code) {
            case -3:
                return "no ad";
            case -4:
                return "no ad could be built from the response";
            default:
                return "error " + code;
        }
    }
}
