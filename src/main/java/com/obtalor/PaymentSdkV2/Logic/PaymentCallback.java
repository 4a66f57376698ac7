/*
 * Result of a PaymentJoy call: a code such as 100 or 101, a message and optional data.
 */
package com.obtalor.PaymentSdkV2.Logic;

public interface PaymentCallback {
	void onCallback(int code, String msg, String data);
}
