package com.bravitra.agplove53.y2014.gyeongsanbus.util;

import android.util.Log;

/**
 * The app's log, handed on to android.util.Log.
 */
public class DebugLog {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
