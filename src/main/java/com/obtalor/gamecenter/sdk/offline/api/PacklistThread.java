/*
 * Fetches the pack list on a background thread, stores it in SdkAPI and can forward it to Unity.
 * On the first run only, it parses the JSON to set SdkAPI display flags and may start the
 * promotion SDK and the anti-addiction timer. It then clears flags already satisfied by stored
 * preferences and posts the matching work to the UI thread, so SdkAPI.getContext() must be an
 * Activity.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import android.app.Activity;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.biz.PlaneBiz;
import com.obtalor.gamecenter.sdk.offline.biz.PreventAddiction;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;
import com.ltsdk.thumbsup.SDK;

import java.util.HashMap;

import org.json.JSONObject;

class PacklistThread extends Thread{
	
	/**
	 * Unity callback name; when it is null, the list is not forwarded.
	 */
	private final String callback;

	PacklistThread(String callback){
		this.callback=callback;
	}
	
	public void run() {
		SdkAPI.PacklistString = new PlaneBiz(Global.gameContext).getPacksList();
		Log.i("SdkAPI", "PacklistString:" + SdkAPI.PacklistString);
		if (callback!=null&&SdkAPI.PacklistString!=null) {
		   SingleAPI.sendMessageToUnity(callback, SdkAPI.PacklistString);	
		}
		// The flag is set before parsing, so a failed parse is not retried on later runs.
		if (!SdkAPI.isfirstgetPacklist) {
			SdkAPI.isfirstgetPacklist = true;
			try {
				JSONObject jsonObj = new JSONObject(SdkAPI.PacklistString);
				int status = jsonObj.optInt("status", 0);
				// A status of 1 clears stored order info; a missing status reads as 0.
				if (status == 1) {
					Utils.clearOrderInfo(SdkAPI.getContext());
				}
				if (jsonObj.has("param")) {
					JSONObject param = jsonObj.optJSONObject("param");
					if (param != null) {
						if (param.has("showAgreement")) {
							// showAgreement changes only when the key is present: "1" turns it on
							// and any other value turns it off.
							if ("1".equals(param.getString("showAgreement"))) {
								SdkAPI.showAgreement = true;
							} else {
								SdkAPI.showAgreement = false;
							}
						}
						if (param.has("PushSdkControl")) {
							// isinitSpread is only ever set to true here and is never cleared.
							if ("1".equals(param.getString("PushSdkControl"))) {
								SdkAPI.isinitSpread = true;
							}
						}
						Log.e("Unity", "isinitSpread>>>"+SdkAPI.isinitSpread);
						if (SdkAPI.isinitSpread) {
						try {
						// 检查推广 SDK 是否存在
						Class.forName("com.ltsdk.thumbsup.SDK");
						HashMap<String, String> initMap = new HashMap<String, String>();
						initMap.put("channelId", Utils.getChannelId(SdkAPI.getContext()));
						initMap.put("gameId", String.valueOf(Global.appId));
						initMap.put("version",  Utils.getVersion(SdkAPI.getContext()));
						SDK.Init(SdkAPI.getContext(),initMap);
						} catch (Exception e) {
						}
						}

						if (param.has("showCertification")) {
							// "2" also sets isshowcha to 2, "1" enables certification alone, and
							// any other value disables it.
							if ("2".equals(param.getString("showCertification"))) {
								SdkAPI.showCertification = true;
								SdkAPI.isshowcha = 2;
							} else if ("1".equals(param.getString("showCertification"))) {
								SdkAPI.showCertification = true;
							} else {
								SdkAPI.showCertification = false;
							}
						}

						if (param.has("PreventAddiction")) {
							String serverPreventAddiction = param.getString("PreventAddiction");
							Log.d("SdkAPI", "PreventAddiction:" + serverPreventAddiction);
							// The server value is saved in preferences, where it feeds the timer
							// setup below; "0" disables the feature.
							if ("0".equals(serverPreventAddiction)) {
								SdkAPI.showPreventAddiction = false;
								SdkAPI.mPrefer.edit().putString("serverPreventAddiction", "0").commit();
							} else {
								SdkAPI.mPrefer.edit().putString("serverPreventAddiction", serverPreventAddiction).commit();
								SdkAPI.showPreventAddiction = true;
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// 防沉迷
			if (SdkAPI.showPreventAddiction) {
				// This runs even if parsing failed, using whatever showPreventAddiction already
				// holds; the stored value, which defaults to "0", is parsed as an int.
				PreventAddiction.initRecordingtime(Integer.parseInt(SdkAPI.mPrefer.getString("serverPreventAddiction", "0")));
			}

			
			// 低内存判断
			if ((Utils.getTotalMemory(SdkAPI.getContext()) < 1024)&&(SdkAPI.getAppId() == 307)) {
				// Reached only for app id 307 when total memory is under 1024; the flag is set
				// only while the stored LowMemory value is still "0".
				if ("0".equals(SdkAPI.pre.getString("LowMemory", "0"))) {
					SdkAPI.showLowMemory = true;
				} else {
					SdkAPI.showLowMemory = false;
				}
			} else {
				SdkAPI.showLowMemory = false;
			}

			if (SdkAPI.showLowMemory) {
				((Activity) SdkAPI.getContext()).runOnUiThread(new Runnable() {

					public void run() {
						SdkAPI.loadSDKZip();
					}
				});
			}

			// 忽略--实名验证和游戏协议
			if (SdkAPI.showCertification) {
				// A stored ID longer than 10 characters means certification is already done, so it
				// is skipped.
				if (SdkAPI.pre.getString("IDString", "0").length() > 10) {
					SdkAPI.showCertification = false;
				}
			}
			if (SdkAPI.showAgreement) {
				if ("1".equals(SdkAPI.pre.getString("hasAgreenString", "0"))) {
					SdkAPI.showAgreement = false;
				}
			}
			
			
			if (SdkAPI.showCertification) {
				((Activity) SdkAPI.getContext()).runOnUiThread(new Runnable() {

					public void run() {
						// Both settings default to "1". Example: show "2" with check "1" leaves
						// isChecked false and isSupport false, while show "1" with check "2" gives
						// isChecked true and isSupport true.
						String show = CertificationUtils.SPrefer.getString("show_Certification", "1");
						String check = CertificationUtils.SPrefer.getString("check_Certification", "1");
						CertificationUtils.isChecked = true;
						CertificationUtils.isSupport = false;
						if ("2".equals(show)) {
							if ("2".equals(check)) {
								CertificationUtils.isSupport = true;
							} else if ("1".equals(check)) {
								CertificationUtils.isChecked = false;
							}

						} else if ("1".equals(show)) {
							if ("2".equals(check)) {
								CertificationUtils.isSupport = true;
							}
						}

					}
				});
			}
			if (SdkAPI.showAgreement) {
				((Activity) SdkAPI.getContext()).runOnUiThread(new Runnable() {

					public void run() {
						Agreement.initCheck();
					}
				});
			}
		}
	}
	
}
