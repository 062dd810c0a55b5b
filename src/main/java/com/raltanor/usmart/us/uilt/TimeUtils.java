/*
 * Formats and compares clock times, schedules repeating wake-up alarms that broadcast to
 * AlarmReceiver, and works out the seconds left until an alarm's next ring. getNextAlarmTime turns
 * a date mode, a date or list value and an HH:mm start into that count, using the two parse
 * methods for list values. The clockOpen and clockClose overloads share the static sender and
 * manager fields, so a close needs an earlier open in the process to have set manager.
 */
package com.raltanor.usmart.us.uilt;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.raltanor.usmart.us.alarmclock.AlarmReceiver;
import com.lidroid.xutils.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TimeUtils {
	/** 默认短日期格式化字符串 */
	public static final String DATE_YMD_FORMAT = "yyyy.MM.dd";

	/** 默认短日期格式化字符串 */
	public static final String DATE_YMD_FORMAT2 = "yyyy-MM-dd";

	public static final String DATE_YMD_FORMAT3 = "MM.dd";

	public static final String DATE_YMD_FORMAT4 = "HH:mm";

	/** 完整的日期格式化字符串 */
	public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

	
	/** 获取日期 yyyy-MM-dd */
	public static String getTime() {
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_YMD_FORMAT2);
		return sdf.format(new Date());
	}

	/** 按指定格式获取当前时间 */
	public static String getTime(String timeType) {
		SimpleDateFormat sdf = new SimpleDateFormat(timeType);
		return sdf.format(new Date());
	}

	/**
	 * 比较两个时间的大小
	 * */
	public static int timeComparative(String time, String nowTime) {
		// 2 comes back only when parsing fails, because Date.compareTo yields just -1, 0 or 1. The
		// result compares nowTime with time.
		int result = 2;
		try {
			LogUtils.i("当前时间为：" + getTime(DATE_YMD_FORMAT4));
			result = DateCompare(nowTime, time, DATE_YMD_FORMAT4);
			switch (result) {
			case -1:
				LogUtils.i(nowTime + "当前时间早于" + time);
				break;
			case 0:
				LogUtils.i(nowTime + "两个时间相等" + time);
				break;
			case 1:
				LogUtils.i(nowTime + "当前时间晚于" + time);
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;

	}

	public static int DateCompare(String source, String traget, String type) throws Exception {// 加入了对于不同格式日期比较的支持,type用来指定日期格式,使用了
																								// SimpleDateFormat
		SimpleDateFormat format = new SimpleDateFormat(type);
		// Both strings must fit the same pattern, or parse throws to the caller.
		Date sourcedate = format.parse(source);
		Date tragetdate = format.parse(traget);
		return sourcedate.compareTo(tragetdate);

	}

	/**
	 * Each open or close call overwrites sender, and only clockOpen sets manager.
	 */
	static PendingIntent sender;
	static AlarmManager manager;

	public static void clockOpen(Context mContext, long startTime) {
		Intent intent = new Intent(mContext, AlarmReceiver.class);
		sender = PendingIntent.getBroadcast(mContext, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		try {
			manager = (AlarmManager) mContext
					.getSystemService(Context.ALARM_SERVICE);
			// startTime is on the elapsed-realtime clock, as the logged subtraction shows. The
			// alarm then fires every 3000 ms until cancelled.
			manager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
					startTime, 3000, sender);
			LogUtils.e("startTime2222===" + (startTime - SystemClock.elapsedRealtime()));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void clockOpen(Context mContext, long startTime, int Alarm_Id) {
		Intent intent = new Intent(mContext, AlarmReceiver.class);
		// Alarm_Id is the request code, so clockClose needs the same id to cancel this alarm.
		sender = PendingIntent.getBroadcast(mContext, Alarm_Id, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);

		try {
			manager = (AlarmManager) mContext
					.getSystemService(Context.ALARM_SERVICE);
			manager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
					startTime, 3000, sender);
			LogUtils.e("startTime2222===" + (startTime - SystemClock.elapsedRealtime()));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	public static void clockClose(Context mContext) {
		try {
			Intent intent = new Intent(mContext, AlarmReceiver.class);
			sender = PendingIntent.getBroadcast(mContext, 0, intent,
					PendingIntent.FLAG_CANCEL_CURRENT);
			// manager is null until a clockOpen has run, and the resulting exception is only
			// printed.
			manager.cancel(sender);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void clockClose(Context mContext, int Alarm_Id) {
		try {
			Intent intent = new Intent(mContext, AlarmReceiver.class);
			sender = PendingIntent.getBroadcast(mContext, Alarm_Id, intent,
					PendingIntent.FLAG_CANCEL_CURRENT);
			manager.cancel(sender);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * @param dateMode
	 *            日期：0 星期：1 月份和日期：2
	 * @param dateValue
	 *            日期：2013-01-01 星期：1,2,3,4 月份和日期：1,2,3,4,5,6,7,8,9,10,11,12|1,3
	 * **/
	@SuppressWarnings("static-access")
	public static long getNextAlarmTime(int dateMode, String dateValue,
			String startTime)
	{
		// The calendar starts at the current moment, so modes 1 and 2 build on today and only mode
		// 0 replaces the date.
		SimpleDateFormat fmt = new SimpleDateFormat();
		Calendar c = Calendar.getInstance();
		long now = System.currentTimeMillis();
		try {
			// 日期
			if (dateMode == 0) {
				fmt.applyPattern("yyyy-MM-dd");
				Date d = fmt.parse(dateValue);
				c.setTimeInMillis(d.getTime());
			}
			fmt.applyPattern("HH:mm");
			Date d = fmt.parse(startTime);
			c.set(c.HOUR_OF_DAY, d.getHours());
			c.set(c.MINUTE, d.getMinutes());
			c.set(c.SECOND, 0);
			c.set(c.MILLISECOND, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		long nextTime = 0;

		// 特定日期
		if (dateMode == 0) {
			nextTime = c.getTimeInMillis();
			// 不执行响铃
			if (now >= nextTime) {
				nextTime = 0;
			}

		}
		// 星期
		else if (1 == dateMode) {
			long[] checkedWeeks = parseDateWeeks(dateValue);
			if (checkedWeeks != null) {
				long weekDayTime = 0;
				for (long week : checkedWeeks) {
					// Calendar numbers days 1 (Sunday) to 7 (Saturday) within the current week,
					// and a day already passed moves one week on. For example, on a Wednesday,
					// value "2" with start 08:00 moves to next Monday.
					c.set(c.DAY_OF_WEEK, (int) week);
					weekDayTime = c.getTimeInMillis();
					if (weekDayTime <= now)
						weekDayTime += 24 * 7 * 60 * 60 * 1000;

					if (0 == nextTime)
						nextTime = weekDayTime;
					else
						nextTime = Math.min(weekDayTime, nextTime);

				}
			}
		} else if (2 == dateMode) {
			long[][] items = parseDateMonthsAndDays(dateValue);
			long[] checkedMonths = items[0];
			long[] checkedDays = items[1];
			if (checkedDays != null && checkedMonths != null) {
				long monDayTime = 0;
				for (long month : checkedMonths) {
					for (long day : checkedDays) {
						boolean isAdd = false;
						// Months arrive 1-based, while Calendar months are 0-based. Each pair starts
						// from the 1st of its month, and a day the month lacks (31 in April) is
						// skipped instead of rolling into the next month.
						c.set(c.MONTH, (int) (month - 1));
						c.set(c.DAY_OF_MONTH, 1);
						if (day > c.getActualMaximum(c.DAY_OF_MONTH))
							continue;
						c.set(c.DAY_OF_MONTH, (int) day);
						monDayTime = c.getTimeInMillis();
						// 已过去则取明年的同一天，随后恢复年份
						if (monDayTime <= now) {
							c.add(c.YEAR, 1);
							monDayTime = c.getTimeInMillis();
							isAdd = true;
						}
						if (isAdd)
							c.add(c.YEAR, -1);
						if (0 == nextTime)
							nextTime = monDayTime;
						else
							nextTime = Math.min(monDayTime, nextTime);
					}
				}
			}
		}
		LogUtils.e("下次响铃的剩余秒数:"
				+ (nextTime - System.currentTimeMillis()) / 1000);

		// This gives the seconds between now and nextTime, truncated toward zero.
		return (nextTime - System.currentTimeMillis()) / 1000;
	}


	/**
	 *  获取当前时间  范围内   返回真  范围外 返回假
	 * */
	public static boolean getIsTime(int startTime, int endTime) {
		boolean result = false;

		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

		LogUtils.e("------hour----"+hour);
			// Both ends are inclusive, so 8 to 18 is true from 08:00 through 18:59. A range like
			// 22 to 6 is never true.
			if (hour >= startTime && hour <= endTime) {//在范围内
				LogUtils.e( "在范围内");

				result = true;
			} else {// 在范围外
				LogUtils.e("在范围外");

				result = false;
			}

		return result;
	}

	public static long[] parseDateWeeks(String value) {
		long[] Weeks = null;
		try {
			// For example, "1,3,5" gives {1,3,5}. A null value returns null, and a bad number
			// leaves trailing zeros.
			String[] items = value.split(",");
			Weeks = new long[items.length];
			int index = 0;
			for (String str : items) {
				Weeks[index++] = Long.valueOf(str);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Weeks;
	}

	public static long[][] parseDateMonthsAndDays(String value) {
		long[][] values = new long[2][];
		try {
			// The bar is escaped because split takes a regex. For example, "1,2|1,3" gives months
			// {1,2} and days {1,3}, and with no bar both rows stay null.
			String[] items = value.split("\\|");
			String[] monthStrs = items[0].split(",");
			String[] dayStrs = items[1].split(",");
			values[0] = new long[monthStrs.length];
			values[1] = new long[dayStrs.length];

			int index = 0;
			for (String str : monthStrs) {
				values[0][index++] = Long.valueOf(str);
			}

			index = 0;
			for (String str : dayStrs) {
				values[1][index++] = Long.valueOf(str);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return values;
	}
}
