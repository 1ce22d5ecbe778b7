/*
 * Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: a plain replacement
 * with only the members that the app calls, so that its own code runs. Nothing is fetched.
 */
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdError;

public abstract class RewardedAdCallback {
    public void onRewardedAdOpened() {
    }

    public void onRewardedAdClosed() {
    }

    public abstract void onUserEarnedReward(RewardItem reward);

    public void onRewardedAdFailedToShow(AdError adError) {
    }
}
