/*
 * Stand-in for the Google Mobile Ads SDK (not served here): the answer to a rewarded interstitial
 * load.
 */
package com.google.android.gms.ads.rewardedinterstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class RewardedInterstitialAdLoadCallback extends AdLoadCallback<RewardedInterstitialAd> {
}
