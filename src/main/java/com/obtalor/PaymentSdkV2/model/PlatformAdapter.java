package com.obtalor.PaymentSdkV2.model;

import android.app.Activity;

import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.support.utils.Support;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** The base of the platform adapters that PaymentJoy creates by name. */
public abstract class PlatformAdapter {
	private static final String ACCOUNT_HOST = "http://account.vendor.example/apporder/";
	private Activity activity;
	private JSONObject config;
	private final HashMap<String, Object> paymentMap = new HashMap<String, Object>();

	public void attach(Activity activity, JSONObject config) {
		this.activity = activity;
		this.config = config;
	}

	public Activity getActivity() {
		return activity;
	}

	/** The current payment: CHARGE_POINT and YUNWEI_UID. */
	public HashMap<String, Object> getPaymentMap() {
		return paymentMap;
	}

	public JSONObject getPaymentConfig() {
		return config;
	}

	/** The config's value for the key, "" when absent. */
	public String getDefaultConfig(Activity act, String key) {
		return config.optString(key, "");
	}

	/** POSTs the fields (none when null) and returns the body, or null when it fails. */
	public String getOrderinfo(String url, Map<String, String> fields) {
		return new Support().post2(url, fields == null ? new JSONObject() : new JSONObject(fields));
	}

	public void bindThirdLoginAccount(String json, String platform) {
		report("bindthirdaccount", json, platform);
	}

	public void bindThirdLoginErrorMsg(String json, String platform) {
		report("thirdloginerror", json, platform);
	}

	private void report(final String path, String json, String platform) {
		try {
			final JSONObject body = new JSONObject(json).put("platform", platform).put("uid", PaymentJoy.Uid)
					.put("gameId", PaymentJoy.getgameid());
			new Thread() {
				@Override
				public void run() {
					FALog.i(path + ": " + new Support().post2(ACCOUNT_HOST + path, body));
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public abstract void onCreate(PaymentCallback callback);

	protected abstract void pay(PaymentCallback callback);

	/** Pays the config's charge point. */
	public void pay(String chargePoint, PaymentCallback callback) {
		paymentMap.put("CHARGE_POINT", chargePoint);
		paymentMap.put("YUNWEI_UID", PaymentJoy.Uid);
		pay(callback);
	}

	public abstract void onResume();

	public abstract void onPause();

	/** A platform with no exit of its own answers at once. */
	public void exitGame(PaymentCallback callback) {
		callback.onCallback(100, "退出成功", null);
	}
}
