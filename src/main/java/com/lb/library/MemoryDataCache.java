package com.lb.library;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands objects between screens in memory, by key.
 */
public class MemoryDataCache {

    private static final Map<String, Object> CACHE = new HashMap<>();

    public static synchronized void put(String key, Object value) {
        CACHE.put(key, value);
    }

    /**
     * Returns the value under key; with remove it is also taken out of the cache.
     */
    public static synchronized Object get(String key, boolean remove) {
        return remove ? CACHE.remove(key) : CACHE.get(key);
    }

    public static Object getOrPut(String key, boolean remove) {
        return get(key, remove);
    }
}
