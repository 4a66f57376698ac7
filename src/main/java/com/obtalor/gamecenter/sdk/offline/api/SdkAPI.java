/*
 * Keeps the game activity and app id in Global and opens three preference files at init; the other
 * methods read them, so init must run first, since pre and getContext are null before it. Pack
 * fetching runs on its own thread, while dialogs and the thumbs-up task need the UI thread.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.obtalor.gamecenter.sdk.offline.Global;

/** The start that Unity calls. */
public class SdkAPI {
	public static String PacklistString;
	public static boolean isfirstgetPacklist = false;
	public static boolean showAgreement = false;
	public static boolean isinitSpread = false;
	public static boolean showCertification = false;
	public static int isshowcha = 1;
	public static boolean showPreventAddiction = false;
	public static boolean showLowMemory = false;
	public static SharedPreferences mPrefer;
	public static SharedPreferences pre;

	public static void init(Activity act, int appId) {
		Global.gameContext = act;
		Global.appId = appId;
		// Three separate preference files: sdk_prefer, sdk_pre (which holds the agreement and
		// low-memory flags) and sdk_certification.
		mPrefer = act.getSharedPreferences("sdk_prefer", Context.MODE_PRIVATE);
		pre = act.getSharedPreferences("sdk_pre", Context.MODE_PRIVATE);
		CertificationUtils.SPrefer = act.getSharedPreferences("sdk_certification", Context.MODE_PRIVATE);
	}

	/** Fetches the packs list off the UI thread and sends it to the callback object's OnResult. */
	public static void getPacklist(String callback) {
		new PacklistThread(callback).start();
	}

	/**
	 * The cast holds because init stores an Activity in Global.gameContext.
	 */
	public static void showThumbsUp(String callbackName) {
		((Activity) getContext()).runOnUiThread(new ShowThumbsUpTask(callbackName));
	}

	public static Context getContext() {
		return Global.gameContext;
	}

	public static int getAppId() {
		return Global.appId;
	}

	/** The low-memory notice, shown once. */
	public static void loadSDKZip() {
		// commit writes LowMemory synchronously before the dialog is built.
		pre.edit().putString("LowMemory", "1").commit();
		// Building and showing a dialog needs the UI thread; the null listener only closes it.
		new AlertDialog.Builder(getContext()).setMessage("设备内存不足，游戏可能运行缓慢").setPositiveButton("确定", null).show();
	}
}
