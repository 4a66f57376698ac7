package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import com.bridetra.platform.single.core.SdkContextHolder;
import com.bridetra.platform.single.db.ChannelTableHelper;
import com.obtalor.baidusdk.TestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSmsManager;

import standin.StandInServer;

/** Start 1, the demo app: launch TestActivity, tap 暂停 and confirm the pay center, then tap 退出. */
@RunWith(RobolectricTestRunner.class)
public class DemoStart {
	@Test
	public void run() throws Exception {
		StandInServer.start();
		TestActivity activity = launch();
		ViewGroup buttons = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		buttons.getChildAt(0).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("pay center: " + shadowOf(confirm).getTitle() + ", " + shadowOf(confirm).getMessage());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		System.out.println("SMS sent: " + sms.getText() + " to " + sms.getDestinationAddress());
		buttons.getChildAt(1).performClick();
		System.out.println("after 退出, finishing: " + activity.isFinishing());
	}

	/** Stores what a server sync would (one SMS channel for the price 2) on a ready SIM, then launches the demo. */
	public static TestActivity launch() throws InterruptedException {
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
		TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		// BaiDuSDKAPI.init runs on the activity's own thread.
		for (int i = 0; i < 100 && (SdkContextHolder.getInstance().getConfig() == null
				|| SdkContextHolder.getInstance().getConfig().getContext() != activity); i++) {
			Thread.sleep(20);
		}
		return activity;
	}
}
