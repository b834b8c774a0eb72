/*
 * Adapts Google Mobile Ads banners and interstitials to the AdNetwork contract, turning SDK
 * callbacks into AdUnitListener events tagged with the requested AdUnit. A caller first runs
 * loadBanner or loadInterstitial, which build a fresh SDK object for the unit's placement id and
 * start a request. Later, getView or showInterstitial hand over the result. Only the banner's
 * onAdLoaded sets the inherited loaded flag that getView checks. Both listener fields must be
 * assigned before any callback fires, because the callbacks use them without a null check.
 */
package com.garvovan.learn.spanish.with.spain.tv.ads;

import android.app.Activity;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.garvovan.learn.spanish.with.spain.tv.entity.AdUnit;

public class AdMobNetwork extends AdNetwork {

    /**
     * Replaced on each loadBanner call, so getView returns whichever instance was created last.
     */
    private AdView banner;
    private InterstitialAd interstitial;

    public void loadBanner(final Activity activity, final AdUnit unit) {
        banner = new AdView(activity);
        // SMART_BANNER asks the SDK to size the banner to the device's screen width.
        banner.setAdSize(AdSize.SMART_BANNER);
        banner.setAdUnitId(unit.getPlacementId());
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                bannerListener.onBannerFailed(unit);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();

                bannerListener.onBannerClosed(unit);

            }

            // Leaving the app is not forwarded to bannerListener; the override only calls the base
            // class.
            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();

            }

            // Opening the ad is reported as a click, the same event that onAdClicked below sends.
            @Override
            public void onAdOpened() {
                super.onAdOpened();

                bannerListener.onBannerClicked(unit);

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                // Set before notifying, so a listener that calls getView from onBannerLoaded gets
                // the view rather than null.
                loaded = true;
                bannerListener.onBannerLoaded(unit);

            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();

                bannerListener.onBannerClicked(unit);

            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();

                bannerListener.onBannerImpression(unit);

            }
        });


            // The banner request registers one test device id; the interstitial request below does
            // not.
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
            banner.loadAd(adRequest);

    }

    /**
     * Each call made while loaded reports an impression to bannerListener, so two calls count two
     * impressions. Before a banner has loaded, it reports onBannerNotReady and returns null, which
     * callers must handle.
     */
    public View getView(AdUnit unit) {
        if (loaded) {
            bannerListener.onBannerImpression(unit);
            return banner;

        } else {
            bannerListener.onBannerNotReady(unit);
            return null;
        }

    }

    /**
     * Creates a new InterstitialAd on every call, replacing any earlier one.
     */
    public void loadInterstitial(final Activity activity, final AdUnit unit) {
        interstitial = new InterstitialAd(activity);
        interstitial.setAdUnitId(unit.getPlacementId());
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                interstitialListener.onInterstitialFailed(unit);
            }

            @Override
            public void onAdClosed() {
                interstitialListener.onInterstitialClosed(unit);
            }

            @Override
            public void onAdClicked() {
                interstitialListener.onAdClicked(unit);
            }

            @Override
            public void onAdLoaded() {
                interstitialListener.onInterstitialLoaded(unit);
            }
        });
    }

    /**
     * loadInterstitial must run first, since interstitial is read without a null check.
     * onInterstitialDisplayed is sent right after show() is invoked, not from an SDK callback.
     */
    public void showInterstitial(AdUnit unit) {
        if (interstitial.isLoaded()) {
            interstitial.show();
            interstitialListener.onInterstitialDisplayed(unit);
        } else {
            interstitialListener.onAdNotReady(unit);
        }
    }
}
