// Stand-in for AdMob's (Google Mobile Ads SDK) banner view; the ad service can't be reached here.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * A banner that loads whenever it has a unit id and fails when it has none. Events are posted to
 * the main looper, never sent inside the call that causes them.
 */
public class AdView extends TextView {

    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };

    public AdView(Context context) {
        super(context);
        setText("AdMob");
    }

    public void setAdSize(AdSize adSize) {
        // The stand-in draws its label at any size.
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // Without a unit id the load fails here, where the SDK throws IllegalStateException.
        final boolean loads = !TextUtils.isEmpty(adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (loads) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
                }
            }
        });
    }
}
