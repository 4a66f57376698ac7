/*
 * Asks the game-center server for this game's packs list by posting the app id, the manifest
 * channel id and the version name as a JSON body through the Support helper.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;
import com.support.utils.Support;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaneBiz {
	private static final String PACKLIST_URL = "http://gamecenter.vendor.example/offline/packlist";
	private final Context ctx;

	public PlaneBiz(Context ctx) {
		this.ctx = ctx;
	}

	/** The game's packs list from the game-center server, or null when it fails. */
	public String getPacksList() {
		// Only building the JSON body is caught here; a JSONException is logged and turned into
		// null.
		try {
			return new Support().post2(PACKLIST_URL, new JSONObject().put("appId", Global.appId)
					.put("channelId", Utils.getChannelId(ctx)).put("version", Utils.getVersion(ctx)));
		} catch (JSONException e) {
			Log.e("PlaneBiz", "packs list failed: " + e);
			return null;
		}
	}
}
