// Stand-in for Facebook Audience Network's ad type; the ad service can't be reached here.
package com.facebook.ads;

public interface Ad {
}
