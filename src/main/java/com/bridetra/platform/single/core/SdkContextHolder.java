/*
 * Process-wide holder of the settings DKPlatform.init stores; getConfig returns null until then.
 */
package com.bridetra.platform.single.core;

import com.bridetra.platform.single.DKPlatformSettings;

public class SdkContextHolder {
	private static final SdkContextHolder instance = new SdkContextHolder();
	/**
	 * volatile, so a config set by an init on a background thread is visible to other threads.
	 */
	private volatile DKPlatformSettings config;

	public static SdkContextHolder getInstance() {
		return instance;
	}

	public DKPlatformSettings getConfig() {
		return config;
	}

	public void setConfig(DKPlatformSettings config) {
		this.config = config;
	}
}
