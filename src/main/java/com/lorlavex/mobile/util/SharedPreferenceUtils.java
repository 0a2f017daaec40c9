/*
 * Reads and writes strings, booleans and ints in the private preference file "config", opened with
 * the context from AppUtils.getAppContext().
 */
package com.lorlavex.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preference file, behind DataStorageUtils.
 */
public class SharedPreferenceUtils {
	private static final String FILE_NAME = "config";

	private SharedPreferences mPreferences;
	SharedPreferences.Editor mEditor;

	public SharedPreferenceUtils() {
		mPreferences = AppUtils.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		// One editor is created here and reused by every save method.
		mEditor = mPreferences.edit();
	}

	public void saveString(String key, String value) {
		// commit() writes to storage on the calling thread before it returns.
		mEditor.putString(key, value).commit();
	}

	public String getString(String key, String defValue) {
		return mPreferences.getString(key, defValue);
	}

	public void saveBoolean(String key, boolean value) {
		mEditor.putBoolean(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return mPreferences.getBoolean(key, defValue);
	}

	public void saveInt(String key, int value) {
		mEditor.putInt(key, value).commit();
	}

	public int getInt(String key, int defValue) {
		return mPreferences.getInt(key, defValue);
	}
}
