/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served): told when
 * the user has earned the reward of a rewarded ad. No ad is ever shown, so it is never called.
 */
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {

    void onUserEarnedReward(RewardItem rewardItem);
}
