// Stand-in for the StartApp SDK's banner view; the ad service can't be reached here.
package com.startapp.android.publish.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.startapp.android.publish.adsCommon.StartAppSDK;

/**
 * Loads itself as soon as it is made: received when StartAppSDK.init was given an app id, failed
 * otherwise. The result is posted to the main looper, so a listener set right after construction
 * hears it.
 */
public class Banner extends TextView {

    private BannerListener bannerListener;

    public Banner(Activity activity) {
        super(activity);
        setText("StartApp");
        final boolean loads = StartAppSDK.hasAppId();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (bannerListener == null) {
                    return;
                }
                if (loads) {
                    bannerListener.onReceiveAd(Banner.this);
                } else {
                    bannerListener.onFailedToReceiveAd(Banner.this);
                }
            }
        });
    }

    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }
}
