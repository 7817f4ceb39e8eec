/*
 * Holds config values in the "remote_config" SharedPreferences file and seeds the ads switch on
 * first use.
 */
package com.drarenex.photorecovery.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.drarenex.photorecovery.PrefKeys;

/**
 * The app's config values, stored on the device. A new install starts with the defaults below.
 */
public class RemoteConfig {
    public static final String PREFS_NAME = "remote_config";

    private final SharedPreferences prefs;

    public RemoteConfig(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The default is written only when the key is absent, so a stored true survives new
        // instances; apply writes in the background but the value is readable at once.
        if (!prefs.contains(PrefKeys.ADS_DISABLED_KEY)) {
            prefs.edit().putBoolean(PrefKeys.ADS_DISABLED_KEY, false).apply();
        }
    }

    /**
     * The stored value, or null where there is none.
     */
    public Object get(String key) {
        // Returns the raw stored object, so the caller must cast it to the type that was stored.
        return prefs.getAll().get(key);
    }
}
