/*
 * Stand-in for the Pangle ad SDK (com.pangle.global:ads-sdk, not on Maven Central): the SDK's ad
 * network and its settings. The network is the stand-in that has no ads.
 */
package com.bytedance.sdk.openadsdk.core;

public final class Tp {

    private static final pB NETWORK = new pB();
    private static final Settings SETTINGS = new Settings();

    private Tp() {
    }

    public static pB Hmc() {
        return NETWORK;
    }

    public static Settings Cb() {
        return SETTINGS;
    }

    /** Which ad types have their media cached ahead; none here, since no ad ever comes. */
    public static final class Settings {

        public boolean uIh(String adType) {
            return false;
        }

        public boolean UNn() {
            return false;
        }
    }
}
