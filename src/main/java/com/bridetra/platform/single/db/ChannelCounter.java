/*
 * Appends and sums payment amounts in the channel_count table of the shared ChannelTableHelper
 * database; each add inserts a new row, and getCount totals the rows that match.
 */
package com.bridetra.platform.single.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/** The amounts paid through each channel by day, network type and SIM operator, for the daily limits. */
public class ChannelCounter {
	private final ChannelTableHelper helper;

	private ChannelCounter(Context ctx) {
		helper = ChannelTableHelper.of(ctx);
	}

	public static ChannelCounter of(Context ctx) {
		return new ChannelCounter(ctx);
	}

	/**
	 * TOTAL returns 0.0 when no row matches, so a key with no payments reads as 0; all four values
	 * must match exactly.
	 */
	public double getCount(String day, String netType, String channel, String sim) {
		Cursor c = helper.getReadableDatabase().rawQuery("SELECT TOTAL(amount) FROM channel_count"
				+ " WHERE day = ? AND net_type = ? AND channel = ? AND sim = ?",
				new String[] { day, netType, channel, sim });
		try {
			return c.moveToFirst() ? c.getDouble(0) : 0;
		} finally {
			c.close();
		}
	}

	/**
	 * Never updates a row: two adds of 6.0 under the same four values make getCount return 12.0.
	 */
	public void add(String day, String netType, String channel, String sim, double amount) {
		ContentValues values = new ContentValues();
		values.put("day", day);
		values.put("net_type", netType);
		values.put("channel", channel);
		values.put("sim", sim);
		values.put("amount", amount);
		helper.getWritableDatabase().insert("channel_count", null, values);
	}
}
