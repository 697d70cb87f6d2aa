/*
 * Stores and reads typed values in one SharedPreferences file. It picks the matching typed
 * accessor from the requested class in get and from the value's runtime class in put. A caller
 * first passes a context to init once, after which the getInstance singleton serves every read and
 * write.
 */
package com.solvenor.photoediter.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

/**
 * A process-wide holder for one private SharedPreferences file. init must run before get, put or
 * clear.
 */
public class PreferencesManager {

    private static PreferencesManager instance;
    private SharedPreferences preferences;
    private static final String PREFS_NAME = "rolling_app";

    private PreferencesManager() {
    }

    public static PreferencesManager getInstance() {
        if (instance == null) {
            instance = new PreferencesManager();
        }
        return instance;
    }

    public void clear() {
        if (preferences == null)
            throw new RuntimeException("Please int Shared Preferences first!");
        // Removes every key, including all AppSettings values, and writes the change to disk in
        // the background.
        preferences.edit().clear().apply();

    }

    public <T> T get(String key, Class<T> type) {
        if (preferences == null)
            throw new RuntimeException("Please int Shared Preferences first!");
        // Missing keys return a default per type: an empty string, false, 0f, 0 or 0L. Any class
        // other than these five returns null.
        if (type == String.class) {
            return (T) preferences.getString(key, "");
        } else if (type == Boolean.class) {
            return (T) (Boolean) preferences.getBoolean(key, false);
        } else if (type == Float.class) {
            return (T) (Float) preferences.getFloat(key, 0);
        } else if (type == Integer.class) {
            return (T) (Integer) preferences.getInt(key, 0);
        } else if (type == Long.class) {
            return (T) (Long) preferences.getLong(key, 0L);
        }
        return null;
    }

    public void init(@NonNull Context context) {
        // Only the first context is used; later init calls leave the already opened file in place.
        if (preferences == null) {
            preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * Needs init as well but has no explicit check, so before init it fails on the null
     * preferences field.
     */
    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public <T> void put(String key, T data) {
        if (preferences == null)
            throw new RuntimeException("Please int Shared Preferences first!");
        SharedPreferences.Editor editor = preferences.edit();
        // A value of any other type, or null, matches no branch, and the apply below then commits
        // an empty edit.
        if (data instanceof String) {
            editor.putString(key, (String) data);
        } else if (data instanceof Boolean) {
            editor.putBoolean(key, (Boolean) data);
        } else if (data instanceof Float) {
            editor.putFloat(key, (Float) data);
        } else if (data instanceof Integer) {
            editor.putInt(key, (Integer) data);
        } else if (data instanceof Long) {
            editor.putLong(key, (Long) data);
        }
        editor.apply();
    }
}
