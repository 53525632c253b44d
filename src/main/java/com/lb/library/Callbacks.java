package com.lb.library;

import java.util.Map;

public final class Callbacks {

    /** Fills a map of values to store. */
    public interface ValueReceiver {
        void receive(Map values);
    }
}
