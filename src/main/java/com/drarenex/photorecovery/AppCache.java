/*
 * Reads typed values from the "app_cache" SharedPreferences file through one shared instance. The
 * file is looked up again on every read through App.getContext(), so nothing works before
 * App.onCreate. This file is separate from RemoteConfig's "remote_config", so keys written there
 * are never seen here.
 */
package com.drarenex.photorecovery;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in SharedPreferences and read through the application context.
 */
public class AppCache {
    public static final String PREFS_NAME = "app_cache";

    private static final AppCache instance = new AppCache();

    public static AppCache getInstance() {
        return instance;
    }

    /**
     * Fetched per call, never held, so reads always go through the application context current at
     * that time.
     */
    private SharedPreferences prefs() {
        return App.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }
}
