/*
 * Connects Audience Network banners and interstitials to the AdNetwork contract, forwarding SDK
 * events to the AdUnitListener fields along with the requested AdUnit. Loading builds an SDK
 * object from the unit's placement id and attaches a listener before calling loadAd. The banner's
 * load sets the inherited loaded flag that getView checks. Interstitial display and dismissal
 * arrive as SDK callbacks rather than being reported by showInterstitial.
 */
package com.garvovan.learn.spanish.with.spain.tv.ads;

import android.app.Activity;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.garvovan.learn.spanish.with.spain.tv.entity.AdUnit;

public class FacebookNetwork extends AdNetwork {

    private AdView banner;
    private InterstitialAd interstitial;

    @Override
    public void loadBanner(final Activity activity, final AdUnit unit) {

        // The placement id and a fixed 50-dp-high banner size are given at construction.
        banner = new AdView(activity, unit.getPlacementId(), AdSize.BANNER_HEIGHT_50);
        banner.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                bannerListener.onBannerFailed(unit);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // loaded flips before the listener runs, so a getView call made from
                // onBannerLoaded returns the banner.
                loaded = true;
                bannerListener.onBannerLoaded(unit);
            }

            @Override
            public void onAdClicked(Ad ad) {
                bannerListener.onBannerClicked(unit);
            }

            // SDK impression logging is ignored, so a banner impression reaches bannerListener
            // only when getView returns the view.
            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        banner.loadAd();

    }

    @Override
    public View getView(AdUnit unit) {

        if (loaded) {
            bannerListener.onBannerImpression(unit);
            return banner;

        } else {

            bannerListener.onBannerNotReady(unit);
            return null;
        }
    }

    @Override
    public void loadInterstitial(final Activity activity, final AdUnit unit) {

        interstitial = new InterstitialAd(activity, unit.getPlacementId());
        // The listener is attached before the loadAd call at the end of the method, so load and
        // error results reach it.
        interstitial.setAdListener(new InterstitialAdListener() {
            // Display is reported from this callback, so showInterstitial does not send
            // onInterstitialDisplayed itself.
            @Override
            public void onInterstitialDisplayed(Ad ad) {

                interstitialListener.onInterstitialDisplayed(unit);

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                interstitialListener.onInterstitialClosed(unit);
            }

            @Override
            public void onError(Ad ad, AdError adError) {

                interstitialListener.onInterstitialFailed(unit);

            }

            @Override
            public void onAdLoaded(Ad ad) {

                interstitialListener.onInterstitialLoaded(unit);

            }

            @Override
            public void onAdClicked(Ad ad) {

                interstitialListener.onAdClicked(unit);

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitial.loadAd();
    }

    @Override
    public void showInterstitial(AdUnit unit) {

        // The null check lets this run before loadInterstitial; it then reports onAdNotReady
        // instead of showing.
        if (interstitial != null && interstitial.isAdLoaded()) {

            interstitial.show();

        } else {

            interstitialListener.onAdNotReady(unit);
        }

    }
}
