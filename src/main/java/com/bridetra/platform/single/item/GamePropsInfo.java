/*
 * An item the game sells: id and price go to routing and payment, and the title heads the dialogs.
 */
package com.bridetra.platform.single.item;

public class GamePropsInfo {
	private final String propsId;
	/**
	 * Kept as text; DKPlatform parses it as a double when counting an SMS payment.
	 */
	private final String price;
	private final String title;
	private final String userData;
	/**
	 * Null until set; DKPlatform uses it as the routing tag when a call passes none.
	 */
	private String thirdPay;

	public GamePropsInfo(String propsId, String price, String title, String userData) {
		this.propsId = propsId;
		this.price = price;
		this.title = title;
		this.userData = userData;
	}

	public String getPropsId() {
		return propsId;
	}

	public String getPrice() {
		return price;
	}

	public String getTitle() {
		return title;
	}

	public String getUserData() {
		return userData;
	}

	public String getThirdPay() {
		return thirdPay;
	}

	public void setThirdPay(String thirdPay) {
		this.thirdPay = thirdPay;
	}
}
