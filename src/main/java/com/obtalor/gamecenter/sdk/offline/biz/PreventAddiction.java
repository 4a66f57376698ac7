/*
 * Keeps, in static fields, the play-time limit and the moment recording began.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import android.os.SystemClock;

import com.obtalor.gamecenter.sdk.offline.utils.Log;

/** Records play time against the server's limit. */
public class PreventAddiction {
	/**
	 * Stays -1 until initRecordingtime runs; elapsedRealtime keeps counting when the wall clock is
	 * changed.
	 */
	static long startTime = -1;
	static int limit;

	public static void initRecordingtime(int limit) {
		PreventAddiction.limit = limit;
		startTime = SystemClock.elapsedRealtime();
		Log.d("PreventAddiction", "recording play time, limit " + limit);
	}
}
