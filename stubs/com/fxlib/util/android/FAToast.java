package com.fxlib.util.android;

import android.content.Context;
import android.widget.Toast;

/** Stand-in for the helper library's toast. */
public class FAToast {
	public static void show(Context ctx, String text) {
		Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
	}
}
