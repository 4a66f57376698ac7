/*
 * Static helpers that read the app's manifest meta-data, version name and device memory, and that
 * wipe the stored order preferences.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

public class Utils {
	/** Forgets the orders kept for the server. */
	public static void clearOrderInfo(Context ctx) {
		// commit writes synchronously, so the orders are gone by the time this returns.
		ctx.getSharedPreferences("order_info", Context.MODE_PRIVATE).edit().clear().commit();
	}

	/** The manifest's channel_id meta-data. */
	public static String getChannelId(Context ctx) {
		try {
			return String.valueOf(ctx.getPackageManager()
					.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData.get("channel_id"));
		} catch (Exception e) {
			// Any failure, such as an app with no meta-data bundle, gives an empty string.
			return "";
		}
	}

	public static String getVersion(Context ctx) {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** The device's memory in MB. */
	public static long getTotalMemory(Context ctx) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
		// Bytes become whole megabytes, truncated: 1073741824 bytes gives 1024, and one byte less
		// gives 1023.
		return info.totalMem / 1024 / 1024;
	}
}
