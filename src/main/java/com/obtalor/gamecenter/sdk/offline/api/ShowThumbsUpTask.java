package com.obtalor.gamecenter.sdk.offline.api;

import com.ltsdk.thumbsup.SDK;

/** Shows the promotion SDK's thumbs-up on the UI thread and sends its result to Unity. */
class ShowThumbsUpTask implements Runnable {
	private final String callbackName;

	ShowThumbsUpTask(String callbackName) {
		this.callbackName = callbackName;
	}

	public void run() {
		SDK.Show(SdkAPI.getContext(), new UnityResultCallBack(callbackName));
	}
}
