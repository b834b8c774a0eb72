// Stand-in for Facebook Audience Network's banner sizes; the ad service can't be reached here.
package com.facebook.ads;

public class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
