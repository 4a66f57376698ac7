/*
 * Reads the SMS channels offered at one price from the channel_detail table of the shared
 * database.
 */
package com.bridetra.platform.single.db;

import android.content.Context;
import android.database.Cursor;

import com.bridetra.platform.single.channel.ChannelDetail;
import com.bridetra.platform.single.channel.ChannelEntry;

import java.util.ArrayList;
import java.util.List;

public class ChannelRecordStore {
	private final ChannelTableHelper helper;

	private ChannelRecordStore(Context ctx) {
		helper = ChannelTableHelper.of(ctx);
	}

	public static ChannelRecordStore of(Context ctx) {
		return new ChannelRecordStore(ctx);
	}

	/** The channels that have a detail for the price, in their stored order. */
	public List<ChannelEntry> getChannelList(String price) {
		List<ChannelEntry> list = new ArrayList<ChannelEntry>();
		// Rows come in sort_order; no match gives an empty list.
		Cursor c = helper.getReadableDatabase().rawQuery("SELECT channel, number, code FROM channel_detail"
				+ " WHERE price = ? ORDER BY sort_order", new String[] { price });
		try {
			while (c.moveToNext()) {
				// Each row becomes its own entry holding only this price's detail, so a channel
				// with two rows at one price appears twice.
				ChannelEntry entry = new ChannelEntry(c.getString(0));
				entry.details.put(price, new ChannelDetail(price, c.getString(1), c.getString(2), c.getString(0)));
				list.add(entry);
			}
		} finally {
			c.close();
		}
		return list;
	}
}
