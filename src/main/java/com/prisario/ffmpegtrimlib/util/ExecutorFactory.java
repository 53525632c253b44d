package com.prisario.ffmpegtrimlib.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Worker pool of the trim screens. The screen shuts it down and clears NET_SCHEDULED when it
 * closes, so the next screen gets a fresh pool.
 */
public class ExecutorFactory {

    public static ScheduledExecutorService NET_SCHEDULED;

    public static synchronized ScheduledExecutorService schedule() {
        if (NET_SCHEDULED == null) {
            NET_SCHEDULED = Executors.newScheduledThreadPool(2);
        }
        return NET_SCHEDULED;
    }

    /** Pool for loading thumbnails. */
    public static ScheduledExecutorService netImage() {
        return schedule();
    }
}
