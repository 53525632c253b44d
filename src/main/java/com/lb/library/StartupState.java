package com.lb.library;

/**
 * Whether the start-up work (data and models) has been done once in this process.
 */
public class StartupState {

    private static final StartupState INSTANCE = new StartupState();

    private volatile boolean initialized;

    public static StartupState getInstance() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }
}
