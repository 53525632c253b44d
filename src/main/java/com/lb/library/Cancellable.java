/*
 * A flag that long work polls to learn whether to stop.
 */
package com.lb.library;

public interface Cancellable {

    boolean isCancelled();
}
