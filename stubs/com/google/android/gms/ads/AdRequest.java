/*
 * Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: a plain replacement
 * with only the members that the app calls, so that its own code runs. Nothing is fetched.
 */
package com.google.android.gms.ads;

public class AdRequest {
    /**
     * Off by default: every request is then filled with a blank ad. Only a test's own call sets
     * it, to make requests go unfilled.
     */
    public static boolean unfilled = false;

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
