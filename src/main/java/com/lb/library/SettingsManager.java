/*
 * Holds one process-wide flag that records whether ads are initialized, kept on an eagerly created
 * singleton.
 */
package com.lb.library;

/**
 * Process-wide state of the editor entry.
 */
public class SettingsManager {

    private static final SettingsManager INSTANCE = new SettingsManager();

    /**
     * Volatile, so a value set on one thread is seen by readers on other threads.
     */
    private volatile boolean adInitialized;

    public static SettingsManager getInstance() {
        return INSTANCE;
    }

    public boolean isAdInitialized() {
        return adInitialized;
    }

    public void setAdInitialized(boolean adInitialized) {
        this.adInitialized = adInitialized;
    }
}
