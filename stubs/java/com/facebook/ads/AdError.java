// Stand-in for Facebook Audience Network's load error; the ad service can't be reached here.
package com.facebook.ads;

public class AdError {

    /** Given when an ad has no placement id. */
    public static final AdError NO_PLACEMENT = new AdError();
}
