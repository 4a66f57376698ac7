package com.unity3d.player;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for Unity's player: logs each message sent to Unity and keeps it as "obj.method:msg". */
public class UnityPlayer {
	public static final List<String> messages = new CopyOnWriteArrayList<String>();

	public static void UnitySendMessage(String obj, String method, String msg) {
		Log.i("Unity", obj + "." + method + ":" + msg);
		messages.add(obj + "." + method + ":" + msg);
	}
}
