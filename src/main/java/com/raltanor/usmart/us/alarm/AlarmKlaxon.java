package com.raltanor.usmart.us.alarm;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.IBinder;

import com.lidroid.xutils.util.LogUtils;

/**
 * 闹钟响铃服务。AlarmReceiver starts it when an alarm fires; it plays the default alarm ringtone
 * over and over until the ringing screen stops it (dismiss or snooze).
 */
public class AlarmKlaxon extends Service {

	private MediaPlayer mMediaPlayer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// a new alarm while one is ringing starts the sound afresh
		stop();
		play();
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
			LogUtils.e("AlarmKlaxon: cannot play the alarm sound: " + e);
		}
	}

	private void stop() {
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
