/*
 * Stand-in for the Google Mobile Ads SDK (not served here): the reward of a rewarded ad.
 */
package com.google.android.gms.ads.rewarded;

public class RewardItem {
    private final String type;
    private final int amount;

    public RewardItem(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }
}
