// Stand-in for an Appnext SDK callback; the ad service can't be reached here.
package com.appnext.core.callbacks;

public interface OnAdLoaded {

    void adLoaded(String bannerId);
}
