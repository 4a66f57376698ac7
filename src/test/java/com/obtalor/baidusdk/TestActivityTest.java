package com.obtalor.baidusdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bridetra.platform.single.core.SdkContextHolder;
import com.bridetra.platform.single.db.ChannelCounter;
import com.bridetra.platform.single.db.ChannelTableHelper;
import com.bridetra.platform.single.util.KeyUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

/** The demo screen: pay by SMS through the channel table, and exit. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
	private TestActivity activity;

	@Before
	public void launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		shadowOf(tm).setSimOperator("46000");
		ContentValues row = new ContentValues();
		row.put("channel", "llyd");
		row.put("price", "2");
		row.put("number", "10658000");
		row.put("code", "PAY001");
		row.put("sort_order", 1);
		row.put("is_default", 1);
		ChannelTableHelper.of(app).getWritableDatabase().insert("channel_detail", null, row);
		activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		for (int i = 0; i < 100 && (SdkContextHolder.getInstance().getConfig() == null
				|| SdkContextHolder.getInstance().getConfig().getContext() != activity); i++) {
			Thread.sleep(20);
		}
	}

	private void tap(int index) {
		LinearLayout buttons = (LinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		buttons.getChildAt(index).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void paysBySmsWithinTheDailyLimitThenExits() {
		SharedPreferences prefs = activity.getSharedPreferences("dk_single_sdk", Context.MODE_PRIVATE);
		prefs.edit().putString(KeyUtil.buildKey("46000", "llyd"), "3").commit();
		tap(0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10658000", sms.getDestinationAddress());
		assertEquals("PAY001", sms.getText());
		assertEquals(2.0, ChannelCounter.of(activity).getCount(KeyUtil.getKeyPart(), "mobile", "llyd", "46000"), 0);

		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		ShadowAlertDialog.reset();
		tap(0); // 2 more would pass the limit of 3: no SMS view, so no confirm and no SMS
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());

		tap(1);
		assertTrue(activity.isFinishing());
	}
}
