/*
 * onStartCommand clears any running sound, vibration and timeout. play then starts the looped
 * ringtone, the vibration and one delayed mKiller. Every ending goes through stop: a new start,
 * onDestroy after the ringing screen calls stopService, or mKiller's stopSelf. onDestroy also
 * releases the wake lock taken when the alarm fired.
 */
package com.raltanor.usmart.us.alarm;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;

import com.lidroid.xutils.util.LogUtils;

/**
 * 闹钟响铃服务。AlarmReceiver starts it when an alarm fires; it plays the default alarm ringtone
 * over and over, and vibrates where the alarm asks for it, until the ringing screen stops it
 * (dismiss or snooze). Left alone for ALARM_TIMEOUT_MINUTES it falls silent and broadcasts
 * "alarm_killed", so that AlarmReceiver says so in the notification.
 */
public class AlarmKlaxon extends Service {

	private static final int ALARM_TIMEOUT_MINUTES = 10;
	private static final long[] VIBRATE_PATTERN = { 500, 500 };

	private MediaPlayer mMediaPlayer;
	private Alarm mAlarm;
	private final Handler mHandler = new Handler();
	/**
	 * Runs once after the timeout; stopSelf leads to onDestroy, which silences everything.
	 */
	private final Runnable mKiller = new Runnable() {
		@Override
		public void run() {
			Intent killed = new Intent("alarm_killed");
			killed.putExtra("intent.extra.alarm", mAlarm);
			// Sends the timeout in minutes so the receiver can show it.
			killed.putExtra("alarm_killed_timeout", ALARM_TIMEOUT_MINUTES);
			sendBroadcast(killed);
			stopSelf();
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// a new alarm while one is ringing starts the sound afresh
		stop();
		mAlarm = intent.getParcelableExtra("intent.extra.alarm");
		play();
		// START_NOT_STICKY: the system does not recreate the service after killing it, so intent
		// here always comes from a real start.
		return START_NOT_STICKY;
	}

	private void play() {
		mMediaPlayer = new MediaPlayer();
		try {
			mMediaPlayer.setDataSource(this,
					RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
			mMediaPlayer.setLooping(true);
			mMediaPlayer.prepare();
			mMediaPlayer.start();
		} catch (Exception e) {
			// A failure to load or prepare the sound is only logged; the vibration and the timeout
			// below still start.
			LogUtils.e("AlarmKlaxon: cannot play the alarm sound: " + e);
		}
		// The pattern {500, 500} with repeat index 0 waits 500 ms, vibrates 500 ms and loops from
		// the start until cancel.
		if (mAlarm != null && mAlarm.vibrate == 1) {
			((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(VIBRATE_PATTERN, 0);
		}
		// 10 * 60 * 1000 = 600000 ms.
		mHandler.postDelayed(mKiller, ALARM_TIMEOUT_MINUTES * 60 * 1000);
	}

	private void stop() {
		// Removing the pending mKiller keeps an earlier timeout from ending a newer ring.
		mHandler.removeCallbacks(mKiller);
		((Vibrator) getSystemService(VIBRATOR_SERVICE)).cancel();
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	@Override
	public void onDestroy() {
		stop();
		AlarmAlertWakeLock.releaseCpuLock();
		super.onDestroy();
	}
}
