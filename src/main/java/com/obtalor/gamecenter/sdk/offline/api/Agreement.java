package com.obtalor.gamecenter.sdk.offline.api;

import android.app.AlertDialog;

/** The game agreement; agreeing is kept so it is not shown again. */
public class Agreement {
	public static void initCheck() {
		new AlertDialog.Builder(SdkAPI.getContext()).setTitle("用户协议").setMessage("进入游戏前，请阅读并同意用户协议。")
				.setCancelable(false)
				.setPositiveButton("同意", (dialog, which) -> SdkAPI.pre.edit().putString("hasAgreenString", "1").commit())
				.show();
	}
}
