/*
 * Groups app-level settings: a package name, an image, the interstitial and banner ad units each
 * paired with a two-dimensional int order array, a multimedia content URL and a showChannels
 * string. Nothing shown here assigns these fields; they are only read through getters.
 */
package com.garvovan.learn.spanish.with.spain.tv.entity;

import java.util.List;

public class AppConfiguration {
    private String appPackage;
    private String appImage;
    private List<AdUnit> interstitials;
    private int[][] interstitialsOrder;
    private List<AdUnit> banners;
    private int[][] bannersOrder;
    private String urlMultimediaContent;
    private String showChannels;

    public String getAppPackage() {
        return appPackage;
    }

    public String getAppImage() {
        return appImage;
    }

    public List<AdUnit> getInterstitials() {
        return interstitials;
    }

    /**
     * Returns the array itself, so any change a caller makes is seen by every other holder of this
     * configuration.
     */
    public int[][] getInterstitialsOrder() {
        return interstitialsOrder;
    }

    public List<AdUnit> getBanners() {
        return banners;
    }

    public int[][] getBannersOrder() {
        return bannersOrder;
    }

    public String getUrlMultimediaContent() {
        return urlMultimediaContent;
    }

    public String getShowChannels() { return showChannels; }
}
