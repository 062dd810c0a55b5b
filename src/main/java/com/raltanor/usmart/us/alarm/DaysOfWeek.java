/*
 * Wraps the repeat-days bit mask. set changes one bit, toString turns the mask into a day list for
 * display, and getNextAlarm counts the days from a date to the next set day. Alarms builds one
 * from each row's days column and uses isRepeatSet to tell repeating alarms from one-off ones.
 */
package com.raltanor.usmart.us.alarm;

import android.content.Context;

import com.raltanor.usmart.us.R;

import java.util.Calendar;

/**
 * 每周哪几天重复，按位存放：bit 0 = 周一 ... bit 6 = 周日 (the order of AddClockTimeType's days).
 */
public class DaysOfWeek {

	// tv_time_0 is Sunday, tv_time_1..6 Monday..Saturday
	private static final int[] DAY_NAMES = { R.string.tv_time_1,
			R.string.tv_time_2, R.string.tv_time_3, R.string.tv_time_4,
			R.string.tv_time_5, R.string.tv_time_6, R.string.tv_time_0 };

	private int mDays;

	public DaysOfWeek(int days) {
		mDays = days;
	}

	public String toString(Context context, boolean showNever) {
		if (mDays == 0) {
			return showNever ? context.getString(R.string.never) : "";
		}
		// 0x7f has all seven day bits set, which shows as a single string.
		if (mDays == 0x7f) {
			return context.getString(R.string.tv_time_7);
		}
		StringBuilder ret = new StringBuilder();
		// Days come out Monday first; a mask of 5 (bits 0 and 2) gives Monday, then day_concat,
		// then Wednesday.
		for (int i = 0; i < 7; i++) {
			if (isSet(i)) {
				if (ret.length() > 0) {
					ret.append(context.getString(R.string.day_concat));
				}
				ret.append(context.getString(DAY_NAMES[i]));
			}
		}
		return ret.toString();
	}

	private boolean isSet(int day) {
		return (mDays & (1 << day)) != 0;
	}

	public void set(int day, boolean set) {
		if (set) {
			mDays |= (1 << day);
		} else {
			mDays &= ~(1 << day);
		}
	}

	public int getCoded() {
		return mDays;
	}

	public boolean isRepeatSet() {
		return mDays != 0;
	}

	/**
	 * @return how many days after c's day the alarm rings next (0 = that day), or -1 when it
	 *         does not repeat
	 */
	public int getNextAlarm(Calendar c) {
		if (mDays == 0) {
			return -1;
		}
		// Calendar.MONDAY (2) -> 0 ... Calendar.SUNDAY (1) -> 6
		int today = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		int dayCount = 0;
		for (; dayCount < 7; dayCount++) {
			// c's own day is checked first, so a result of 0 means that day is set.
			if (isSet((today + dayCount) % 7)) {
				break;
			}
		}
		return dayCount;
	}
}
