/*
 * Declares the events ad adapters raise, each with the AdUnit involved: interstitial display,
 * load, failure, close, not-ready and click, plus the banner events.
 */
package com.garvovan.learn.spanish.with.spain.tv.b;

import com.garvovan.learn.spanish.with.spain.tv.entity.AdUnit;

public interface AdUnitListener {

    void onInterstitialDisplayed(AdUnit unit);

    void onInterstitialLoaded(AdUnit unit);

    void onInterstitialFailed(AdUnit unit);

    void onInterstitialClosed(AdUnit unit);

    void onAdNotReady(AdUnit unit);

    void onAdClicked(AdUnit unit);

    void onBannerImpression(AdUnit unit);

    void onBannerLoaded(AdUnit unit);

    void onBannerFailed(AdUnit unit);

    void onBannerClosed(AdUnit unit);

    void onBannerNotReady(AdUnit unit);

    void onBannerClicked(AdUnit unit);

}
