/*
 * Shares one SharedPreferences file across the app through a lazily made singleton. Each getter
 * reads with a fixed default, and each setter writes one key and commits it at once. getInt and
 * addOrModify reach keys beyond the named ones.
 */
package com.raltanor.usmart.us.com.u.smart.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file for the clock screen: the sleep timer's length (seconds) and start time
 * (ms), and the timed alarm's repeat days and time.
 */
public class SharedPreUtils {
	private static final String FILE_NAME = "usmart_config";
	private static final String SHEEP_M = "sheep_m";
	private static final String SHEEP_TIME = "sheep_time";
	private static final String DATE_VALUE = "date_value";
	private static final String CLOCK_ITEM_TIME = "clock_item_time";

	private static SharedPreUtils instance;
	private SharedPreferences sp;

	private SharedPreUtils(Context context) {
		// Keeps the application context, so the singleton holds no activity.
		sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * synchronized so two threads cannot make two instances; the context of the first call is the
	 * one used.
	 */
	public static synchronized SharedPreUtils getInstance(Context context) {
		if (instance == null) {
			instance = new SharedPreUtils(context);
		}
		return instance;
	}

	public int getSheep_M() {
		// 0 when the key was never stored.
		return sp.getInt(SHEEP_M, 0);
	}

	public void setSheep_M(int sheep_M) {
		// commit writes to disk on the calling thread before it returns.
		sp.edit().putInt(SHEEP_M, sheep_M).commit();
	}

	public long getSheep_time() {
		return sp.getLong(SHEEP_TIME, 0);
	}

	public void setSheep_time(long sheep_time) {
		sp.edit().putLong(SHEEP_TIME, sheep_time).commit();
	}

	/** 星期：1,2,3,4 */
	public String getDateValue() {
		return sp.getString(DATE_VALUE, "");
	}

	/** HH:mm */
	public String getClock_item_time() {
		return sp.getString(CLOCK_ITEM_TIME, "");
	}

	public int getInt(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public void addOrModify(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	public void addOrModify(String key, String value) {
		sp.edit().putString(key, value).commit();
	}
}
