/*
 * Robolectric tests that drive the DKPlatform singleton as a game would. Before each test, a fresh
 * activity gets a ready SIM with operator 46000 and unpaid billing, and init is called with a
 * callback that appends every JSON report to out. The cashier test walks the pay-center dialog
 * through an SMS cancel and two bills. The account test checks that login and init report the same
 * user.
 */
package com.bridetra.platform.single;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.bridetra.platform.single.item.DKCMMdoData;
import com.bridetra.platform.single.item.GamePropsInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.PlatformServices;

/** The pay center and the account calls, as the game's platform adapter makes them. */
@RunWith(RobolectricTestRunner.class)
public class DKPlatformTest {
	/**
	 * Collects the JSON each callback receives, in arrival order; only a test that clears it
	 * starts empty.
	 */
	private final List<String> out = new ArrayList<String>();
	private final DKPlatform dk = DKPlatform.getInstance();
	private Activity act;

	@Before
	public void init() {
		act = Robolectric.buildActivity(Activity.class).setup().get();
		TelephonyManager tm = (TelephonyManager) act.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		shadowOf(tm).setSimOperator("46000");
		PlatformServices.billing = PlatformServices.UNPAID;
		dk.init(act, false, DKPlatformSettings.SdkMode.SDK_PAY, null, null, null, out::add);
	}

	/**
	 * Opens the pay center for product 001 at price 2 with mdo SMS data, and returns the dialog it
	 * shows.
	 */
	private AlertDialog desk() {
		dk.invokePayCenterActivity(act, new GamePropsInfo("001", "2", "Gem", "u"),
				new DKCMMdoData("001", "2", "1065", "MDO", "ch9"), null, null, null, null, out::add);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Clicks an item, runs the main looper so the click's work happens, then returns whatever
	 * dialog is latest now, such as an SMS confirm.
	 */
	private AlertDialog pick(AlertDialog d, int item) {
		shadowOf(d).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String status(int code) {
		return "{\"function_status_code\":" + code + "}";
	}

	@Test
	public void cashierDeskListsChannelOrderSmsCancelsAndOthersBill() {
		// The empty entry between the commas is dropped from the desk, so only two items remain.
		act.getSharedPreferences("dk_single_sdk", Context.MODE_PRIVATE).edit()
				.putString("sequence_nonet", "alipay,,phone_sms").commit();
		AlertDialog d = desk();
		assertArrayEquals(new CharSequence[] { "alipay", "phone_sms" }, shadowOf(d).getItems());
		AlertDialog confirm = pick(d, 1); // phone_sms on the mdo SMS route: confirm, then cancel
		confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
		// Alipay is billed unpaid, then paid; with the cancelled SMS these give 3012, 3011 and
		// 3010 in that order, after a leading 5001.
		pick(desk(), 0);
		PlatformServices.billing = PlatformServices.PAID;
		pick(desk(), 0);
		assertEquals(Arrays.asList("{\"function_code\":5001}", status(3012), status(3011), status(3010)), out);
	}

	@Test
	public void accountInitAnswersOnlyAfterLoginWithTheSameUser() throws Exception {
		out.clear();
		// With no logged-in user, init answers nothing at all.
		if (null == PlatformServices.user()) {
			dk.invokeBDInit(act, out::add);
			assertEquals(0, out.size());
		}
		dk.invokeBDLogin(act, out::add);
		dk.invokeBDInit(act, out::add);
		// Login reports first, so index 0 is login and index 1 is init.
		JSONObject login = new JSONObject(out.get(0));
		JSONObject init = new JSONObject(out.get(1));
		assertEquals(7000, login.getInt("function_code"));
		assertFalse(login.getString("bd_uid").isEmpty() || login.getString("bd_token").isEmpty());
		assertEquals(7007, init.getInt("function_code"));
		assertEquals(login.getString("bd_uid"), init.getString("bd_uid"));
	}
}
