/*
 * Receives each DKPlatform answer as one JSON string, such as {"function_code":5001}.
 */
package com.bridetra.platform.single.callback;

public interface IDKSDKCallBack {
	void onResponse(String json);
}
