/*
 * Thin wrapper that writes info lines to android.util.Log under the tag given to get; each get
 * makes a new instance.
 */
package com.bridetra.platform.single.util;

import android.util.Log;

public class Logger {
	private final String tag;

	private Logger(String tag) {
		this.tag = tag;
	}

	public static Logger get(String tag) {
		return new Logger(tag);
	}

	public void info(String msg) {
		Log.i(tag, msg);
	}
}
