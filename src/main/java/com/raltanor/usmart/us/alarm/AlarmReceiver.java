/*
 * Handles three actions. "alarm_killed" swaps the alert notification for a silenced one, and
 * "cancel_snooze" clears the saved snooze. The alert action rebuilds an Alarm from raw parcel
 * bytes, updates its enabled state and the schedule, and then, unless the alarm is stale, wakes
 * the CPU, starts the alert service and posts an ongoing notification. Notifications use alarmid
 * as their id, so a later update replaces the earlier one.
 */
package com.raltanor.usmart.us.alarm;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.util.Log;

import com.raltanor.usmart.us.R;
import com.raltanor.usmart.us.SmartApplication;
import com.raltanor.usmart.us.provider.Query;
import com.lidroid.xutils.util.LogUtils;

public class AlarmReceiver extends BroadcastReceiver {

	/**
	 * 30 minutes in milliseconds (30 × 60 × 1000 = 1,800,000).
	 */
	private static final int STALE_WINDOW = 30 * 60 * 1000;

	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtils.e("\ufffd\ufffd\ufffd\u3ca5\ufffd\ufffd:--" + intent.getAction());
		if ("alarm_killed".equals(intent.getAction())) {
			updateNotification(context,
					intent.getParcelableExtra("intent.extra.alarm"),
					intent.getIntExtra("alarm_killed_timeout", -1));
		} else if ("cancel_snooze".equals(intent.getAction())) {
			Alarms.saveSnoozeAlert(context, -1, -1L);
		} else if ("com.qiwo.qikuwatch.ALARM_ALERT".equals(intent.getAction())) {
			// 通过intent获取alarm对象
			byte[] data = intent.getByteArrayExtra("intent.extra.alarm_raw");
			Alarm alarm = null;
			if (data != null) {
				// The alarm arrives as marshalled bytes. unmarshall leaves the read position at
				// the end of the data, so setDataPosition(0) is needed before reading. recycle
				// returns the Parcel afterwards.
				Parcel in = Parcel.obtain();
				in.unmarshall(data, 0, data.length);
				in.setDataPosition(0);
				alarm = Alarm.CREATOR.createFromParcel(in);
				in.recycle();
			}

			// Even without a usable alarm the schedule is refreshed, so later alarms still fire.
			if (alarm == null) {
				// 如果没有找到
				Alarms.setNextAlert(context);
				return;
			}
			// 关闭贪睡闹钟
			Alarms.disableSnoozeAlert(context, alarm.alarmid);

			// A one-shot alarm is disabled once it fires. A repeating one is rescheduled and its
			// tb_alarmclock row is set back to enabled = 1.
			if (!alarm.daysOfWeek.isRepeatSet()) {
				Alarms.enableAlarm(context, alarm.alarmid, false);
			} else {
				Alarms.setNextAlert(context);
				Query dbProcesstor = new Query();
				ContentValues values = new ContentValues(2);
				values.put("enabled", 1);
				dbProcesstor.update("tb_alarmclock", values,
						"alarmid = ?", new String[] { "" + alarm.alarmid });
			}

			long now = System.currentTimeMillis();
			// Example: for an alarm due at 08:00, delivery at 08:31 is more than 1,800,000 ms late
			// and is skipped, while delivery at 08:29 still rings. The enable and schedule updates
			// above happen in both cases.
			if (now > alarm.time + STALE_WINDOW) {
				Log.v("wangxianming", "Ignoring stale alarm");
			} else {
				AlarmAlertWakeLock.acquireCpuWakeLock(context);
				/* Close dialogs and window shade */
				Intent closeDialogs = new Intent(
						Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
				context.sendBroadcast(closeDialogs);

				Class c = AlarmAlert.class;
				KeyguardManager km = (KeyguardManager) context
						.getSystemService(Context.KEYGUARD_SERVICE);
				// While the keyguard restricts input, the full-screen activity is used instead of
				// AlarmAlert.
				if (km.inKeyguardRestrictedInputMode()) {
					c = AlarmAlertFullScreen.class;
					LogUtils.e("\u05f0\ufffd\ufffd\ufffd\ufffd\ufffd\u04f4\ufffd\ufffd\ufffd");
				}

				// 启动闹钟服务
				Intent playAlarm = new Intent("com.qiwo.qikuwatch.ALARM_ALERT");
				playAlarm.putExtra("intent.extra.alarm", alarm);
				// Limits the action-only service intent to this app's package, which Android
				// requires for startService on newer releases.
				playAlarm.setPackage(SmartApplication.getInstance()
						.getPackageName());
				context.startService(playAlarm);

				Intent notify = new Intent(context, AlarmAlert.class);
				notify.putExtra("intent.extra.alarm", alarm);

				// Using alarmid as the request code keeps each alarm's PendingIntent separate, so
				// FLAG_UPDATE_CURRENT only replaces this alarm's extras.
				PendingIntent pendingNotify = PendingIntent.getActivity(
						context, alarm.alarmid, notify,
						PendingIntent.FLAG_UPDATE_CURRENT);
				String label = alarm.label;
				Notification n = new Notification.Builder(context)
						.setSmallIcon(R.drawable.ic_launcher).setTicker(label)
						.setWhen(alarm.time).setContentTitle(label)
						.setContentText("").setContentIntent(pendingNotify).build();
				// Ongoing, so the user cannot swipe the alert notification away while it rings.
				n.flags |= Notification.FLAG_SHOW_LIGHTS
						| Notification.FLAG_ONGOING_EVENT;
				n.defaults |= Notification.DEFAULT_LIGHTS;
				LogUtils.e("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u04f4\ufffd\ufffd\ufffd");
				Intent alarmAlert = new Intent(context, c);
				alarmAlert.putExtra("intent.extra.alarm", alarm);
				alarmAlert.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_NO_USER_ACTION);
				// Targets class c, the locked-screen or normal activity chosen above, with the
				// same alarmid request code.
				n.fullScreenIntent = PendingIntent.getActivity(context,
						alarm.alarmid, alarmAlert, PendingIntent.FLAG_UPDATE_CURRENT);

				NotificationManager nm = getNotificationManager(context);
				nm.notify(alarm.alarmid, n);
			}
		}
	}

	/**
	 * Get an instance of the notification manager that will be used to post
	 * notifications
	 */
	private NotificationManager getNotificationManager(Context context) {
		return (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Replaces the alarm's notification with one showing that the alert has
	 * been silenced
	 */
	private void updateNotification(Context context, Alarm alarm,
			int timeout) {
		// Get the NotificationManager and cancel any previous alarms. This
		// method
		// is also called when an alarm is killed without being silenced. So it
		// needs
		// to clear any previous notifications
		LogUtils.e("\ufffd\ufffd\ufffd\ufffd\u0368\u05aa\ufffd\ufffd:--");
		NotificationManager nm = getNotificationManager(context);

		// With a null alarm, such as a missing extra, nothing is cancelled and nothing is posted.
		if (alarm != null) {
			// Launch AlarmAlert when clicked.
			Intent viewAlarm = new Intent(context, AlarmAlert.class);
			viewAlarm.putExtra("intent.extra.alarm", alarm);
			PendingIntent intent = PendingIntent.getActivity(context,
					alarm.alarmid, viewAlarm, 0);

			// Update the notification to indicate that the alert has been
			// silenced.
			String label = "alarm clock";
			// The title is the fixed text above, not alarm.label. The timeout is passed into the
			// silenced message and is -1 when the extra was absent.
			Notification n = new Notification.Builder(context)
					.setSmallIcon(R.drawable.ic_launcher).setTicker(label)
					.setWhen(alarm.time).setContentTitle(label)
					.setContentText(context.getString(
							R.string.alarm_alert_alert_silenced, timeout))
					.setContentIntent(intent).build();
			// Unlike the ongoing alert, this one disappears when tapped.
			n.flags |= Notification.FLAG_AUTO_CANCEL;
			// Cancels and then re-posts under the same alarmid, so the ongoing alert is replaced.
			nm.cancel(alarm.alarmid);
			nm.notify(alarm.alarmid, n);
		}
	}
}
