/*
 * Checks connectivity and VPN status, and keeps named YES flags in C_PREFERENCES.
 * isNetworkAvailable asks ConnectivityManager for the active network, and isVpnConnected inspects
 * interface names. markFlag and isFlagNotSet share the preference file that ChannelStorage uses.
 */
package com.garvovan.learn.spanish.with.spain.tv.c;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // A connecting network counts as available, and no active network (null) counts as
        // unavailable.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Reports a VPN when an interface named tun0 or ppp0 is up. If enumeration throws, the names
     * gathered so far are still checked, so a failure before any match yields false.
     */
    public static boolean isVpnConnected() {

        List<String> networkList = new ArrayList<>();

        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {

                if (networkInterface.isUp())
                    networkList.add(networkInterface.getName());
            }
        } catch (Exception ex) {
            Log.e("UTIL", "isVPNConnected Network List exception");
        }

        return networkList.contains("tun0") || networkList.contains("ppp0");
    }

    public static void markFlag(Context context, String flag) {
        SharedPreferences sp = context.getSharedPreferences("C_PREFERENCES", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        editor.putString(flag, "YES");
        editor.apply();
    }

    /**
     * Returns true when the key has no stored string; any stored value, not only YES, counts as
     * set.
     */
    public static boolean isFlagNotSet(Context context, String flag) {
        SharedPreferences sp = context.getSharedPreferences("C_PREFERENCES", Context.MODE_PRIVATE);
        return sp.getString(flag, null) == null;
    }
}
