/*
 * Wraps the Appnext banner and interstitial behind the AdNetwork contract, mapping each SDK
 * callback to the matching AdUnitListener event for the requested AdUnit. loadBanner and
 * loadInterstitial each build a new SDK object from the unit's placement id and start a load.
 * getView and showInterstitial later hand out or show the result. Banner readiness is tracked
 * through the inherited loaded flag, while interstitial readiness is asked of the SDK through
 * isAdLoaded.
 */
package com.garvovan.learn.spanish.with.spain.tv.ads;

import android.app.Activity;
import android.view.View;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.appnext.core.AppnextError;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.garvovan.learn.spanish.with.spain.tv.entity.AdUnit;

public class AppnextNetwork extends AdNetwork {

    private BannerView banner;
    private Interstitial interstitial;

    @Override
    public void loadBanner(final Activity activity, final AdUnit unit) {

        banner = new BannerView(activity);
        banner.setPlacementId(unit.getPlacementId());
        // Uses the SDK's standard BANNER size rather than a size taken from the AdUnit.
        banner.setBannerSize(BannerSize.BANNER);

        banner.setBannerListener(new BannerListener() {
            @Override
            public void onError(AppnextError appnextError) {
                super.onError(appnextError);
                bannerListener.onBannerFailed(unit);
            }

            @Override
            public void onAdLoaded(String bannerID) {
                super.onAdLoaded(bannerID);
                // Set before onBannerLoaded fires, so a listener reacting to it can already get
                // the view from getView.
                loaded = true;
                bannerListener.onBannerLoaded(unit);
            }

            // Impressions reach bannerListener both from this SDK callback and from each getView
            // call made while loaded.
            @Override
            public void adImpression() {
                super.adImpression();
                bannerListener.onBannerImpression(unit);

            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                bannerListener.onBannerClicked(unit);
            }
        });

        banner.loadAd(new BannerAdRequest());

    }

    /**
     * Returns null and reports onBannerNotReady until onAdLoaded has set loaded. After that, it
     * reports an impression and returns the BannerView.
     */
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

        // The placement id is passed at construction instead of through a setter as the banner
        // does, and each call replaces the previous interstitial.
        interstitial = new Interstitial(activity, unit.getPlacementId());
        interstitial.loadAd();

        // The four callbacks below translate error, close, click and load into AdUnitListener
        // events; display is reported from showInterstitial instead.
        interstitial.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String error) {

                interstitialListener.onInterstitialFailed(unit);
            }
        });

        interstitial.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                interstitialListener.onInterstitialClosed(unit);
            }
        });

        interstitial.setOnAdClickedCallback(new OnAdClicked() {
            @Override
            public void adClicked() {
                interstitialListener.onAdClicked(unit);
            }
        });

        interstitial.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded(String bannerId) {
                interstitialListener.onInterstitialLoaded(unit);

            }
        });

    }

    /**
     * loadInterstitial must run first, since interstitial is used without a null check.
     * onInterstitialDisplayed is sent right after showAd() is invoked.
     */
    @Override
    public void showInterstitial(AdUnit unit) {

        if (interstitial.isAdLoaded()) {
            interstitial.showAd();
            interstitialListener.onInterstitialDisplayed(unit);
        } else {
            interstitialListener.onAdNotReady(unit);

        }
    }
}
