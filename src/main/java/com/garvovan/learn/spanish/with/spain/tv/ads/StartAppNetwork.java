/*
 * Plugs StartApp banners and interstitials into the AdNetwork contract. Each load call initialises
 * the StartApp SDK with the unit's placement id and disables its splash before creating the ad
 * object. Banner events arrive through a BannerListener and set the inherited loaded flag.
 * Interstitial loading reports only loaded or failed. Display, hiding, clicks and display failure
 * come only from the listener passed when showInterstitial shows the ad.
 */
package com.garvovan.learn.spanish.with.spain.tv.ads;

import android.app.Activity;
import android.view.View;

import com.garvovan.learn.spanish.with.spain.tv.entity.AdUnit;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppNetwork extends AdNetwork {

    private Banner banner;
    private StartAppAd interstitial;

    @Override
    public void loadBanner(final Activity activity, final AdUnit unit) {

        // SDK initialisation runs on every banner load with true as the third argument, whereas
        // loadInterstitial passes false.
        StartAppSDK.init(activity, unit.getPlacementId(), true);
        StartAppAd.disableSplash();

        banner = new Banner(activity);

        // Only receive, failure and click are mapped, so banner impressions reach bannerListener
        // only through getView.
        banner.setBannerListener(new BannerListener() {
            @Override
            public void onReceiveAd(View view) {

                loaded = true;
                bannerListener.onBannerLoaded(unit);

            }

            @Override
            public void onFailedToReceiveAd(View view) {

                bannerListener.onBannerFailed(unit);

            }

            @Override
            public void onClick(View view) {
                bannerListener.onBannerClicked(unit);
            }
        });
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

        StartAppSDK.init(activity, unit.getPlacementId(), false);
        StartAppAd.disableSplash();

        // A new StartAppAd replaces any earlier one, and its load result is reported through the
        // AdEventListener passed to loadAd.
        interstitial = new StartAppAd(activity);

        interstitial.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                interstitialListener.onInterstitialLoaded(unit);

            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {

                interstitialListener.onInterstitialFailed(unit);

            }
        });

    }

    /**
     * loadInterstitial must run first, since interstitial is read without a null check. Once
     * shown, the display listener maps adNotDisplayed to onInterstitialFailed, the same event a
     * load failure sends.
     */
    @Override
    public void showInterstitial(final AdUnit unit) {

        if (interstitial.isReady()) {
            interstitial.showAd(new AdDisplayListener() {

                @Override
                public void adHidden(Ad ad) {

                    interstitialListener.onInterstitialClosed(unit);

                }

                @Override
                public void adDisplayed(Ad ad) {

                    interstitialListener.onInterstitialDisplayed(unit);

                }

                @Override
                public void adClicked(Ad ad) {

                    interstitialListener.onAdClicked(unit);

                }

                @Override
                public void adNotDisplayed(Ad ad) {

                    interstitialListener.onInterstitialFailed(unit);

                }
            });

        } else {

            interstitialListener.onAdNotReady(unit);

        }

    }
}
