package com.bridetra.platform.single.item;

/** The MM billing channel's app id and key. */
public class DKCMMMData {
	private final String appId;
	private final String appKey;

	public DKCMMMData(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}
}
