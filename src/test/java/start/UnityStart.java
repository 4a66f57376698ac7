package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** Start 3, Unity's part of the game-center SDK: init, the packs list, the thumbs-up, and what Unity received. */
@RunWith(RobolectricTestRunner.class)
public class UnityStart {
	@Test
	public void run() throws Exception {
		StandInServer.start();
		// What the game-center server keeps for app 101.
		StandInServer.packs.put("101", "{\"status\":0,\"packs\":[{\"id\":1,\"name\":\"新手礼包\"}],"
				+ "\"param\":{\"PushSdkControl\":\"1\",\"PreventAddiction\":\"90\"}}");
		Activity unity = Robolectric.buildActivity(Activity.class).setup().get();
		SdkAPI.init(unity, 101);
		SdkAPI.getPacklist("GameObject");
		for (int i = 0; i < 100 && UnityPlayer.messages.isEmpty(); i++) {
			Thread.sleep(50);
		}
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		SdkAPI.showThumbsUp("GameObject");
		shadowOf(Looper.getMainLooper()).idle();
		for (String message : UnityPlayer.messages) {
			System.out.println("Unity got " + message);
		}
	}
}
