/*
 * Static bridge that starts DKPlatform in pay mode with no billing data and logs every JSON
 * response under the BaiDuSDKAPI tag.
 */
package com.obtalor.baidusdk.api;

import android.app.Activity;
import android.util.Log;

import com.bridetra.platform.single.DKPlatform;
import com.bridetra.platform.single.DKPlatformSettings;
import com.bridetra.platform.single.callback.IDKSDKCallBack;

public class BaiDuSDKAPI {
	/**
	 * Kept from init for exit, which throws NullPointerException if init never ran.
	 */
	private static Activity activity;

	private static final IDKSDKCallBack logger = new IDKSDKCallBack() {
		@Override
		public void onResponse(String json) {
			Log.i("BaiDuSDKAPI", json);
		}
	};

	public static void init(Activity act, boolean landscape) {
		activity = act;
		// Passing null data leaves MOBILE_MM_INIT_IS_OK and GAMEBASE_SDK_INIT_IS_OK false.
		DKPlatform.getInstance().init(act, landscape, DKPlatformSettings.SdkMode.SDK_PAY, null, null, null, logger);
	}

	public static void exit() {
		DKPlatform.getInstance().bdgameExit(activity, logger);
		activity.finish();
	}
}
