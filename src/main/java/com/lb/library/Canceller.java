package com.lb.library;

/**
 * A cancel flag handed to long work; the work checks isCancelled.
 */
public class Canceller implements Cancellable {

    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }
}
