// Stand-in for AdMob's (Google Mobile Ads SDK) ad request; the ad service can't be reached here.
package com.google.android.gms.ads;

public class AdRequest {

    /** The code given to onAdFailedToLoad when a unit has no id. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public static class Builder {

        /** Test devices only matter to the real service. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
