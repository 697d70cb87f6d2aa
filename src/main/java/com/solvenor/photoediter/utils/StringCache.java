package com.solvenor.photoediter.utils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide map from a Storage file name to its download URL, so a file's URL is looked up
 * once.
 */
public final class StringCache {
    private static final StringCache INSTANCE = new StringCache();
    private final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();

    private StringCache() {
    }

    public static StringCache getInstance() {
        return INSTANCE;
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public String get(String key) {
        return values.get(key);
    }

    public void put(String key, String value) {
        values.put(key, value);
    }
}
