/*
 * Stand-in for the Google Mobile Ads SDK (not served here): a rewarded interstitial ad.
 */
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedInterstitialAd extends FullScreenAd {
    private RewardedInterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            RewardedInterstitialAdLoadCallback callback) {
        load(adRequest, () -> callback.onAdLoaded(new RewardedInterstitialAd(adUnitId)), callback);
    }

    /**
     * The activity is ignored, and the listener gets its reward at once, before the shown event.
     */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        showTo(listener);
    }
}
