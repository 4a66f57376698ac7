/*
 * Reads network and SIM state from system services; the network type is one of the values stored
 * with each ChannelCounter row.
 */
package com.bridetra.platform.single.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetUtil {
	/** "wifi", "mobile", or "none" without a connection. */
	public static String getNetworkType(Context ctx) {
		NetworkInfo info = ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// No active network, as in airplane mode, or one not yet connected gives "none".
		if (info == null || !info.isConnected()) {
			return "none";
		}
		// Any connected type other than Wi-Fi, ethernet included, reports "mobile".
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}

	/**
	 * Only SIM_STATE_READY counts, so an absent or PIN-locked SIM returns false.
	 */
	public static boolean hasSim(Context ctx) {
		return ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE))
				.getSimState() == TelephonyManager.SIM_STATE_READY;
	}
}
