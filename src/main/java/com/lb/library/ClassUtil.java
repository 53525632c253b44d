package com.lb.library;

public class ClassUtil {

    /**
     * The named class, or null when the name is null or no such class exists.
     */
    public static Class<?> forName(String className) {
        try {
            return className == null ? null : Class.forName(className);
        } catch (Throwable e) {
            return null;
        }
    }
}
