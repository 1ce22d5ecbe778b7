/*
 * Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: a plain replacement
 * with only the members that the app calls, so that its own code runs. Nothing is fetched.
 */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
