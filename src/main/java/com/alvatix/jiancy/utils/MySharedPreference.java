/*
 * Reads and writes string values in one app-private preferences file shared by every key. save
 * commits synchronously, so the value is written when it returns.
 */
package com.alvatix.jiancy.utils;

import android.content.Context;

/**
 * 本地保存的键值（用户信息、设置、离线缓存）。
 */
public class MySharedPreference {
	private static final String NAME = "jiancy";

	public static String get(String key, String def, Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, def);
	}

	public static void save(String key, String value, Context context) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
