package com.bridetra.platform.single.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The pay SDK's one preferences file; values the server sync stores are read straight from it. */
public class PrefsHelper {
	private final SharedPreferences prefs;

	private PrefsHelper(Context ctx) {
		prefs = ctx.getSharedPreferences("dk_single_sdk", Context.MODE_PRIVATE);
	}

	public static PrefsHelper of(Context ctx) {
		return new PrefsHelper(ctx);
	}

	public String getString(String key) {
		return prefs.getString(key, null);
	}

	public int getInt(String key, int def) {
		return prefs.getInt(key, def);
	}
}
