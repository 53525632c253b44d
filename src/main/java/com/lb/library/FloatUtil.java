/*
 * Treats two floats as equal when they differ by less than 1e-6.
 */
package com.lb.library;

public class FloatUtil {

    public static boolean isEqual(float a, float b) {
        return Math.abs(a - b) < 1e-6f;
    }
}
