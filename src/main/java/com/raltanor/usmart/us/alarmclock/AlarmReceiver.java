/*
 * On each broadcast, posts one notification under a fixed id that opens MainFragment_Activity,
 * then schedules the next trigger from values stored in SharedPreUtils. Because the id is fixed, a
 * new notification replaces the earlier one instead of stacking. Rescheduling from inside the
 * receiver keeps the chain going until TimeUtils returns no positive delay.
 */
package com.raltanor.usmart.us.alarmclock;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.SystemClock;

import com.raltanor.usmart.us.MainFragment_Activity;
import com.raltanor.usmart.us.R;
import com.raltanor.usmart.us.com.u.smart.common.SharedPreUtils;
import com.raltanor.usmart.us.uilt.TimeUtils;
import com.lidroid.xutils.util.LogUtils;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtils.e("--------------AlarmReceiver---------------");
		Intent notificationIntent = null;
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// This legacy Notification only gathers tickerText, when, defaults and sound. Those are
		// copied into the Builder below, whose result replaces it.
		Notification notification = new Notification(R.drawable.ic_launcher,
				"USmart\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02b1\ufffd\u4d7d\ufffd\ufffd",
				System.currentTimeMillis());

		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		// This plain assignment is overwritten along with the object. The built notification gets
		// its auto-cancel from setAutoCancel(true).
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		notificationIntent = new Intent(context, MainFragment_Activity.class);
		// Request code 0 and flags 0, so every call shares one PendingIntent for
		// MainFragment_Activity.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);
		// setLatestEventInfo is gone (API 23): the same notification, with title, text and intent
		notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher).setTicker(notification.tickerText)
				.setWhen(notification.when).setContentTitle("Usmart")
				.setContentText("USmart\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02b1\ufffd\u4d7d\ufffd\ufffd")
				.setContentIntent(contentIntent).setDefaults(notification.defaults)
				.setSound(notification.sound).setAutoCancel(true).build();
		// The fixed id 100023 means each trigger replaces the previous notification.
		notificationManager.notify(100023, notification);

		startNewClick(context);
	}

	private void startNewClick(Context context) {
		// Only logs the current time and then delegates to nextDaysTime.
		String sysytem_time = TimeUtils.getTime();
		LogUtils.e(sysytem_time + "------\ufffd\u0674\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u04f5\ufffd\u02b1\ufffd\ufffd\ufffd\ufffd--AlarmReceiver---");
		nextDaysTime(context);
	}

	private void nextDaysTime(Context context) {
		String dateValue = SharedPreUtils.getInstance(context).getDateValue();
		String startTime = SharedPreUtils.getInstance(context).getClock_item_time();
		// The result is multiplied by 1000, so it is treated as seconds. Example: 3600 gives
		// elapsedRealtime() + 3,600,000 ms, one hour from now. A value of 0 or less schedules
		// nothing, which ends the chain.
		long time = TimeUtils.getNextAlarmTime(1, dateValue, startTime);
		if (time > 0)
			TimeUtils.clockOpen(context, SystemClock.elapsedRealtime() + time * 1000);
	}
}
