// Stand-in for the Appnext SDK's banner sizes; the ad service can't be reached here.
package com.appnext.banners;

public enum BannerSize {
    BANNER
}
