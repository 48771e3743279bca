/*
 * Stores and reads a first-launch flag under the is_first key of the user_login_info preferences.
 * readIsFirst returns true until keepIsFirst has written a value, and commit writes that value
 * synchronously.
 */
package com.evtatec.project.app584;

import android.content.Context;
import android.content.SharedPreferences;

public class KeeperInfo {
	private static final String USERLOGININFO = "user_login_info";
	private static final String ISFIRST = "is_first";

	/**
	 * 保存是否首次启动的标记
	 */
	public static void keepIsFirst(Context context, Boolean isFirst) {
		SharedPreferences pref = context.getSharedPreferences(USERLOGININFO,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean(ISFIRST, isFirst);
		editor.commit();
	}

	/**
	 * 读取是否首次启动的标记，默认为 true
	 */
	public static boolean readIsFirst(Context context) {
		SharedPreferences pref = context.getSharedPreferences(USERLOGININFO,
				Context.MODE_APPEND);
		return pref.getBoolean(ISFIRST, true);
	}
}
