package com.unicom.dcLoader;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import standin.PlatformServices;

/**
 * Stand-in for the operator's billing SDK: every payment answers as PlatformServices.billing says
 * (unpaid unless a test set it), a paid month order makes the user a monthly one, and real-name auth is skipped.
 */
public class Utils {
	private static final Utils instance = new Utils();
	private boolean monthly;

	public interface UnipayCommandResultListener {
		void CommandResult(String result);
	}

	public interface UnipayPayResultListener {
		void PayResult(String paycode, int flag, int flag2, String error);
	}

	public interface RealNameAuthListener {
		void onSkipAuth();

		void onAuthSuccess();
	}

	public static Utils getInstances() {
		return instance;
	}

	public void customCommand(Context ctx, String command, UnipayCommandResultListener listener) {
		JSONObject answer = new JSONObject();
		try {
			String name = new JSONObject(command).optString("command");
			if (name.startsWith("month_order_")) {
				int outcome = PlatformServices.pay(name, name.substring("month_order_".length()));
				monthly |= outcome == PlatformServices.PAID;
				answer.put("result", outcome == PlatformServices.PAID ? "1" : "0");
			} else {
				answer.put("resultCode", monthly ? "1" : "0");
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(command, e);
		}
		listener.CommandResult(answer.toString());
	}

	public void realNameAuth(Activity act, RealNameAuthListener listener) {
		PlatformServices.event("realNameAuth");
		listener.onSkipAuth();
	}

	public void pay(Context ctx, String paycode, UnipayPayResultListener listener) {
		answer(paycode, listener);
	}

	public void payByWobi(Context ctx, String paycode, String orderId, UnipayPayResultListener listener) {
		answer(paycode + " " + orderId, listener);
	}

	public void payOnline(Context ctx, String paycode, String type, String orderId, UnipayPayResultListener listener) {
		answer(paycode + " " + orderId, listener);
	}

	private void answer(String paycode, UnipayPayResultListener listener) {
		int outcome = PlatformServices.pay(paycode, "");
		int flag = outcome == PlatformServices.PAID ? 1 : outcome == PlatformServices.CANCELLED ? 3 : 2;
		listener.PayResult(paycode, flag, 0, flag == 1 ? "" : "unpaid");
	}
}
