/*
 * Unchanging values of one channel_detail row, built by ChannelRecordStore and ChannelTableHelper;
 * DKPlatform takes the number and code from it to send a payment SMS.
 */
package com.bridetra.platform.single.channel;

/** One SMS channel's code and number for a price. */
public class ChannelDetail {
	private final String price;
	private final String number;
	private final String code;
	private final String channel;

	public ChannelDetail(String price, String number, String code, String channel) {
		this.price = price;
		this.number = number;
		this.code = code;
		this.channel = channel;
	}

	public String getPrice() {
		return price;
	}

	public String getNumber() {
		return number;
	}

	public String getCode() {
		return code;
	}

	public String getChannel() {
		return channel;
	}
}
