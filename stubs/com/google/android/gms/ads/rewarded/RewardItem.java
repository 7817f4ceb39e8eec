/*
 * Stand-in for the Google Mobile Ads SDK (not served here): the reward of a rewarded ad. No caller
 * reads its type or amount, so it carries none.
 */
package com.google.android.gms.ads.rewarded;

/**
 * The real RewardItem is an interface.
 */
public class RewardItem {
}
