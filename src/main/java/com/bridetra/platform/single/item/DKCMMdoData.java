/*
 * An mdo SMS payment: DKPlatform.pay sends its code to its number when the routed PayChannelInfo
 * has no ChannelDetail.
 */
package com.bridetra.platform.single.item;

/** An mdo SMS payment: the code to send to the number. */
public class DKCMMdoData {
	private final String productId;
	private final String price;
	private final String number;
	private final String code;
	/**
	 * The only field that can change after construction.
	 */
	private String channelNum;

	public DKCMMdoData(String productId, String price, String number, String code, String channelNum) {
		this.productId = productId;
		this.price = price;
		this.number = number;
		this.code = code;
		this.channelNum = channelNum;
	}

	public String getProductId() {
		return productId;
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

	public String getChannelNum() {
		return channelNum;
	}

	public void setChannelNum(String channelNum) {
		this.channelNum = channelNum;
	}
}
