/*
 * Static store of the game context and app id that SdkAPI.init sets and SdkAPI reads.
 */
package com.obtalor.gamecenter.sdk.offline;

import android.content.Context;

public class Global {
	public static Context gameContext;
	public static int appId;
}
