/*
 * Stand-in for the Google Mobile Ads SDK (not served here): the native ad loader's events.
 */
package com.google.android.gms.ads;

/**
 * The real AdListener also has onAdLoaded, onAdOpened and onAdClicked.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdImpression() {
    }
}
