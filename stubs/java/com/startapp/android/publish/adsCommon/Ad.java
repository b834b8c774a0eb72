// Stand-in for the StartApp SDK's ad type; the ad service can't be reached here.
package com.startapp.android.publish.adsCommon;

public abstract class Ad {
}
