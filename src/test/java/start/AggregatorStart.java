package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.PaymentJoy;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

/** Start 2, a game's part of the aggregator: init, pay charge point 1, resume, pause and exit, on BAIDU and on CU. */
@RunWith(RobolectricTestRunner.class)
public class AggregatorStart {
	private static final PaymentCallback print = new PaymentCallback() {
		@Override
		public void onCallback(int code, String msg, String data) {
			System.out.println("  callback: " + code + " " + msg + (data == null ? "" : " " + data));
		}
	};

	@Test
	public void run() throws Exception {
		StandInServer.start();
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		for (String platform : new String[] { "BAIDU", "CU" }) {
			System.out.println(platform + " init");
			PaymentJoy.init(game, platform, print);
			settle();
			System.out.println(platform + " pay of charge point 1");
			PaymentJoy.pay("1", print);
			settle();
			AlertDialog desk = ShadowAlertDialog.getLatestAlertDialog();
			if (desk != null && desk.isShowing()) {
				System.out.println("  cashier desk: " + Arrays.toString(shadowOf(desk).getItems()) + ", picking the first");
				shadowOf(desk).clickOnItem(0);
				settle();
			}
			PaymentJoy.onResume();
			PaymentJoy.onPause();
			System.out.println(platform + " exit");
			PaymentJoy.exitGame(print);
		}
	}

	/** Runs the main looper past the platforms' delays while their requests run on other threads. */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			Thread.sleep(100);
		}
	}
}
