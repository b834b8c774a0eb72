// Stand-in for the Appnext SDK's error; the ad service can't be reached here.
package com.appnext.core;

public class AppnextError {

    /** Given when an ad has no placement id. */
    public static final String NO_PLACEMENT = "No placement id";
}
