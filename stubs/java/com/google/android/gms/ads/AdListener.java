// Stand-in for AdMob's (Google Mobile Ads SDK) ad listener; the ad service can't be reached here.
package com.google.android.gms.ads;

/**
 * Ad events, each empty until overridden.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
