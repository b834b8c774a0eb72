// Stand-in for the Appnext SDK's banner listener; the ad service can't be reached here.
package com.appnext.banners;

import com.appnext.core.AppnextError;

/**
 * Banner events, each empty until overridden.
 */
public class BannerListener {

    public void onError(AppnextError error) {
    }

    public void onAdLoaded(String bannerId) {
    }

    public void adImpression() {
    }

    public void onAdClicked() {
    }
}
