package com.ltsdk.thumbsup;

import android.content.Context;

import java.util.HashMap;

/** Stand-in for the promotion SDK: Show succeeds once Init ran, and fails before. */
public class SDK {
	public static HashMap<String, String> initParams;

	public static void Init(Context context, HashMap<String, String> params) {
		initParams = params;
	}

	public static void Show(Context context, SdkCallBack callBack) {
		if (initParams != null) {
			callBack.OnSuccess();
		} else {
			callBack.Onfail();
		}
	}
}
