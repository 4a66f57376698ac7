/*
 * Helpers for asset text, device identifiers and generated ids; readAsset is how PaymentJoy.init
 * loads its config.
 */
package com.obtalor.PaymentSdkV2.model.cu;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

public class FileUtils {
	/** The operator's pay-info asset, "" when absent. */
	public static String getpayinfo(Context ctx) {
		return readAsset(ctx, "payinfo.json");
	}

	public static String getMacAddr(Context ctx) {
		return ((WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo()
				.getMacAddress();
	}

	public static String getPhoneNum(Context ctx) {
		try {
			// A null number becomes "null"; missing permission gives "".
			return String.valueOf(((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number());
		} catch (SecurityException e) {
			return "";
		}
	}

	/** This month (yyyyMM) and ten random hex digits. */
	public static String getMonth10UUID() {
		// Six month digits plus the first ten of the UUID's 32 hex digits make a 16-character id.
		return new SimpleDateFormat("yyyyMM").format(new Date())
				+ UUID.randomUUID().toString().replace("-", "").substring(0, 10);
	}

	/** An asset's text, "" when it is absent. */
	public static String readAsset(Context ctx, String name) {
		try {
			InputStream in = ctx.getAssets().open(name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Bytes are copied one at a time and decoded as UTF-8 only at the end, so multi-byte
			// characters are never split.
			for (int b; (b = in.read()) >= 0;) {
				out.write(b);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
