/*
 * Singleton entry point that a game calls to set up the pay SDK, take payments and report account
 * and lifecycle events, answering each call through an IDKSDKCallBack with a small JSON string.
 * init stores the settings in SdkContextHolder, records the SIM operator and which billing data
 * were given, and keeps that data as fallbacks for later payments. invokePayCenterActivity asks
 * ChannelRouter for a PayChannelInfo, then pays by the given method or lets the user pick one from
 * the router's channel order. pay either sends an SMS after a confirm dialog and counts the amount
 * in ChannelCounter, or hands off to PlatformServices; 3010 means paid and 3012 cancelled.
 */
package com.bridetra.platform.single;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.SmsManager;

import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.bridetra.platform.single.channel.ChannelDetail;
import com.bridetra.platform.single.core.SdkContextHolder;
import com.bridetra.platform.single.db.ChannelCounter;
import com.bridetra.platform.single.item.DKCMGBData;
import com.bridetra.platform.single.item.DKCMMMData;
import com.bridetra.platform.single.item.DKCMMdoData;
import com.bridetra.platform.single.item.DKCMYBKData;
import com.bridetra.platform.single.item.GamePropsInfo;
import com.bridetra.platform.single.model.pay.PayChannelInfo;
import com.bridetra.platform.single.pay.ViewType;
import com.bridetra.platform.single.pay.route.ChannelRouter;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;
import com.bridetra.platform.single.util.KeyUtil;
import com.bridetra.platform.single.util.NetUtil;
import com.bridetra.platform.single.util.SimInfo;

import java.util.ArrayList;
import java.util.List;

import standin.PlatformServices;

public class DKPlatform {
	private static final DKPlatform instance = new DKPlatform();
	/**
	 * Billing data kept by init; each is null until init runs or when init got null, and serves as
	 * the fallback for a pay call that passes null.
	 */
	private DKCMMMData mmData;
	private DKCMGBData gbData;
	private DKCMYBKData ybkData;

	public static DKPlatform getInstance() {
		return instance;
	}

	/** May run on a background thread, so it makes no Handler. */
	public void init(Context ctx, boolean landscape, DKPlatformSettings.SdkMode mode, DKCMMMData mm, DKCMGBData gb,
			DKCMYBKData ybk, IDKSDKCallBack callBack) {
		// Stored first, because SdkSwitch.isEnabled reads the context back through
		// SdkContextHolder and throws NullPointerException while no config is set.
		SdkContextHolder.getInstance().setConfig(new DKPlatformSettings(ctx, landscape, mode));
		// Becomes "cm", "cu", "ct" or "" from the SIM's MCC and MNC.
		DKSingleSDKSettings.PHONE_MNC = SimInfo.getOperator(ctx);
		// The flags record only whether a data object was passed, not whether it holds usable
		// values.
		DKSingleSDKSettings.MOBILE_MM_INIT_IS_OK = null != mm;
		DKSingleSDKSettings.GAMEBASE_SDK_INIT_IS_OK = null != gb;
		mmData = mm;
		gbData = gb;
		ybkData = ybk;
		// Reported on the calling thread before init returns.
		callBack.onResponse("{\"function_code\":5001}");
	}

	public void invokePayCenterActivity(Activity act, GamePropsInfo props, DKCMMdoData mdo, DKCMMMData mm,
			DKCMGBData gb, DKCMYBKData ybk, String comfromPlusTag, IDKSDKCallBack callBack) {
		// A null payType makes the longer overload show the method list.
		invokePayCenterActivity(act, props, mdo, mm, gb, ybk, comfromPlusTag, callBack, null);
	}

	/** The pay center: pays by payType, or, with none, by the method picked on the cashier desk. */
	public void invokePayCenterActivity(final Activity act, final GamePropsInfo props, DKCMMdoData mdo,
			DKCMMMData mm, DKCMGBData gb, DKCMYBKData ybk, String comfromPlusTag, final IDKSDKCallBack callBack,
			String payType) {
		ChannelRouter router = new ChannelRouter();
		// Each argument falls back to the value kept by init when it is null, and the tag falls
		// back to props.getThirdPay(); for example init(…, mmA, …) followed by a call with mm null
		// routes with mmA.
		final PayChannelInfo info = router.buildPayResult(props.getPropsId(), props.getPrice(), mdo,
				null != mm ? mm : mmData, null != gb ? gb : gbData, null != ybk ? ybk : ybkData,
				null != comfromPlusTag ? comfromPlusTag : props.getThirdPay());
		// With a method given, no list is shown and pay runs at once.
		if (null != payType) {
			pay(act, props, info, payType, callBack);
			return;
		}
		final List<String> methods = new ArrayList<String>();
		String[] order = router.getChannelOrder();
		// A null order gives an empty list, and null entries are skipped, so the dialog's item
		// index `which` always matches an index into methods.
		for (int i = 0; null != order && i < order.length; i++) {
			if (null != order[i]) {
				methods.add(order[i]);
			}
		}
		// Dismissing the list with back or an outside tap reports 3012 through cancelled.
		new AlertDialog.Builder(act).setTitle(props.getTitle())
				.setItems(methods.toArray(new String[0]), (dialog, which) -> pay(act, props, info,
						methods.get(which), callBack))
				.setOnCancelListener(cancelled(callBack)).show();
	}

