package com.unicom.shield;

import android.app.Application;

/** Stand-in for the operator's shield wrapper, the app's Application: it keeps the context and the wrapped app. */
public class UnicomApplicationWrapper extends Application {
	public static Application ctx;
	public static Application mApplication;
	public static String mApplicationName = Application.class.getName();

	@Override
	public void onCreate() {
		super.onCreate();
		ctx = this;
	}
}
