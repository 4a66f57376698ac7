/*
 * Landscape check on the activity's current configuration; square or undefined orientation returns
 * false.
 */
package com.obtalor.PaymentSdkV2.Logic;

import android.app.Activity;
import android.content.res.Configuration;

public class Utils {
	public static boolean islandspace(Activity act) {
		return act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
}
