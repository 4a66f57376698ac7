package com.obtalor.gamecenter.sdk.offline.api;

import android.content.SharedPreferences;

/** The real-name certification settings and state. */
public class CertificationUtils {
	public static SharedPreferences SPrefer;
	public static boolean isChecked = true;
	public static boolean isSupport = false;
}
