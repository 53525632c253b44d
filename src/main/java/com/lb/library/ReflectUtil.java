package com.lb.library;

public class ReflectUtil {

    /**
     * Whether the named class exists and is the given class or a subclass of it.
     */
    public static boolean isSubclassOf(String className, Class<?> parent) {
        Class<?> cls = ClassUtil.forName(className);
        return cls != null && parent.isAssignableFrom(cls);
    }
}
