/*
 * Keeps alarm rows in tb_alarmclock through Query and keeps one AlarmManager broadcast pending for
 * the soonest ring. Every change (add, edit, enable, delete, snooze) first writes the row or the
 * snooze preferences and then calls setNextAlert. setNextAlert asks calculateNextAlert for the
 * earliest enabled alarm, lets a stored snooze win when it is sooner, and schedules
 * ALARM_ALERT_ACTION with the alarm as parcel bytes. The snooze is a single id and time pair, so
 * only one alarm can be snoozed at a time.
 */
package com.raltanor.usmart.us.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Parcel;

import com.raltanor.usmart.us.provider.Query;

import java.util.Calendar;
import java.util.List;

/**
 * 闹钟的存储与调度。Stores the alarms in tb_alarmclock and keeps one AlarmManager alarm set for
 * the nearest ring (or the snooze, when that comes first).
 */
public class Alarms {

	public static final String ALARM_ALERT_ACTION = "com.qiwo.qikuwatch.ALARM_ALERT";
	public static final String ALARM_RAW_DATA = "intent.extra.alarm_raw";

	private static final String TABLE = "tb_alarmclock";
	private static final String PREFERENCES = "AlarmClock";
	private static final String PREF_SNOOZE_ID = "snooze_id";
	private static final String PREF_SNOOZE_TIME = "snooze_time";

	/**
	 * Stores a new alarm and sets its alarmid.
	 * 
	 * @return the time the alarm rings next
	 */
	public static long addAlarm(Context context, Alarm alarm) {
		// time is computed before the insert, so the stored row already holds the next ring.
		alarm.time = calculateAlarm(alarm);
		// insert's long result, cast to int, becomes alarmid.
		alarm.alarmid = (int) new Query().insert(TABLE,
				createContentValues(alarm));
		setNextAlert(context);
		return alarm.time;
	}

	/**
	 * Stores the changes of an alarm that is already stored.
	 * 
	 * @return the time the alarm rings next
	 */
	public static long setAlarm(Context context, Alarm alarm) {
		alarm.time = calculateAlarm(alarm);
		new Query().update(TABLE, createContentValues(alarm), "alarmid = ?",
				new String[] { "" + alarm.alarmid });
		// The edit may move the ring, so any snooze left from the old time is dropped.
		disableSnoozeAlert(context, alarm.alarmid);
		setNextAlert(context);
		return alarm.time;
	}

	public static void enableAlarm(Context context, int id, boolean enabled) {
		Alarm alarm = getAlarm(id);
		if (alarm == null) {
			return;
		}
		enableAlarmInternal(context, alarm, enabled);
		setNextAlert(context);
	}

	private static void enableAlarmInternal(Context context, Alarm alarm,
			boolean enabled) {
		// Only enabled and, when turning on, time are written; the rest of the row stays as
		// stored.
		ContentValues values = new ContentValues(2);
		values.put("enabled", enabled ? 1 : 0);
		if (enabled) {
			// Without a new time, a one-off alarm keeps its old, passed time, and
			// calculateNextAlert would turn it off again at once.
			values.put("time", calculateAlarm(alarm));
		} else {
			disableSnoozeAlert(context, alarm.alarmid);
		}
		// Does not reschedule; callers run setNextAlert afterwards when needed.
		new Query().update(TABLE, values, "alarmid = ?",
				new String[] { "" + alarm.alarmid });
	}

	public static void deleteAlarm(Context context, int id) {
		// The snooze is cleared first, so no snooze pointing at a deleted id stays in the
		// preferences.
		disableSnoozeAlert(context, id);
		new Query().delete(TABLE, "alarmid = ?", new String[] { "" + id });
		setNextAlert(context);
	}

	/**
	 * Turns off the one-off alarms whose time has passed (after a reboot or a clock change).
	 */
	public static void disableExpiredAlarms(Context context) {
		long now = System.currentTimeMillis();
		for (Alarm alarm : getAlarms()) {
			// Only enabled one-off alarms are turned off; repeating ones get a new time when
			// calculateNextAlert runs. The AlarmManager is left unchanged here.
			if (alarm.isEnabled() && !alarm.daysOfWeek.isRepeatSet()
					&& alarm.time < now) {
				enableAlarmInternal(context, alarm, false);
			}
		}
	}

	/**
	 * Sets the AlarmManager to the nearest enabled alarm, or to the snooze when that is sooner;
	 * cancels it when there is neither.
	 */
	public static void setNextAlert(Context context) {
		Alarm alarm = calculateNextAlert(context);

		SharedPreferences prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		// -1 means no snooze is stored.
		int snoozeId = prefs.getInt(PREF_SNOOZE_ID, -1);
		if (snoozeId != -1) {
			long snoozeTime = prefs.getLong(PREF_SNOOZE_TIME, -1);
			Alarm snoozed = getAlarm(snoozeId);
			// The snooze wins when it is sooner or when no alarm is enabled; for example, a snooze
			// at 06:50 beats an alarm at 07:00. The snoozed alarm is looked up whether or not it
			// is enabled.
			if (snoozed != null && (alarm == null || snoozeTime < alarm.time)) {
				snoozed.time = snoozeTime;
				alarm = snoozed;
			}
		}

		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// The same action, request code 0 and FLAG_UPDATE_CURRENT give the same PendingIntent
		// every time, so a new set replaces the old schedule and the cancel below removes it.
		Intent intent = new Intent(ALARM_ALERT_ACTION);
		if (alarm != null) {
			// AlarmReceiver reads the alarm back from these bytes
			Parcel out = Parcel.obtain();
			alarm.writeToParcel(out, 0);
			out.setDataPosition(0);
			intent.putExtra(ALARM_RAW_DATA, out.marshall());
			out.recycle();
			PendingIntent sender = PendingIntent.getBroadcast(context, 0,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
			// AlarmManager.set is inexact from API 19 on
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				am.setExact(AlarmManager.RTC_WAKEUP, alarm.time, sender);
			} else {
				am.set(AlarmManager.RTC_WAKEUP, alarm.time, sender);
			}
		} else {
			am.cancel(PendingIntent.getBroadcast(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT));
		}
	}

