package com.obtalor.gamecenter.sdk.offline.biz;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.utils.Log;
import com.obtalor.gamecenter.sdk.offline.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class PlaneBiz {
	private static final String PACKLIST_URL = "http://gamecenter.vendor.example/offline/packlist";
	private final Context ctx;

	public PlaneBiz(Context ctx) {
		this.ctx = ctx;
	}

	/** The game's packs list from the game-center server, or null when it fails. */
	public String getPacksList() {
		try {
			String form = "appId=" + Global.appId + "&channelId=" + URLEncoder.encode(Utils.getChannelId(ctx), "UTF-8")
					+ "&version=" + URLEncoder.encode(Utils.getVersion(ctx), "UTF-8");
			HttpURLConnection conn = (HttpURLConnection) new URL(PACKLIST_URL).openConnection();
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			for (int b; (b = in.read()) >= 0;) {
				body.write(b);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			Log.e("PlaneBiz", "packs list failed: " + e);
			return null;
		}
	}
}
