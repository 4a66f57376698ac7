/*
 * Looks up a product's SMS charge point in the charge_point table of the shared database.
 */
package com.bridetra.platform.single.db;

import android.content.Context;
import android.database.Cursor;

import com.bridetra.platform.single.item.MobileChargePoint;

public class ChargePointDao {
	private final ChannelTableHelper helper;

	private ChargePointDao(Context ctx) {
		helper = ChannelTableHelper.of(ctx);
	}

	public static ChargePointDao of(Context ctx) {
		return new ChargePointDao(ctx);
	}

	/** The charge point of the product at that amount for the operator, or null. */
	public MobileChargePoint getChargePoint(String productId, String price, String operator) {
		// Product, price and operator must all match the stored text exactly.
		Cursor c = helper.getReadableDatabase().rawQuery("SELECT number, code, channel_type FROM charge_point"
				+ " WHERE product_id = ? AND price = ? AND operator = ?", new String[] { productId, price, operator });
		try {
			// Only the first matching row is used; null when none matches.
			return c.moveToFirst() ? new MobileChargePoint(productId, price, c.getString(0), c.getString(1),
					c.getString(2)) : null;
		} finally {
			c.close();
		}
	}
}
