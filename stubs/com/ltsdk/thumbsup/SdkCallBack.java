package com.ltsdk.thumbsup;

/** Stand-in for the promotion SDK's result callback. */
public interface SdkCallBack {
	void Onfail();

	void OnSuccess();
}
