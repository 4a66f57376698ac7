/*
 * The routing result: ChannelRouter.buildPayResult fills it in, and DKPlatform.pay reads the
 * channel, view type, detail and mdo data from it.
 */
package com.bridetra.platform.single.model.pay;

import com.bridetra.platform.single.channel.ChannelDetail;
import com.bridetra.platform.single.item.DKCMGBData;
import com.bridetra.platform.single.item.DKCMMMData;
import com.bridetra.platform.single.item.DKCMMdoData;
import com.bridetra.platform.single.item.DKCMYBKData;
import com.bridetra.platform.single.pay.ViewType;

/** The channel ChannelRouter picked for a payment, and the view it opens. */
public class PayChannelInfo {
	/**
	 * Names the channel row that ChannelCounter adds the amount to.
	 */
	private String channel;
	/**
	 * VT_PayMainSMSView together with the method "phone_sms" selects the SMS confirm dialog.
	 */
	private ViewType viewType;
	/**
	 * Used before mdoData when sending; null means the mdo number and code are sent.
	 */
	private ChannelDetail channelDetail;
	private boolean hasDetail;
	private DKCMMMData mmData;
	private DKCMGBData gbData;
	private DKCMMdoData mdoData;
	private DKCMYBKData ybkData;

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public ViewType getViewType() {
		return viewType;
	}

	public void setViewType(ViewType viewType) {
		this.viewType = viewType;
	}

	public ChannelDetail getChannelDetail() {
		return channelDetail;
	}

	public void setChannelDetail(ChannelDetail channelDetail) {
		this.channelDetail = channelDetail;
	}

	public void setHasDetail(boolean hasDetail) {
		this.hasDetail = hasDetail;
	}

	public void setMmData(DKCMMMData mmData) {
		this.mmData = mmData;
	}

	public void setGbData(DKCMGBData gbData) {
		this.gbData = gbData;
	}

	public DKCMMdoData getMdoData() {
		return mdoData;
	}

	public void setMdoData(DKCMMdoData mdoData) {
		this.mdoData = mdoData;
	}

	public void setYbkData(DKCMYBKData ybkData) {
		this.ybkData = ybkData;
	}
}
