/*
 * Robolectric tests of SdkAPI as Unity calls it. StandInServer serves the packs list for each app
 * id, and UnityPlayer.messages records each send as object.method:message. The first fetch after
 * init applies the list's param flags for the agreement, push SDK init, certification, play-time
 * limit and low memory; later fetches only forward the list until isfirstgetPacklist is reset.
 * setUp resets those static flags and CertificationUtils' state, then inits app 1, so each test
 * starts from the same values.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.ltsdk.thumbsup.SDK;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/** The offline game-center SDK as Unity calls it: the packs list with its first-fetch flags, and the thumbs-up. */
@RunWith(RobolectricTestRunner.class)
public class SdkAPITest {
	private Activity act;

	@Before
	public void setUp() throws Exception {
		StandInServer.start();
		StandInServer.packs.clear();
		SdkAPI.isfirstgetPacklist = SdkAPI.showAgreement = SdkAPI.isinitSpread = SdkAPI.showCertification = false;
		SdkAPI.showPreventAddiction = SdkAPI.showLowMemory = false;
		SdkAPI.isshowcha = 1;
		SDK.initParams = null;
		UnityPlayer.messages.clear();
		CertificationUtils.isChecked = true;
		CertificationUtils.isSupport = false;
		act = Robolectric.buildActivity(Activity.class).setup().get();
		SdkAPI.init(act, 1);
	}

	/** Serves json (none if null) for the app id, fetches as Unity does, waits for the thread, runs what it posted. */
	private void fetch(String json) throws Exception {
		if (json != null) {
			StandInServer.packs.put(String.valueOf(SdkAPI.getAppId()), json);
		}
		SdkAPI.getPacklist("Obj");
		// Waits up to 500 times 10 ms for the fetch thread to end, then idles so the work it
		// posted to the main thread runs.
		for (int i = 0; i < 500 && running(); i++) {
			Thread.sleep(10);
		}
		idle();
	}

