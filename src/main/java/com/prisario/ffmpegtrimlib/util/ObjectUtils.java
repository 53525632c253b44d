package com.prisario.ffmpegtrimlib.util;

import java.util.Collection;

public class ObjectUtils {

    /**
     * True for null, an empty char sequence and an empty collection.
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        return obj instanceof Collection && ((Collection<?>) obj).isEmpty();
    }
}
