/*
 * Stand-in for the Pangle ad SDK (com.pangle.global:ads-sdk, not on Maven Central): a stopwatch:
 * rHy() starts one, Cb() gives the milliseconds since.
 */
package com.bytedance.sdk.openadsdk.utils;

import android.os.SystemClock;

public final class wb_2 {

    private final long start = SystemClock.elapsedRealtime();

    private wb_2() {
    }

    public static wb_2 rHy() {
        return new wb_2();
    }

    public long Cb() {
        return SystemClock.elapsedRealtime() - start;
    }
}
