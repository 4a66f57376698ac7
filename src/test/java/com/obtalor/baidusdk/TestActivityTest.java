/*
 * Robolectric test of the demo TestActivity launched by DemoStart. Its first button pays by SMS
 * after a confirm, within a limit for each operator and channel kept in dk_single_sdk. Its second
 * button exits.
 */
package com.obtalor.baidusdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bridetra.platform.single.db.ChannelCounter;
import com.bridetra.platform.single.util.KeyUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

import start.DemoStart;

/** The demo screen: pay by SMS through the channel table, and exit. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
	private TestActivity activity;

	@Before
	public void launch() throws Exception {
		activity = DemoStart.launch();
	}

	/**
	 * The buttons sit in a LinearLayout that is the content view's first child; the looper is
	 * idled so the click's work runs.
	 */
	private void tap(int index) {
		LinearLayout buttons = (LinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		buttons.getChildAt(index).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void paysBySmsWithinTheDailyLimitThenExits() {
		SharedPreferences prefs = activity.getSharedPreferences("dk_single_sdk", Context.MODE_PRIVATE);
		// Sets a limit of 3 for channel llyd under operator 46000.
		prefs.edit().putString(KeyUtil.buildKey("46000", "llyd"), "3").commit();
		tap(0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10658000", sms.getDestinationAddress());
		assertEquals("PAY001", sms.getText());
		// One pay at price 2 brings the count under the current key part to 2.
		assertEquals(2.0, ChannelCounter.of(activity).getCount(KeyUtil.getKeyPart(), "mobile", "llyd", "46000"), 0);

		// Cleared so the asserts below see only what the second tap does.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		ShadowAlertDialog.reset();
		tap(0); // 2 more would pass the limit of 3: no SMS view, so no confirm and no SMS
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());

		tap(1);
		// The second button finishes the activity.
		assertTrue(activity.isFinishing());
	}
}