	private static boolean running() {
		// Scans every live thread for a PacklistThread.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t instanceof PacklistThread) {
				return true;
			}
		}
		return false;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Seeds one order, o1, so a test can see whether a fetch cleared order_info.
	 */
	private SharedPreferences orders() {
		SharedPreferences p = act.getSharedPreferences("order_info", 0);
		p.edit().putString("o1", "x").commit();
		return p;
	}

	@Test
	public void packsListReachesUnity() throws Exception {
		fetch("{\"status\":0}");
		// A plain status-0 list is forwarded unchanged to Obj.OnResult.
		assertEquals(Arrays.asList("Obj.OnResult:{\"status\":0}"), UnityPlayer.messages);
	}

	@Test
	public void failedFetchSendsNothing() throws Exception {
		fetch(null);
		assertTrue(UnityPlayer.messages.isEmpty());
	}

	@Test
	public void firstFetchOnlyAppliesTheFlags() throws Exception {
		SharedPreferences orders = orders();
		CertificationUtils.SPrefer.edit().putString("show_Certification", "2").putString("check_Certification", "1").commit();
		fetch("{\"status\":1,\"param\":{\"showAgreement\":\"1\",\"PushSdkControl\":\"1\",\"showCertification\":\"2\",\"PreventAddiction\":\"30\"}}");
		// This first fetch empties the seeded orders, and PushSdkControl 1 initialises the
		// promotion SDK with channel 10001, game 1 and version 1.0.
		assertTrue(orders.getAll().isEmpty());
		assertEquals("{channelId=10001, gameId=1, version=1.0}", new TreeMap<>(SDK.initParams).toString());
		// With the stored show and check values 2 and 1, isshowcha becomes 2 and isChecked becomes
		// false.
		assertEquals(2, SdkAPI.isshowcha);
		assertFalse(CertificationUtils.isChecked);
		assertEquals("30", SdkAPI.mPrefer.getString("serverPreventAddiction", null));
		// PreventAddiction 30 is stored and starts the recording, which logs under its tag.
		assertFalse(ShadowLog.getLogsForTag("PreventAddiction").isEmpty());
		assertFalse(SdkAPI.showLowMemory); // a 0 MB device, but not app 307
		// Accepting the agreement dialog stores hasAgreenString as 1.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("1", SdkAPI.pre.getString("hasAgreenString", null));

		// The second fetch is forwarded, but its flags are ignored: showCertification stays set
		// and the stored limit stays 30.
		fetch("{\"param\":{\"showCertification\":\"0\",\"PreventAddiction\":\"0\"}}");
		assertEquals(2, UnityPlayer.messages.size());
		assertTrue(SdkAPI.showCertification);
		assertEquals("30", SdkAPI.mPrefer.getString("serverPreventAddiction", null));
	}

	@Test
	public void offValuesClearTheFlags() throws Exception {
		SdkAPI.showAgreement = SdkAPI.showPreventAddiction = true;
		CertificationUtils.isChecked = false;
		SharedPreferences orders = orders();
		CertificationUtils.SPrefer.edit().putString("check_Certification", "2").commit();
		// Off values mean no agreement dialog and no push SDK init; isshowcha is 1, certification
		// is checked and supported through check_Certification 2, and a limit of 0 is stored
		// without recording.
		fetch("{\"param\":{\"showAgreement\":\"0\",\"PushSdkControl\":\"0\",\"showCertification\":\"1\",\"PreventAddiction\":\"0\"}}");
		assertFalse(SdkAPI.showAgreement);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(SDK.initParams);
		assertEquals(1, SdkAPI.isshowcha);
		assertTrue(CertificationUtils.isChecked && CertificationUtils.isSupport);
		assertFalse(SdkAPI.showPreventAddiction);
		assertEquals("0", SdkAPI.mPrefer.getString("serverPreventAddiction", null));
		assertTrue(ShadowLog.getLogsForTag("PreventAddiction").isEmpty());
		// The seeded order survives this fetch, unlike in firstFetchOnlyAppliesTheFlags.
		assertEquals(1, orders.getAll().size());
	}

	@Test
	public void agreedAndCertifiedSkipTheirDialogsAndApp307GetsTheLowMemoryNoticeOnce() throws Exception {
		SdkAPI.init(act, 307);
		// A user who has agreed and has a stored 11-digit ID gets neither the agreement dialog nor
		// the certification dialog.
		SdkAPI.pre.edit().putString("hasAgreenString", "1").putString("IDString", "12345678901").commit();
		ActivityManager.MemoryInfo mem = new ActivityManager.MemoryInfo();
		// 1024 MB does not count as low memory for app 307; the later fetch uses 1023 MB, which
		// does.
		mem.totalMem = 1024L << 20;
		shadowOf((ActivityManager) act.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mem);
		String list = "{\"param\":{\"showAgreement\":\"1\",\"showCertification\":\"1\"}}";
		fetch(list);
		assertFalse(SdkAPI.showAgreement || SdkAPI.showCertification);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		mem.totalMem = 1023L << 20;
		// Reset so the next fetch counts as the first one and applies the flags again.
		SdkAPI.isfirstgetPacklist = false;
		fetch(list);
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("1", SdkAPI.pre.getString("LowMemory", null));

		ShadowAlertDialog.reset();
		SdkAPI.isfirstgetPacklist = false;
		// LowMemory 1 is stored now, so a further low-memory fetch shows no dialog.
		fetch(list);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void thumbsUpSucceedsOnceThePromotionSdkIsInitialised() throws Exception {
		// Before any fetch the thumbs-up answers 0; once PushSdkControl 1 has initialised the
		// promotion SDK it answers 1, with the list's own message in between.
		SdkAPI.showThumbsUp("Obj");
		idle();
		fetch("{\"param\":{\"PushSdkControl\":\"1\"}}");
		SdkAPI.showThumbsUp("Obj");
		idle();
		assertEquals(Arrays.asList("Obj.OnResult:0", "Obj.OnResult:{\"param\":{\"PushSdkControl\":\"1\"}}", "Obj.OnResult:1"),
				UnityPlayer.messages);
	}
}
