/*
 * Plain row class for timed alarms that the database library maps; only alarm_state can be changed
 * after loading.
 */
package com.raltanor.usmart.us.base;

import com.lidroid.xutils.db.annotation.Id;

/**
 * A timed alarm row: time "HH:mm", time_type the repeat days ("1,2,3"), its name and whether it
 * is on.
 */
public class AlarmClock {

	@Id
	private int id;

	private String time;

	private String time_type;

	private String timeName;

	private boolean alarm_state;

	public int getId() {
		return id;
	}

	public String getTime() {
		return time;
	}

	public String getTime_type() {
		return time_type;
	}

	public String getTimeName() {
		return timeName;
	}

	public boolean isAlarm_state() {
		return alarm_state;
	}

	public void setAlarm_state(boolean alarm_state) {
		this.alarm_state = alarm_state;
	}
}
