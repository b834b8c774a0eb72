// Stand-in for AdMob's (Google Mobile Ads SDK) banner sizes; the ad service can't be reached here.
package com.google.android.gms.ads;

public class AdSize {

    /** Full width, height fitted to the screen. */
    public static final AdSize SMART_BANNER = new AdSize();
}
