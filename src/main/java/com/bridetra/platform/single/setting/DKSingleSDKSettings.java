package com.bridetra.platform.single.setting;

public class DKSingleSDKSettings {
	/** "cm", "cu", "ct", or "" when the SIM operator is none of them. */
	public static String PHONE_MNC = "";
	public static boolean MOBILE_MM_INIT_IS_OK = false;
	public static boolean GAMEBASE_SDK_INIT_IS_OK = false;
}
