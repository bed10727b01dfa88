/*
 * Wraps one private SharedPreferences file named "persist" behind a singleton. init must run
 * before getInstance, which otherwise throws IllegalStateException. put writes a typed value under
 * a key, and the getters read the record date and time, returning "" when they are unset.
 */
package com.cynenix.micms.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsManager {

	/**
	 * Static, so every init call repoints it, including for instances obtained earlier.
	 */
	private static SharedPreferences preferences;

	private static PrefsManager instance;

	private final Context context;

	private PrefsManager(Context context) {
		this.context = context;
		preferences = context.getSharedPreferences("persist", Context.MODE_PRIVATE);
	}

	public static PrefsManager getInstance(){
		if (instance == null) {
			throw new IllegalStateException("Uninitialized.");
		}
		return instance;
	}

	public static void init(Context context) {
		instance = new PrefsManager(context);
	}

	/**
	 * Only Long, Float, Integer, Boolean and String values are stored; any other type, or null, is
	 * skipped, but an empty commit still runs.
	 */
	private void putPreference(SharedPreferences preferences, String key, Object value) {
		SharedPreferences.Editor editor = null;
		try {
			editor = preferences.edit();
			if (value instanceof Long) editor.putLong(key, (Long) value);
			if (value instanceof Float) editor.putFloat(key, (Float) value);
			if (value instanceof Integer) editor.putInt(key, (Integer) value);
			if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
			if (value instanceof String) editor.putString(key, (String) value);
		} catch (Exception e) {
		} finally {
			if (editor != null) {
				// commit writes synchronously on the calling thread, and any exception thrown
				// while putting is swallowed before it.
				editor.commit();
			}
		}
	}

	public void put(String key, Object value) {
		putPreference(preferences, key, value);
	}

	public String getRecordDate(){
		return preferences.getString(EcgConstants.RECORD_DATE_KEY, "");
	}


	public String getRecordTime(){
		return preferences.getString(EcgConstants.RECORD_TIME_KEY, "");
	}

}
