/*
 * Reports whether the device currently has a connected Wi-Fi network.
 */
package com.beltetix.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /**
     * @return whether a Wi-Fi network is connected
     */
    public static boolean isWifiAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A device with no Wi-Fi network type gives null here, which counts as not available.
        return info != null && info.isConnected();
    }
}
