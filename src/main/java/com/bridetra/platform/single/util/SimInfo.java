package com.bridetra.platform.single.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SimInfo {
	/** The SIM's MCC and MNC, such as 46000. */
	public static String getSimOperator(Context ctx) {
		return ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
	}

	/** "cm", "cu", "ct", or "" when the SIM is none of the three operators. */
	public static String getOperator(Context ctx) {
		switch (String.valueOf(getSimOperator(ctx))) {
		case "46000": case "46002": case "46007":
			return "cm";
		case "46001": case "46006": case "46009":
			return "cu";
		case "46003": case "46005": case "46011":
			return "ct";
		default:
			return "";
		}
	}
}
