/*
 * Stand-in for the Pangle ad SDK (com.pangle.global:ads-sdk, not on Maven Central): the statistics
 * of one request, reported once its outcome is known.
 */
package com.bytedance.sdk.openadsdk.core.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class rHy {

    private final int slotType;
    private final List<String> requestIds = new ArrayList<>();
    private int code;

    public rHy(int slotType) {
        this.slotType = slotType;
    }

    public void aT(int code) {
        this.code = code;
    }

    /** The ids of the ads the response held. */
    public List<String> uIh() {
        return requestIds;
    }

    /** Sends the statistics; the stand-in writes them to the log. */
    public static void aT(rHy stat) {
        Log.i("Pangle", "load of slot type " + stat.slotType + " ended with code " + stat.code);
    }

}
