/*
 * Decides whether the device is online in two stages: a cheap check that the system reports an
 * active connected network, then one ping to a host from the build configuration, whose exit
 * status decides the result.
 */
package com.pelsavik.topstickers.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkManager {
    public static boolean isConnected(Context context) {
        boolean isConnected = isNetworkAvailable(context);
        if (isConnected) {
            // Reset before the ping so any exception from starting or waiting for the process
            // leaves the result false; waitFor blocks the calling thread until ping exits.
            isConnected = false;
            try {
                final Process p1 = Runtime.getRuntime().exec("ping -c 1 " + com.pelsavik.topstickers.BuildConfig.PING_HOST);
                final int returnVal = p1.waitFor();
                isConnected = (returnVal == 0);
            } catch (final Exception e) { }
        }
        return isConnected;
    }

    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return networkInfo != null && networkInfo.isConnected();
    }
}
