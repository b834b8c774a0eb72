// Stand-in for the Facebook SDK's start-up call (Facebook's app-events service can't be reached here).
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    /**
     * Does nothing here, unlike the real call, which sets up the Facebook SDK.
     */
    public static void sdkInitialize(Context applicationContext) {
    }
}
