package com.bridetra.platform.single.pay;

/** The pay view a routing result opens. */
public enum ViewType {
	VT_PayMainSMSView, VT_PayMainOtherView, VT_PayCPWoShopView, VT_PayCMMMView, VT_PayCMGBView, VT_PayYBKView
}
