package com.drarenex.photorecovery;

/**
 * Keys of the values kept in the app's config (RemoteConfig).
 */
public class PrefKeys {
    /**
     * Boolean: true turns all ads off. A new install has it false.
     */
    public static final String ADS_DISABLED_KEY = "ads_disabled";
}
