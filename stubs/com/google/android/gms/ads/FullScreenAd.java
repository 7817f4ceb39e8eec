/*
 * Stand-in for the Google Mobile Ads SDK (not served here): what its interstitial and rewarded
 * interstitial ads share. A show reports shown, then dismissed, to the FullScreenContentCallback;
 * a rewarded show first hands its listener the reward.
 */
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public abstract class FullScreenAd {
    private final String adUnitId;
    private FullScreenContentCallback callback;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    protected static void load(AdRequest adRequest, Runnable onLoaded, AdLoadCallback<?> callback) {
        adRequest.answer(onLoaded, callback::onAdFailedToLoad);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Nothing is drawn and the failed-to-show event is never sent here, while the real ads open
     * full-screen content.
     */
    protected void showTo(OnUserEarnedRewardListener rewardListener) {
        if (rewardListener != null) {
            rewardListener.onUserEarnedReward(new RewardItem());
        }
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            callback.onAdDismissedFullScreenContent();
        }
    }
}
