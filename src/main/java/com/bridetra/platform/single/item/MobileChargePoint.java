/*
 * One charge_point row as ChargePointDao builds it, with id and price taken from the query
 * arguments and number, code and type from the row.
 */
package com.bridetra.platform.single.item;

/** A product's SMS charge point for one operator, as the server sync stores it. */
public class MobileChargePoint {
	private final String productId;
	private final String price;
	private final String number;
	private final String code;
	private final String channelType;

	public MobileChargePoint(String productId, String price, String number, String code, String channelType) {
		this.productId = productId;
		this.price = price;
		this.number = number;
		this.code = code;
		this.channelType = channelType;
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

	public String getChannelType() {
		return channelType;
	}
}
