package com.use.bwc;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;

/** Stand-in for the operator module: every operator it is asked for is on ("1"), and logE logs the map. */
public class BwcModule {
	public static void setCallback(String name, BwcInitCallback callback) {
		callback.initOperator("1");
	}

	public static void logE(Activity activity, HashMap<String, String> map) {
		Log.e("BwcModule", String.valueOf(map));
	}
}
