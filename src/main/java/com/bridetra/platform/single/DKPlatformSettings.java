/*
 * Fixed set of context, orientation and mode that DKPlatform.init builds; only the context can be
 * read, which SdkSwitch does through SdkContextHolder.
 */
package com.bridetra.platform.single;

import android.content.Context;

public class DKPlatformSettings {
	public enum SdkMode {
		SDK_PAY
	}

	private final Context context;
	private final boolean landscape;
	private final SdkMode mode;

	public DKPlatformSettings(Context context, boolean landscape, SdkMode mode) {
		this.context = context;
		this.landscape = landscape;
		this.mode = mode;
	}

	public Context getContext() {
		return context;
	}
}
