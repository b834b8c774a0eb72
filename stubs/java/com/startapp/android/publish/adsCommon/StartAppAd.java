// Stand-in for the StartApp SDK's interstitial; the ad service can't be reached here.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

/**
 * Loads when StartAppSDK.init was given an app id and fails otherwise. Shown, it reports displayed
 * and then hidden, as if the user closed it. Events are posted to the main looper.
 */
public class StartAppAd extends Ad {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    public StartAppAd(Context context) {
    }

    /** The stand-in has no splash ad to turn off. */
    public static void disableSplash() {
    }

    public void loadAd(final AdEventListener listener) {
        final boolean loads = StartAppSDK.hasAppId();
        handler.post(new Runnable() {
            @Override
            public void run() {
                ready = loads;
                if (loads) {
                    listener.onReceiveAd(StartAppAd.this);
                } else {
                    listener.onFailedToReceiveAd(StartAppAd.this);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public boolean showAd(final AdDisplayListener listener) {
        final boolean shows = ready;
        ready = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (shows) {
                    listener.adDisplayed(StartAppAd.this);
                    listener.adHidden(StartAppAd.this);
                } else {
                    listener.adNotDisplayed(StartAppAd.this);
                }
            }
        });
        return shows;
    }
}
