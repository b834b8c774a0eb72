// Stand-in for the StartApp SDK's start-up call; the ad service can't be reached here.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.text.TextUtils;

/**
 * Keeps the app id of the last init; the ads and banners made after it load only when it is not
 * empty.
 */
public class StartAppSDK {

    private static String appId;

    public static void init(Context context, String appId, boolean returnAdsEnabled) {
        StartAppSDK.appId = appId;
    }

    public static boolean hasAppId() {
        return !TextUtils.isEmpty(appId);
    }
}
