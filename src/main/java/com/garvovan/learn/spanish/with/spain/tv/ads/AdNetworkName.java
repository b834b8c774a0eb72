/*
 * Enumerates the ad network identifiers, each carrying a label equal to its constant name.
 */
package com.garvovan.learn.spanish.with.spain.tv.ads;

public enum AdNetworkName {

    ADMOB("ADMOB"),
    FACEBOOK("FACEBOOK"),
    STARTAPP("STARTAPP"),
    APPNEXT("APPNEXT"),
    APPLOVIN("APPLOVIN"),
    DUMMY("DUMMY");

    private final String label;

    AdNetworkName(String label) {
        this.label = label;
    }

}
