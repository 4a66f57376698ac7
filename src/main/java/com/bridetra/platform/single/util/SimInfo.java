package com.bridetra.platform.single.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SimInfo {
	/** The SIM's MCC and MNC, such as 46000. */
	public static String getSimOperator(Context ctx) {
		return ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
	}
}
