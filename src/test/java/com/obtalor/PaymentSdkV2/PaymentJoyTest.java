/*
 * Robolectric tests of PaymentJoy driving the BAIDU and CU platform adapters: init timing, login,
 * pay results, life-cycle events, the forced monthly charge and the real-name prompts. setUp
 * starts StandInServer, clears its reports and the PlatformServices events, and resets billing and
 * PlatformCU's static fields so each test starts from the same values. Results reach cb as "code
 * message" strings in res. Helpers read PaymentJoy's private statics by reflection, move the main
 * looper's clock forward, and poll for work done on other threads.
 */
package com.obtalor.PaymentSdkV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.PlatformServices.events;
import static standin.StandInServer.reports;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.bridetra.platform.single.db.ChannelTableHelper;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.model.PlatformAdapter;
import com.obtalor.PaymentSdkV2.model.PlatformCU;
import com.unicom.shield.UnicomApplicationWrapper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.PlatformServices;
import standin.StandInServer;

/** The aggregator as a game drives it through PaymentJoy: BAIDU and CU init, pay, life cycle and their rules. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJoyTest {
	/**
	 * A CopyOnWriteArrayList, so adds from background work and reads in await do not clash.
	 */
	private final List<String> res = new CopyOnWriteArrayList<String>();
	private final PaymentCallback cb = (code, msg, data) -> res.add(code + " " + msg);
	private Activity act;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		reports.clear();
		StandInServer.refuseOrders = false;
		events.clear();
		PlatformServices.billing = PlatformServices.UNPAID;
		PlatformCU.startime = 0;
		PlatformCU.pre = null;
		PlatformCU.initsuc = false;
		act = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Opens a private field for reading and writing by reflection; static fields take null as the
	 * target object.
	 */
	private static Field field(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	private static JSONObject config() throws Exception {
		return (JSONObject) field(PaymentJoy.class, "config").get(null);
	}

	/**
	 * Moves the main looper's clock forward by ms and runs each task due by then; 0 runs only what
	 * is due now.
	 */
	private static void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/**
	 * Polls up to 250 times at 20 ms, about five seconds, idling the looper each round, then fails
	 * if the condition is still not met.
	 */
	private static void await(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			idle(0);
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * True when StandInServer recorded a request to /apporder/<path> whose text contains part; the
	 * trailing space stops a longer path from matching.
	 */
	private static boolean reported(String path, String part) {
		return reports.stream().anyMatch(r -> r.contains("/apporder/" + path + " ") && r.contains(part));
	}

	private String last() {
		return res.get(res.size() - 1);
	}

	private static String lastEvent() {
		return events.get(events.size() - 1);
	}

	/**
	 * Clearing the user field logs PlatformServices out, so each init starts with no account.
	 */
	private void init(String platform, String sim) throws Exception {
		shadowOf((TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(sim);
		field(PlatformServices.class, "user").set(null, null);
		PaymentJoy.init(act, platform, cb);
	}

	@Test
	public void baiduInitAnswersAfterItsDelayWithoutLogin() throws Exception {
		init("BAIDU", "");
		// No answer at 5 s but one by 8 s, with no login, so BAIDU init answers after a delay
		// inside that window.
		idle(5000);
		assertTrue(res.isEmpty());
		idle(3000);
		assertEquals("[100 初始化成功]", res.toString());
		assertFalse(events.contains("login"));
	}

	@Test
	public void baiduForcedLoginReportsTheBoundAccount() throws Exception {
		init("BAIDU", "");
		// The flag is set after init but before the delay ends, and it still takes effect.
		config().put("forcelogin", "1");
		idle(8000);
		assertTrue(events.contains("login"));
		// The bound account is the first element of the logged-in user.
		await(() -> reported("bindthirdaccount", PlatformServices.user()[0]));
	}

	@Test
	public void baiduPayLogsInFirstThenPaysThroughThePayCenterNotBySms() throws Exception {
		ContentValues row = new ContentValues();
		row.put("channel", "abc");
		row.put("price", "2");
		row.put("code", "PAY");
		row.put("is_default", 1);
		ChannelTableHelper.of(act).getWritableDatabase().insert("channel_detail", null, row);
		TelephonyManager tm = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		init("BAIDU", "46000");
		idle(7000);
		PaymentJoy.pay("1", cb);
		idle(300);
		assertTrue(events.contains("login"));
		String[] want = { "101 支付失败", "100 支付成功", "102 支付取消" };
		for (int i = 0; i < 3; i++) {
			// Billing 0, 1 and 2 give failure 101, success 100 and cancel 102, matching want's
			// order.
			PlatformServices.billing = new int[] { 0, 1, 2 }[i];
			if (i > 0) {
				PaymentJoy.pay("1", cb);
			}
			await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // phone_sms
			// Reset so that the next await waits for a new dialog, not this one.
			ShadowAlertDialog.reset();
			assertEquals(want[i], last());
			// The pay reaches PlatformServices as product 001 at price 2, not as an SMS.
			assertEquals("pay 001 2", lastEvent());
		}
		assertEquals(1, Collections.frequency(events, "login"));
	}

	@Test
	public void baiduPayFailsWithoutNetworkOrOrder() throws Exception {
		init("BAIDU", "");
		PlatformServices.login();
		idle(7000);
		StandInServer.refuseOrders = true;
		PaymentJoy.pay("1", cb);
		// A refused order answers 101 later, hence the await; a missing network answers 101 at
		// once.
		await(() -> "101 下单失败，请稍后".equals(last()));
		shadowOf((ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		PaymentJoy.pay("1", cb);
		assertEquals("101 网络不可用", last());
	}

	@Test
	public void baiduLifeCycleReachesStatisticsAndExits() throws Exception {
		init("BAIDU", "");
		PaymentJoy.onResume();
		PaymentJoy.onPause();
		PaymentJoy.exitGame(cb);
		// The life-cycle calls reach PlatformServices in order, each with the activity's class
		// name.
		assertEquals("[resume android.app.Activity, pause android.app.Activity, exit]", events.toString());
		assertEquals("[100 退出成功]", res.toString());
	}

	@Test
	public void cuPayAnswersByBillingAndKeepsTheResult() throws Exception {
		init("CU", "");
		String[] want = { "101 支付失败 2", "100 支付成功 1", "102 支付取消 2" };
		for (int i = 0; i < 3; i++) {
			PlatformServices.billing = i;
			PlatformCU.startime = 0;
			PaymentJoy.pay("1", cb);
			assertEquals("pay 001 ", lastEvent());
			// The saved PaycuCode is 1 after success and 2 after failure or cancel.
			assertEquals(want[i], last() + " " + act.getSharedPreferences("pay_ment_file", 0).getString("PaycuCode", ""));
		}
		assertEquals("100 初始化成功", res.get(0));
	}

	@Test
	public void cuInitAnswersOnBothPathsAndPayWaitsForIt() throws Exception {
		init("CU", "");
		// Forcing initsuc false makes pay answer 101 instead of paying.
		PlatformCU.initsuc = false;
		PaymentJoy.pay("1", cb);
		UnicomApplicationWrapper.mApplication = null;
		UnicomApplicationWrapper.ctx = null; // the wrapped application cannot load: the plain init
		PaymentJoy.init(act, "CU", cb);
		// In order: the first init, the refused pay, then the second init.
		assertEquals("[100 初始化成功, 101 未初始化成功，请稍后, 100 初始化成功]", res.toString());
		assertTrue(PlatformCU.initsuc);
	}

	@Test
	public void cuForcedChargeOrdersTheMonthUploadsAndMakesAMonthlyUser() throws Exception {
		init("CU", "");
		config().put("cuForceCharge", "1");
		PlatformServices.billing = PlatformServices.PAID;
		// With cuForceCharge on, pay buys month_order_2 instead of product 001, then reports to
		// unicombaoyue with appId 90001.
		PaymentJoy.pay("1", cb);
		assertEquals("100 支付成功", last());
		assertEquals("pay month_order_2 2", lastEvent());
		await(() -> reported("unicombaoyue", "\"appId\":\"90001\""));
		Field monthly = field(PaymentJoy.class, "monthly");
		// monthly is cleared here, and only the init with operator 46001 sets it again, not the
		// one with 46000.
		monthly.set(null, false);
		init("CU", "46000");
		assertEquals(false, monthly.get(null));
		init("CU", "46001");
		assertEquals(true, monthly.get(null));
	}

	@Test
	public void cuPaysByWobiForOpenPointsAndOnlineWithA24DigitOrderForGame307() throws Exception {
		init("CU", "");
		PaymentJoy.mCUopen = new JSONArray("[1]");
		PaymentJoy.pay("1", cb);
		// An open point pays with an order id of 15 or 16 digits ending in 10001101.
		assertTrue(lastEvent().matches("pay 001 \\d{15,16}10001101 "));
		config().put("gameid", "307");
		PlatformCU.startime = 0;
		PaymentJoy.pay("2", cb);
		// For game 307 the order id is 24 digits starting with 0; res then holds the init and both
		// pays, the last of them a 101.
		await(() -> lastEvent().matches("pay 002 0\\d{23} ") && res.size() == 3);
		assertEquals("101 支付失败", last());
		PlatformCU.startime = 0;
		PaymentJoy.mCUopen = null;
		PaymentJoy.pay("1", cb);
		// With no open points, the pay fails later with its own 101 message.
		await(() -> "101 支付失败,配置参数错误".equals(last()));
	}

	/**
	 * Re-inits CU, sets forcelogin and loginControl, runs the adapter's onCreate, gives it 450 ms,
	 * then counts the realNameAuth events since setUp.
	 */
	private int cuAuths(String sim, String force, String control) throws Exception {
		init("CU", sim);
		config().put("forcelogin", force);
		PaymentJoy.loginControl = control;
		((PlatformAdapter) field(PaymentJoy.class, "adapter").get(null)).onCreate(cb);
		idle(450);
		return Collections.frequency(events, "realNameAuth");
	}

	@Test
	public void cuForcedLoginNeedsConfigOperatorAndControlThenAsksAgainAfterASkip() throws Exception {
		// events is cleared only in setUp, so counts add up across calls: the three zeros keep the
		// final 2 exact, meaning prompts appear only with operator 46001, forcelogin 1 and control
		// 1.
		assertEquals(0, cuAuths("", "1", "1"));
		assertEquals(0, cuAuths("46001", "0", "1"));
		assertEquals(0, cuAuths("46001", "1", "0"));
		assertEquals(2, cuAuths("46001", "1", "1"));
		// The second prompt follows a skipped first one, and the skip is reported as
		// thirdloginerror.
		await(() -> reported("thirdloginerror", "onSkipAuth"));
	}
}
