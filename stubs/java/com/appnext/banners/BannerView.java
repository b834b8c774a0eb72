// Stand-in for the Appnext SDK's banner view; the ad service can't be reached here.
package com.appnext.banners;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.appnext.core.AppnextError;

/**
 * A banner that loads whenever it has a placement id and fails when it has none. Events are
 * posted to the main looper.
 */
public class BannerView extends TextView {

    private String placementId;
    private BannerListener bannerListener = new BannerListener();

    public BannerView(Context context) {
        super(context);
        setText("Appnext");
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    /** The stand-in draws its label at any size. */
    public void setBannerSize(BannerSize bannerSize) {
    }

    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    public void loadAd(BannerAdRequest request) {
        final String id = placementId;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(id)) {
                    bannerListener.onError(new AppnextError());
                } else {
                    bannerListener.onAdLoaded(id);
                }
            }
        });
    }
}
