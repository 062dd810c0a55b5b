/*
 * Passes on every broadcast it receives as a new broadcast with action "com.qiwo.alarm.service"
 * and no extras.
 */
package com.raltanor.usmart.us.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class HomeAlarmReceiver extends BroadcastReceiver {

	public void onReceive(Context context, Intent intent) {
		Intent sender = new Intent();
		sender.setAction("com.qiwo.alarm.service");
		context.sendBroadcast(sender);
	}
}
