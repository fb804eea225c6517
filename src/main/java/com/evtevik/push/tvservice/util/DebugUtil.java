/*
 * Logs and toasts messages only while the static debug flag is true; each method checks the flag
 * first and otherwise does nothing, and all log calls share the one tag.
 */
package com.evtevik.push.tvservice.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class DebugUtil {
	private static final String TAG = "DebugUtil";
	/**
	 * Starts false, so all output stays suppressed until some caller sets this public field to
	 * true; it is read afresh on every call.
	 */
	public static boolean debug = false;
	
	/**
	 * Writes to standard output rather than the Android log, so TAG does not apply here.
	 */
	public static void OutPrintln(Object string) {
		if (DebugUtil.debug)
		    System.out.println(string);
	}
	public static void Logd(String msg) {
		if (DebugUtil.debug)
			Log.d(TAG, msg);
	}

	public static void LogE(String msg) {
		if (DebugUtil.debug)
			Log.e(TAG, msg);
	}
	public static void Logw(String msg) {
		if (DebugUtil.debug)
			Log.w(TAG, msg);
	}
	public static void Logi(String msg) {
		if (DebugUtil.debug)
			Log.i(TAG, msg);
	}
	public static void Logv(String msg) {
		if (DebugUtil.debug)
			Log.v(TAG, msg);
	}

	public static void ShowToastShort(Context context, String text) {
		if (DebugUtil.debug)
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void ShowToastLong(Context context, String text) {
		if (DebugUtil.debug)
			Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
