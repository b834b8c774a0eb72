/*
 * Defines the adapter contract: load a banner or interstitial for an AdUnit, then fetch the view
 * or show the ad, reporting events through two public listeners.
 */
package com.garvovan.learn.spanish.with.spain.tv.ads;

import android.app.Activity;
import android.view.View;

import com.garvovan.learn.spanish.with.spain.tv.b.AdUnitListener;
import com.garvovan.learn.spanish.with.spain.tv.entity.AdUnit;

public abstract class AdNetwork {

    public AdUnitListener interstitialListener = null;
    public AdUnitListener bannerListener = null;
    /**
     * Set by subclasses when a banner loads; every getView returns the banner only while it is
     * true.
     */
    protected boolean loaded = false;

    public abstract void loadBanner(Activity activity, AdUnit unit);

    public abstract View getView(AdUnit unit);

    public abstract void loadInterstitial(Activity activity, AdUnit unit);

    public abstract void showInterstitial(AdUnit unit);
}
