/*
 * Equality that tolerates null, string ordering, and integer parsing with a fallback.
 */
package com.lb.library;

public class ObjectUtils2 {

    public static boolean isEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equals(Object a, Object b) {
        return isEqual(a, b);
    }

    /**
     * Compares two strings with null first.
     */
    public static int compare(String a, String b) {
        if (a == null) {
            // Null sorts before any string, and two nulls compare equal.
            return b == null ? 0 : -1;
        }
        return b == null ? 1 : a.compareTo(b);
    }

    public static int parseInt(String value, int defaultValue) {
        try {
            // Trimming lets " 42 " parse as 42. A null value or a non-number returns defaultValue.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