	/**
	 * Saves the snooze of one alarm (id -1 clears it) and sets the next alert.
	 */
	public static void saveSnoozeAlert(Context context, int id, long time) {
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		// An id of -1 removes both keys instead of storing a snooze.
		if (id == -1) {
			ed.remove(PREF_SNOOZE_ID);
			ed.remove(PREF_SNOOZE_TIME);
		} else {
			ed.putInt(PREF_SNOOZE_ID, id);
			ed.putLong(PREF_SNOOZE_TIME, time);
		}
		// commit writes before setNextAlert reads the same preferences.
		ed.commit();
		setNextAlert(context);
	}

	/**
	 * Clears the snooze if it belongs to this alarm.
	 */
	public static void disableSnoozeAlert(Context context, int id) {
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		// Another alarm's snooze is left alone. There is no reschedule here; callers run
		// setNextAlert afterwards.
		if (prefs.getInt(PREF_SNOOZE_ID, -1) == id) {
			prefs.edit().remove(PREF_SNOOZE_ID).remove(PREF_SNOOZE_TIME)
					.commit();
		}
	}

	/**
	 * The enabled alarm that rings first, with its time set; one-off alarms whose time has
	 * passed are turned off on the way.
	 */
	private static Alarm calculateNextAlert(Context context) {
		Alarm next = null;
		long now = System.currentTimeMillis();
		for (Alarm alarm : getAlarms()) {
			if (!alarm.isEnabled()) {
				continue;
			}
			// Repeating alarms get a fresh time on every pass, since their stored time may already
			// have passed.
			if (alarm.daysOfWeek.isRepeatSet()) {
				alarm.time = calculateAlarm(alarm);
			} else if (alarm.time < now) {
				// A one-off alarm whose time has passed is turned off and skipped.
				enableAlarmInternal(context, alarm, false);
				continue;
			}
			// Strict less-than keeps the first of two alarms that share a time.
			if (next == null || alarm.time < next.time) {
				next = alarm;
			}
		}
		return next;
	}

	/**
	 * @return the next time after now that the alarm's hour, minute and days give
	 */
	static long calculateAlarm(Alarm alarm) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		int nowHour = c.get(Calendar.HOUR_OF_DAY);
		int nowMinute = c.get(Calendar.MINUTE);
		// 今天的时间已过，从明天算起
		if (alarm.hour < nowHour || alarm.hour == nowHour
				&& alarm.minute <= nowMinute) {
			// An equal minute counts as passed, so an alarm set for the current minute rings
			// tomorrow.
			c.add(Calendar.DAY_OF_YEAR, 1);
		}
		c.set(Calendar.HOUR_OF_DAY, alarm.hour);
		c.set(Calendar.MINUTE, alarm.minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// Example: on Wednesday at 22:30, an alarm at 07:00 on Mondays only. The hour has passed,
		// so c moves to Thursday 07:00, getNextAlarm gives 4, and the result is Monday 07:00. For
		// a one-off alarm getNextAlarm gives -1 and nothing is added.
		int addDays = alarm.daysOfWeek.getNextAlarm(c);
		if (addDays > 0) {
			// Adding to DAY_OF_WEEK moves the date by that many days and rolls into the next week
			// or month.
			c.add(Calendar.DAY_OF_WEEK, addDays);
		}
		return c.getTimeInMillis();
	}

	private static ContentValues createContentValues(Alarm alarm) {
		ContentValues values = new ContentValues(9);
		values.put("hour", alarm.hour);
		values.put("minute", alarm.minute);
		values.put("enabled", alarm.enabled);
		values.put("vibrate", alarm.vibrate);
		values.put("time", alarm.time);
		values.put("label", alarm.label);
		values.put("days", alarm.days);
		values.put("createtime", alarm.createtime);
		StringBuilder mydays = new StringBuilder();
		// mydays becomes one character per entry, in order; {true, false, true} gives 101.
		for (boolean day : alarm.mydays) {
			mydays.append(day ? '1' : '0');
		}
		values.put("mydays", mydays.toString());
		return values;
	}

	private static List<Alarm> getAlarms() {
		List<Alarm> list = new Query().querylist(Alarm.class, TABLE, null);
		for (Alarm alarm : list) {
			// daysOfWeek is rebuilt from the days column on every load, and callers read the
			// repeat days through it.
			alarm.daysOfWeek = new DaysOfWeek(alarm.days);
		}
		return list;
	}

	private static Alarm getAlarm(int id) {
		// A linear scan over every row; returns null when no row has the id.
		for (Alarm alarm : getAlarms()) {
			if (alarm.alarmid == id) {
				return alarm;
			}
		}
		return null;
	}
}
