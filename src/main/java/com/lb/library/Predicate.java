/*
 * A single test on a value, true when the value matches.
 */
package com.lb.library;

public interface Predicate<T> {

    boolean test(T t);
}
