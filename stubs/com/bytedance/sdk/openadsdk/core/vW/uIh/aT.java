/*
 * Stand-in for the Pangle ad SDK (com.pangle.global:ads-sdk, not on Maven Central): runs preload
 * tasks.
 */
package com.bytedance.sdk.openadsdk.core.vW.uIh;

import executor.BackgroundExecutor;
import preload.PreloadTask;

public final class aT {

    private aT() {
    }

    public static void aT(PreloadTask task, Runnable done) {
        BackgroundExecutor.getInstance().execute(() -> {
            task.run();
            if (done != null) {
                done.run();
            }
        });
    }
}
