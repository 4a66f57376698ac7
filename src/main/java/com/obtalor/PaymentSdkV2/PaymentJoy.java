/*
 * Loads payment_config.json from assets into static fields, records device ids and the SIM
 * operator, then creates the adapter class named com.obtalor.PaymentSdkV2.model.Platform followed
 * by the platform argument. pay, onResume, onPause and exitGame forward to that adapter, so init
 * must succeed first: the adapter stays null otherwise and each of those calls throws
 * NullPointerException.
 */
package com.obtalor.PaymentSdkV2;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.bridetra.platform.single.util.SimInfo;
import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.model.PlatformAdapter;
import com.obtalor.PaymentSdkV2.model.cu.FileUtils;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/** The start a game calls: it loads the config and hands on to the platform adapter named at init. */
public class PaymentJoy {
	public static String loginControl = "";
	public static String Showcj = "";
	public static JSONArray mCUopen;
	public static String Uid = "";
	public static String mimei = "";
	public static String mimsi = "";
	/** "CM", "CU", "CT", or "" when the SIM is none of them. */
	public static String mOperatorName = "";
	/**
	 * Starts as an empty object, so getgameid and getcid return "" before init.
	 */
	private static JSONObject config = new JSONObject();
	private static String orderId;
	private static boolean monthly;
	private static PlatformAdapter adapter;

	public static void init(Activity act, String platform, PaymentCallback callback) {
		try {
			// readAsset returns "" for a missing asset, and parsing "" throws JSONException, which
			// lands in the catch below and answers 101.
			config = new JSONObject(FileUtils.readAsset(act, "payment_config.json"));
			loginControl = config.optString("loginControl");
			Showcj = config.optString("Showcj");
			mCUopen = config.optJSONArray("CUopen");
			TelephonyManager tm = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
			Uid = Settings.Secure.getString(act.getContentResolver(), Settings.Secure.ANDROID_ID);
			try {
				// String.valueOf turns a null id into "null"; without phone permission the
				// SecurityException leaves the earlier values and init goes on.
				mimei = String.valueOf(tm.getDeviceId());
				mimsi = String.valueOf(tm.getSubscriberId());
			} catch (SecurityException e) {
				FALog.i("no phone state: " + e);
			}
			// "cm" becomes "CM"; "" stays "".
			mOperatorName = SimInfo.getOperator(act).toUpperCase(Locale.ROOT);
			// A platform of "Demo" loads PlatformDemo, which must extend PlatformAdapter and have
			// a public no-argument constructor, or init answers 101.
			adapter = (PlatformAdapter) Class.forName("com.obtalor.PaymentSdkV2.model.Platform" + platform)
					.newInstance();
			adapter.attach(act, config);
		} catch (Exception e) {
			FALog.i("init failed: " + e);
			callback.onCallback(101, "初始化失败", null);
			return;
		}
		// Outside the try, so an exception from onCreate reaches the caller instead of becoming
		// 101.
		adapter.onCreate(callback);
	}

	public static void pay(String chargePoint, PaymentCallback callback) {
		adapter.pay(chargePoint, callback);
	}

	public static void onResume() {
		adapter.onResume();
	}

	public static void onPause() {
		adapter.onPause();
	}

	public static void exitGame(PaymentCallback callback) {
		adapter.exitGame(callback);
	}

	public static String getgameid() {
		return config.optString("gameid");
	}

	public static String getcid() {
		return config.optString("cid");
	}

	public static void setorderid(String id) {
		orderId = id;
	}

	public static void setMonthlyStatus(boolean status) {
		monthly = status;
	}

	/** Whether the SIM is one of the three operators. */
	public static boolean isOperator() {
		// False when SimInfo found none of the three operators.
		return !"".equals(mOperatorName);
	}
}
