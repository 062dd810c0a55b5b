/*
 * The ringing screen. onCreate reads the alarm from the intent, sets window flags so the screen
 * wakes and shows over the keyguard, and wires the two buttons. Both buttons end in dismiss, which
 * stops the AlarmKlaxon service, cancels the notification whose id is the alarmid, and finishes.
 * Snooze first stores a snooze through Alarms.
 */
package com.raltanor.usmart.us.alarm;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.raltanor.usmart.us.R;

/**
 * 闹钟响铃界面：shows the alarm's label; dismiss stops the sound, snooze stops it and rings the
 * alarm again SNOOZE_MINUTES later. Shown over the lock screen.
 */
public class AlarmAlertFullScreen extends Activity {

	private static final int SNOOZE_MINUTES = 10;

	protected Alarm mAlarm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAlarm = getIntent().getParcelableExtra("intent.extra.alarm");
		// Window features have to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		setContentView(R.layout.localservice_alarm_alert);

		TextView title = (TextView) findViewById(R.id.alertTitle);
		title.setText(mAlarm.label);

		Button snooze = (Button) findViewById(R.id.snooze);
		snooze.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				snooze();
			}
		});
		Button dismiss = (Button) findViewById(R.id.dismiss);
		dismiss.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private void snooze() {
		// 10 minutes is 10 * 60 * 1000 = 600000 ms after now.
		long snoozeTime = System.currentTimeMillis() + SNOOZE_MINUTES * 60 * 1000;
		// also sets the next alert
		Alarms.saveSnoozeAlert(this, mAlarm.alarmid, snoozeTime);
		// Runs after the snooze is saved, so the next alert is set before the sound stops and the
		// screen closes.
		dismiss();
	}

	/** Stops the sound, takes the alarm's notification away and closes the screen. */
	private void dismiss() {
		// Stopping the service runs its onDestroy, which also releases the CPU wake lock.
		stopService(new Intent(this, AlarmKlaxon.class));
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(mAlarm.alarmid);
		finish();
	}
}