	private void pay(final Activity act, final GamePropsInfo props, final PayChannelInfo info, String method,
			final IDKSDKCallBack callBack) {
		// The SMS dialog is used only when the method is "phone_sms" and the router chose
		// VT_PayMainSMSView; "phone_sms" with VT_PayCMMMView, for example, takes the service path.
		if (!"phone_sms".equals(method) || ViewType.VT_PayMainSMSView != info.getViewType()) {
			// Every other method is a payment service that is not rebuilt.
			int outcome = PlatformServices.pay(props.getPropsId(), props.getPrice());
			// PAID maps to 3010, CANCELLED to 3012, and any other outcome to 3011.
			callBack.onResponse(status(PlatformServices.PAID == outcome ? 3010
					: PlatformServices.CANCELLED == outcome ? 3012 : 3011));
			return;
		}
		new AlertDialog.Builder(act).setTitle(props.getTitle()).setMessage(props.getPrice() + "元")
				.setPositiveButton("确定", (dialog, which) -> {
					// The router's ChannelDetail wins over the mdo data, so at least one of them
					// must be non-null or sending throws NullPointerException.
					ChannelDetail detail = info.getChannelDetail();
					DKCMMdoData mdo = info.getMdoData();
					// No sent or delivery intents are passed, so 3010 below follows handing the
					// message to the system, not a delivery report.
					SmsManager.getDefault().sendTextMessage(null != detail ? detail.getNumber() : mdo.getNumber(),
							null, null != detail ? detail.getCode() : mdo.getCode(), null, null);
					// Adds the amount under today's yyyyMMdd day, network type, channel and raw
					// SIM operator; a price of "6.00" adds 6.0, and a non-numeric price throws
					// here, before 3010 is sent.
					ChannelCounter.of(act).add(KeyUtil.getKeyPart(), NetUtil.getNetworkType(act), info.getChannel(),
							SimInfo.getSimOperator(act), Double.parseDouble(props.getPrice()));
					callBack.onResponse(status(3010));
				}).setNegativeButton("取消", (dialog, which) -> callBack.onResponse(status(3012)))
				.setOnCancelListener(cancelled(callBack)).show();
	}

	/**
	 * Shared by both dialogs so dismissing either one counts as a cancel.
	 */
	private static DialogInterface.OnCancelListener cancelled(final IDKSDKCallBack callBack) {
		return dialog -> callBack.onResponse(status(3012));
	}

	/**
	 * status(3010) gives {"function_status_code":3010}.
	 */
	private static String status(int code) {
		return "{\"function_status_code\":" + code + "}";
	}

	/** Answers 7007 with the kept user, and nothing while none is kept. */
	public void invokeBDInit(Activity act, IDKSDKCallBack callBack) {
		// With no user kept, no callback is made at all, so the caller must not wait for one.
		String[] user = PlatformServices.user();
		if (null != user) {
			callBack.onResponse(account(7007, user));
		}
	}

	public void invokeBDLogin(Activity act, IDKSDKCallBack callBack) {
		callBack.onResponse(account(7000, PlatformServices.login()));
	}

	/**
	 * Needs an array of at least three values, uid, token and oauthid in that order; each value is
	 * placed between quotes as it is.
	 */
	private static String account(int code, String[] user) {
		return "{\"function_code\":" + code + ",\"bd_uid\":\"" + user[0] + "\",\"bd_token\":\"" + user[1]
				+ "\",\"bd_oauthid\":\"" + user[2] + "\"}";
	}

	/**
	 * Logs the event and replies with an empty JSON object.
	 */
	public void bdgameInit(Activity act, IDKSDKCallBack callBack) {
		PlatformServices.event("ads init");
		callBack.onResponse("{}");
	}

	public void bdgameExit(Activity act, IDKSDKCallBack callBack) {
		PlatformServices.event("exit");
		callBack.onResponse("{}");
	}

	/**
	 * The event carries the activity's class name relative to its package.
	 */
	public void resumeBaiduMobileStatistic(Activity act) {
		PlatformServices.event("resume " + act.getLocalClassName());
	}

	public void pauseBaiduMobileStatistic(Activity act) {
		PlatformServices.event("pause " + act.getLocalClassName());
	}
}
