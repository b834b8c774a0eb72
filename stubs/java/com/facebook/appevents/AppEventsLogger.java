// Stand-in for the Facebook SDK's app-events logger (Facebook's app-events service can't be reached here).
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {

    /**
     * Logs nothing here, unlike the real call, which records an app activation.
     */
    public static void activateApp(Context context) {
    }
}
