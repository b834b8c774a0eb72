// Stand-in for the Appnext SDK's banner request; the ad service can't be reached here.
package com.appnext.banners;

public class BannerAdRequest {
}
