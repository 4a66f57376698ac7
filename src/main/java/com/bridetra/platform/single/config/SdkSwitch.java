/*
 * Reads the SDK on/off flag from the prefs file, using the context DKPlatform.init stored.
 */
package com.bridetra.platform.single.config;

import com.bridetra.platform.single.core.SdkContextHolder;
import com.bridetra.platform.single.util.PrefsHelper;

public class SdkSwitch {
	/** On when never set. */
	public static boolean isEnabled() {
		// Only a stored 1 means on; calling this before init throws NullPointerException.
		return 1 == PrefsHelper.of(SdkContextHolder.getInstance().getConfig().getContext())
				.getInt("dk_flag_sdk_switch", 1);
	}
}
