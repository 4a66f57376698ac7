package com.bridetra.platform.single.channel;

import java.util.HashMap;
import java.util.Map;

/** An SMS channel and its details by price. */
public class ChannelEntry {
	private final String name;
	public final Map<String, ChannelDetail> details = new HashMap<String, ChannelDetail>();

	public ChannelEntry(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
