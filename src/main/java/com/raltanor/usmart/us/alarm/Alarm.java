/*
 * Holds one alarm's settings and moves them between components as a Parcelable. The no-argument
 * constructor starts from the current hour and minute, enabled, vibrating and with no repeat days.
 * writeToParcel and the Parcel constructor must handle the fields in the same order. daysOfWeek is
 * never written to the parcel; it is rebuilt from days when the alarm is read back. nextID hands
 * out prefixed labels from a counter that all instances share.
 */
package com.raltanor.usmart.us.alarm;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

/**
 * 闹钟对象
 * 
 */
public class Alarm implements Parcelable {

	private static final String prefix = "闹钟";
	/**
	 * Static and kept in memory only, so the counter starts again at 0 every time the process
	 * starts.
	 */
	private static long id = 0;

	public int alarmid = -1; // 主键id
	public int hour; // 时（24小时制）
	public int minute; // 分
	public int enabled = 1; // 是否启用，0:否 1:是
	public int vibrate = 1; // 是否震动，0:否 1:是
	/**
	 * The alert receiver compares this with System.currentTimeMillis(), so it holds the trigger
	 * time in epoch milliseconds.
	 */
	public long time;
	public String label; // 闹钟标题
	/**
	 * Only days goes into the parcel, and daysOfWeek is derived from it on read, so the two must
	 * be kept in agreement.
	 */
	public int days = 0;
	public String createtime;
	public DaysOfWeek daysOfWeek;
	/**
	 * The Parcel constructor reads into this existing 7-element array, so the array that was
	 * written must also have 7 entries.
	 */
	boolean[] mydays = new boolean[7]; // 每周哪天循环
	public String timeType; // 时间段类型
	
	public int getAlarmid() {
		return alarmid;
	}

	public String getTimeType() {
		return timeType;
	}

	public boolean[] getMydays() {
		return mydays;
	}

	public void setMydays(boolean[] mydays) {
		this.mydays = mydays;
	}

	public void setTimeType(String timeType) {
		this.timeType = timeType;
	}

	public void setAlarmid(int alarmid) {
		this.alarmid = alarmid;
	}

	public int getVibrate() {
		return vibrate;
	}

	public void setVibrate(int vibrate) {
		this.vibrate = vibrate;
	}

	public int getDays() {
		return days;
	}

	public void setDays(int days) {
		this.days = days;
	}

	public String getAlarmtitle() {
		return label;
	}

	public void setAlarmtitle(String alarmtitle) {
		this.label = alarmtitle;
	}

	public boolean isEnabled() {
		// Only the value 1 counts as enabled; 0 or any other value, such as 2, reads as disabled.
		return enabled == 1 ? true : false;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled ? 1 : 0;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public DaysOfWeek getDaysOfWeek() {
		return daysOfWeek;
	}

	public void setDaysOfWeek(DaysOfWeek daysOfWeek) {
		this.daysOfWeek = daysOfWeek;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * An alarm created at 07:45 gets hour 7 and minute 45. days stays 0, which matches the
	 * DaysOfWeek(0) below.
	 */
	public Alarm() {
		this.alarmid = -1;
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		hour = c.get(Calendar.HOUR_OF_DAY);
		minute = c.get(Calendar.MINUTE);
		enabled = 1;
		vibrate = 1;
		daysOfWeek = new DaysOfWeek(0);
	}

	/**
	 * Synchronized on the class so that concurrent callers never receive the same number: the
	 * first call returns the prefix plus "0", the next the prefix plus "1".
	 */
	public static synchronized String nextID() {
		return prefix + Long.toString(id++);
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * The write order here must match the read order in Alarm(Parcel) field for field, or every
	 * later value is read into the wrong field.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.alarmid);
		dest.writeInt(this.hour);
		dest.writeInt(this.minute);
		dest.writeLong(this.time);
		dest.writeString(this.label);
		dest.writeString(this.createtime);
		dest.writeInt(this.enabled);
		dest.writeInt(this.vibrate);
		dest.writeInt(this.days);
		dest.writeBooleanArray(this.mydays);
		dest.writeString(this.timeType);
	}

	public Alarm(Parcel p) {
		this.alarmid = p.readInt();
		this.hour = p.readInt();
		this.minute = p.readInt();
		this.time = p.readLong();
		this.label = p.readString();
		this.createtime = p.readString();
		this.enabled = p.readInt();
		this.vibrate = p.readInt();
		this.days = p.readInt();
		// Fills the preallocated mydays array rather than creating a new one.
		p.readBooleanArray(this.mydays);
		this.timeType = p.readString();
		// daysOfWeek was not parcelled, so it is rebuilt from the days value just read.
		this.daysOfWeek = new DaysOfWeek(days);
	}

	public static final Creator<Alarm> CREATOR = new Creator<Alarm>() {
		public Alarm createFromParcel(Parcel p) {
			return new Alarm(p);
		}

		public Alarm[] newArray(int size) {
			return new Alarm[size];
		}
	};
}
