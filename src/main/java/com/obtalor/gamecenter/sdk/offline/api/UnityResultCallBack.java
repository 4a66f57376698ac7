/*
 * Relays SDK outcomes to Unity, sending OnResult to the named object with "0" on failure and "1"
 * on success.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import com.ltsdk.thumbsup.SdkCallBack;

class UnityResultCallBack implements SdkCallBack {
	private final String callbackName;

	UnityResultCallBack(String callbackName) {
		this.callbackName=callbackName;
	}

	public void Onfail() {
		SingleAPI.sendMessageToUnity(callbackName, "OnResult", "0");
	}

	public void OnSuccess() {
		SingleAPI.sendMessageToUnity(callbackName, "OnResult", "1");
	}

}
