/*
 * SQLite helper for dk_channel.db and its three tables; ChannelCounter, ChannelRecordStore and
 * ChargePointDao take it from of and run their own queries, while the default channel is read
 * here.
 */
package com.bridetra.platform.single.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bridetra.platform.single.channel.ChannelDetail;
import com.bridetra.platform.single.channel.ChannelEntry;

/** The pay SDK's database: SMS channel details, charge points and the amounts paid by day. */
public class ChannelTableHelper extends SQLiteOpenHelper {
	private static ChannelTableHelper instance;
	private final Context app;

	private ChannelTableHelper(Context app) {
		// Schema version 1; onUpgrade does nothing, so raising the version leaves the tables as
		// they are.
		super(app, "dk_channel.db", null, 1);
		this.app = app;
	}

	/** One helper for the application. */
	public static synchronized ChannelTableHelper of(Context ctx) {
		// Compared by identity, so the helper is rebuilt only when a different application context
		// arrives; within one app it is reused.
		if (instance == null || instance.app != ctx.getApplicationContext()) {
			instance = new ChannelTableHelper(ctx.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not exist yet.
		db.execSQL("CREATE TABLE channel_detail (channel TEXT, price TEXT, number TEXT, code TEXT,"
				+ " sort_order INTEGER, is_default INTEGER)");
		db.execSQL("CREATE TABLE charge_point (product_id TEXT, price TEXT, number TEXT, code TEXT,"
				+ " channel_type TEXT, operator TEXT)");
		db.execSQL("CREATE TABLE channel_count (day TEXT, net_type TEXT, channel TEXT, sim TEXT, amount REAL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The default channel with all its details, or null when none is marked default. */
	public ChannelEntry getDefaultEntry() {
		// The inner query takes the channel of one row marked is_default = 1; with several marked,
		// LIMIT 1 without ORDER BY leaves the choice unspecified. The outer query loads every row
		// of that channel at any price.
		Cursor c = getReadableDatabase().rawQuery(
				"SELECT channel, price, number, code FROM channel_detail WHERE channel ="
						+ " (SELECT channel FROM channel_detail WHERE is_default = ? LIMIT 1)",
				new String[] { "1" });
		ChannelEntry entry = null;
		try {
			while (c.moveToNext()) {
				if (entry == null) {
					entry = new ChannelEntry(c.getString(0));
				}
				// Keyed by price, so a later row with the same price replaces the earlier one.
				entry.details.put(c.getString(1), new ChannelDetail(c.getString(1), c.getString(2),
						c.getString(3), c.getString(0)));
			}
		} finally {
			c.close();
		}
		return entry;
	}
}
