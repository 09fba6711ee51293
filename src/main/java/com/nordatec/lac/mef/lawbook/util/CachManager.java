/*
 * Keeps two values in one private SharedPreferences store: a saved version code, used to decide
 * whether a newer code means an update, and a saved highlight string. getInstance hands out one
 * shared instance, and every read and write goes through the preferences object opened in the
 * constructor.
 */
package com.nordatec.lac.mef.lawbook.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class CachManager {

	private final String PREF_VERSION = "pref_setting";
	private final String PARAM_CODE = "version_code";
	private final String PARAM_HIGHLIGHT = "highlight_content";

	private static CachManager mVersionCache = null;
	private SharedPreferences mPrefVersion = null;

	public CachManager(Context context) {
		mPrefVersion = context.getSharedPreferences(PREF_VERSION, Context.MODE_PRIVATE);
	}

	public static CachManager getInstance(Context context) {

		if (mVersionCache == null) {
			mVersionCache = new CachManager(context);
		}

		return mVersionCache;
	}

	public void saveHighlight(String content) {
		mPrefVersion.edit().putString(PARAM_HIGHLIGHT, content).commit();
	}

	public String getHighlight() {
		return mPrefVersion.getString(PARAM_HIGHLIGHT, "");
	}

	public void saveVersion(int code) {
		mPrefVersion.edit().putInt(PARAM_CODE, code).commit();
	}

	/**
	 * Returns true when no code was ever saved (the -1 default) or the saved code is lower; for
	 * example, saved 3 and new 4 gives true, while saved 4 and new 4 gives false.
	 */
	public boolean isUpdate(int newVersionCode) {
		int code = mPrefVersion.getInt(PARAM_CODE, -1);
		Log.d("appdebug", "[old code]: " + code);
		if (code == -1 || (code < newVersionCode)) {
			return true;
		} else {
			return false;
		}
	}

}
