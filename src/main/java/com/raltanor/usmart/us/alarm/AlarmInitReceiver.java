/*
 * For every broadcast it receives, disables expired alarms and then schedules the next one. On
 * boot it first clears the saved snooze by storing id -1 and time -1.
 */
package com.raltanor.usmart.us.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lidroid.xutils.util.LogUtils;

public class AlarmInitReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, final Intent intent) {
		final String action = intent.getAction();
		LogUtils.e("AlarmInitReceiver--接受广播:-" + action);
		if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
			Alarms.saveSnoozeAlert(context, -1, -1L);
		}
		Alarms.disableExpiredAlarms(context);
		Alarms.setNextAlert(context);
	}
}
