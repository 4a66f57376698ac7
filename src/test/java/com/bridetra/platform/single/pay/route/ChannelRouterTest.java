/*
 * Robolectric tests of how ChannelRouter picks a pay channel after DKPlatform.init, with the SIM
 * made ready and set to operator 46000 before each test. Helpers init the platform with or without
 * MM and GB data, call buildPayResult at price 2 with or without all four channel data objects,
 * write the dk_single_sdk preferences that hold the flags and orders, and insert charge-point and
 * channel rows into the channel database. Each test then checks the chosen channel name and view
 * type as the settings change.
 */
package com.bridetra.platform.single.pay.route;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.bridetra.platform.single.DKPlatform;
import com.bridetra.platform.single.DKPlatformSettings;
import com.bridetra.platform.single.db.ChannelCounter;
import com.bridetra.platform.single.db.ChannelTableHelper;
import com.bridetra.platform.single.item.DKCMGBData;
import com.bridetra.platform.single.item.DKCMMMData;
import com.bridetra.platform.single.item.DKCMMdoData;
import com.bridetra.platform.single.item.DKCMYBKData;
import com.bridetra.platform.single.model.pay.PayChannelInfo;
import com.bridetra.platform.single.pay.ViewType;
import com.bridetra.platform.single.util.KeyUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ChannelRouter's rules, after DKPlatform.init as the app calls it, on a China Mobile SIM. */
@RunWith(RobolectricTestRunner.class)
public class ChannelRouterTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Kept as one instance so assertSame can show that the router passes this very object through.
	 */
	private final DKCMMdoData mdo = new DKCMMdoData("001", "2", "1065", "MDO", "ch9");
	private final ChannelRouter router = new ChannelRouter();
	private TelephonyManager tm;

	@Before
	public void cmSim() {
		tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		shadowOf(tm).setSimOperator("46000");
	}

	/**
	 * The router offers MM and GB only when init received their data, whatever is later passed to
	 * buildPayResult.
	 */
	private void init(boolean mmAndGb) {
		DKPlatform.getInstance().init(app, false, DKPlatformSettings.SdkMode.SDK_PAY,
				mmAndGb ? new DKCMMMData("a", "k") : null, mmAndGb ? new DKCMGBData() : null, null, json -> {});
	}

	/**
	 * With data false, all four channel objects are null, which is what the server-channel test
	 * relies on.
	 */
	private PayChannelInfo route(String id, boolean data, String tag) {
		return router.buildPayResult(id, "2", data ? mdo : null, data ? new DKCMMMData("a", "k") : null,
				data ? new DKCMGBData() : null, data ? new DKCMYBKData() : null, tag);
	}

	private static void is(String channel, ViewType view, PayChannelInfo r) {
		assertEquals(channel, r.getChannel());
		assertEquals(view, r.getViewType());
	}

	/**
	 * Integers are stored as int preferences and anything else is cast to String, so only those
	 * two types may be passed.
	 */
	private void put(String key, Object v) {
		SharedPreferences.Editor e = app.getSharedPreferences("dk_single_sdk", Context.MODE_PRIVATE).edit();
		(v instanceof Integer ? e.putInt(key, (Integer) v) : e.putString(key, (String) v)).commit();
	}

	/**
	 * kv alternates column and value, so it must have even length; an odd length overruns the
	 * array.
	 */
	private void insert(String table, String... kv) {
		ContentValues v = new ContentValues();
		for (int i = 0; i < kv.length; i += 2) {
			v.put(kv[i], kv[i + 1]);
		}
		ChannelTableHelper.of(app).getWritableDatabase().insert(table, null, v);
	}

	/**
	 * Adds a charge point for product 001 at price 2, with code PT, the given channel type and
	 * operator cm.
	 */
	private void point(String type) {
		insert("charge_point", "product_id", "001", "price", "2", "number", "1066", "code", "PT", "channel_type", type,
				"operator", "cm");
	}

	/**
	 * Adds a default channel row at price 2 whose number and code come from order: order 3 gives
	 * number 103 and code C3.
	 */
	private void channel(String name, String order) {
		insert("channel_detail", "channel", name, "price", "2", "number", "10" + order, "code", "C" + order,
				"sort_order", order, "is_default", "1");
	}

	@Test
	public void cmChannelsFollowOrderFlagsAndInitState() {
		init(true);
		is("MM", ViewType.VT_PayCMMMView, route("001", true, null));
		init(false); // no MM/GB data at init: those two are skipped even when passed to the router
		PayChannelInfo r = route("001", true, null);
		is("mdo", ViewType.VT_PayMainSMSView, r);
		assertSame(mdo, r.getMdoData());
		init(true);
		// With the MM flag at 0, the next candidate is gb_sdk.
		put("dk_flag_support_mm", 0);
		is("gb_sdk", ViewType.VT_PayCMGBView, route("001", true, null));
		put("dk_sequence_of_mobile_billing", "ybkcm,mdo");
		is("ybkcm", ViewType.VT_PayYBKView, route("001", true, null));
		put("dk_flag_support_ybk_sdk", 0);
		put("dk_flag_support_mdo", 1);
		is("mdo", ViewType.VT_PayMainSMSView, route("001", true, null));
		put("dk_flag_support_mdo", 0);
		// With every cm flag off and no charge point, there is no channel: the name is empty and
		// the view is the other view.
		is("", ViewType.VT_PayMainOtherView, route("001", true, null));
		point("mdo"); // mdo flag off: mdo only for an mdo charge point, sending its code
		r = route("001", true, null);
		is("mdo", ViewType.VT_PayMainSMSView, r);
		// The code comes from the charge point, while the channel number is still taken from the
		// mdo data that was passed in.
		assertEquals("PT", r.getMdoData().getCode());
		assertEquals("ch9", r.getMdoData().getChannelNum());
		shadowOf(tm).setSimOperator("46001");
		init(true); // not cm: no cm channel at all
		is("", ViewType.VT_PayMainOtherView, route("001", true, null));
	}

	@Test
	public void serverChannelUnderItsLimitElseNextStoredChannel() {
		init(false);
		channel("hfb2", "1");
		channel("llyd", "2");
		channel("wo_storecp", "3");
		is("hfb2", ViewType.VT_PayMainSMSView, route("002", false, null)); // no charge point: first channel
		point("llyd");
		ChannelCounter count = ChannelCounter.of(app);
		// 48 already counted plus this price of 2 makes 50, which does not pass the limit, so llyd
		// is still chosen.
		count.add(KeyUtil.getKeyPart(), "mobile", "llyd", "46000", 48);
		PayChannelInfo r = route("001", false, null);
		is("llyd", ViewType.VT_PayMainSMSView, r);
		assertEquals("PT", r.getChannelDetail().getCode());
		count.add(KeyUtil.getKeyPart(), "mobile", "llyd", "46000", 1); // 49 + 2 passes cm's default 50
		r = route("001", false, null);
		// With llyd over its limit, the router moves on to wo_storecp at order 3, not back to
		// hfb2.
		is("wo_storecp", ViewType.VT_PayCPWoShopView, r);
		assertEquals("C3", r.getChannelDetail().getCode());
	}

	@Test
	public void noSimOrQpfangshuaGivesOtherView() {
		init(true);
		// The qpfangshua tag gives the other view even on a ready cm SIM with all data passed.
		is("", ViewType.VT_PayMainOtherView, route("001", true, "qpfangshua"));
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		is("", ViewType.VT_PayMainOtherView, route("001", true, null));
		is("", ViewType.VT_PayMainOtherView, router.buildDefaultResult("2"));
	}

	@Test
	public void payShowAndChannelOrderFollowThePayShowFlag() {
		init(false);
		route("001", false, null);
		// While dk_flag_pay_show is unset, the stored pay_show values are ignored and the
		// cashier_desk default is returned.
		put("pay_show", "sms");
		put("pay_show_second", "alipay");
		put("payorder_discount", "alipay,phone_sms");
		assertEquals("cashier_desk", router.getPayShow());
		assertEquals("cashier_desk", router.getPayShowSecond());
		assertArrayEquals(new String[] { "phone_sms", "tencentmm", "alipay", "quickpay", "gamecard", "yeepay" },
				router.getChannelOrder());
		// A sequence_nonet value replaces the six-slot default: empty and missing entries become
		// null, so a shorter list still fills six slots.
		put("sequence_nonet", "alipay,,phone_sms");
		assertArrayEquals(new String[] { "alipay", null, "phone_sms", null, null, null }, router.getChannelOrder());
		// More than six entries are kept in full, not cut to six.
		put("sequence_nonet", "a,b,c,d,e,f,g");
		assertEquals(7, router.getChannelOrder().length);
		put("dk_flag_pay_show", 1);
		assertEquals("sms", router.getPayShow());
		assertEquals("alipay", router.getPayShowSecond());
		// With the flag on, the order comes from payorder_discount and sequence_nonet is no longer
		// used.
		assertArrayEquals(new String[] { "alipay", "phone_sms" }, router.getChannelOrder());
		put("pay_show", "");
		put("pay_show_second", "");
		put("payorder_discount", "");
		assertEquals("cashier_desk", router.getPayShow());
		assertEquals("cashier_desk", router.getPayShowSecond());
		// Empty values fall back to cashier_desk, and an empty discount order gives null.
		assertNull(router.getChannelOrder());
	}
}
