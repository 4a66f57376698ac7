package com.obtalor.gamecenter.sdk.offline.api;

import com.ltsdk.thumbsup.SDK;

/** Shows the promotion SDK's thumbs-up on the UI thread and sends its result to Unity. */
class SdkAPI$61 implements Runnable {
	private final String callbackName;

	SdkAPI$61(String callbackName) {
		this.callbackName = callbackName;
	}

	public void run() {
		SDK.Show(SdkAPI.getContext(), new UnityResultCallBack(this, callbackName));
	}
}
