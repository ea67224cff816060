// Stand-in for the Google Mobile Ads SDK's RewardItem: the ad service is not rebuilt here.
package com.google.android.gms.ads.reward;

/**
 * Empty here, unlike the SDK's RewardItem, which reports a reward type and amount.
 */
public class RewardItem {
}
