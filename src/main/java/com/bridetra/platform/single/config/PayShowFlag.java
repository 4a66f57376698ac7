package com.bridetra.platform.single.config;

import android.content.Context;

import com.bridetra.platform.single.util.PrefsHelper;

public class PayShowFlag {
	/** Whether the server's pay_show settings apply; off when never set. */
	public static boolean isEnabled(Context ctx) {
		return 1 == PrefsHelper.of(ctx).getInt("dk_flag_pay_show", 0);
	}
}
