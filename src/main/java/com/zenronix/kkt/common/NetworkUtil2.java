/*
 * Answers whether the device has a usable network, using the system ConnectivityManager obtained
 * from the application instance.
 */
package com.zenronix.kkt.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenronix.kkt.application.KKTApplication;

public class NetworkUtil2 {
	
	public static boolean isNetworkAvailable() {
		NetworkInfo networkInfo = getConnectivityManager().getActiveNetworkInfo();
		// With no active network at all the answer is false; otherwise the active network's own
		// availability decides.
		if (networkInfo == null) {
			return false;
		} else {
			return networkInfo.isAvailable();
		}
	}

	private static ConnectivityManager getConnectivityManager() {
		return (ConnectivityManager) KKTApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
	}
}
