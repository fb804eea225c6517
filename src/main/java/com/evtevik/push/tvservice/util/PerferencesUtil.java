package com.evtevik.push.tvservice.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PerferencesUtil {
	private SharedPreferences preferences;

	private PerferencesUtil(Context context) {
		preferences = context.getSharedPreferences("tvservice", Context.MODE_PRIVATE);
	}

	public static PerferencesUtil getinstance(Context context) {
		return new PerferencesUtil(context);
	}

	public long getLong(String key, long defValue) {
		return preferences.getLong(key, defValue);
	}

	public void putLong(String key, long value) {
		preferences.edit().putLong(key, value).commit();
	}
}
