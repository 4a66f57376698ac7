package com.bridetra.platform.single.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class KeyUtil {
	/** The prefs key of a channel's daily limit on a network. */
	public static String buildKey(String netType, String payMethod) {
		return "dk_day_limit_" + netType + "_" + payMethod;
	}

	/** Today, as yyyyMMdd. */
	public static String getKeyPart() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}
}
