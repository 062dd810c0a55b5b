package com.raltanor.usmart.us.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Handler;
import android.os.IBinder;

import com.raltanor.usmart.us.base.MusicLoader;
import com.lidroid.xutils.util.LogUtils;

import java.io.IOException;
import java.util.List;
import java.util.Random;

/**
 * Plays the songs of MusicLoader. It is driven only by the control.* broadcasts and answers with
 * state, listview.state, UPDATE_PROGRESS and Mode, each value in the extra named like its action.
 */
public class PlayerService extends Service {

	public static final String ACTION_START = "com.example.easymusic.control.start";
	public static final String ACTION_PAUSE = "com.example.easymusic.control.pause";
	public static final String ACTION_PREVIOUS = "com.example.easymusic.control.previous";
	public static final String ACTION_NEXT = "com.example.easymusic.control.next";
	public static final String ACTION_MODE = "com.example.easymusic.control.mode";
	public static final String ACTION_GET_START = "com.example.easymusic.control.get.start";

	public static final String ACTION_STATE = "com.example.easymusic.state";
	public static final String ACTION_LISTVIEW_STATE = "com.example.easymusic.listview.state";
	public static final String ACTION_UPDATE_PROGRESS = "com.example.nature.UPDATE_PROGRESS";
	public static final String ACTION_MODE_STATE = "com.example.easymusic.Mode";

	/**
	 * 0 repeat one, 1 repeat all, 2 shuffle, 3 in order. 3 matches the music screen's first icon.
	 */
	private int mode = 3;
	/**
	 * Row of the loaded song in musicList, -1 before any song was loaded.
	 */
	private int current = -1;
	private boolean playing = false;

	private MediaPlayer mediaPlayer;
	private List<MusicLoader.MusicInfo> musicList;
	private Random random = new Random();

	private Handler handler = new Handler();
	/**
	 * Sends the progress once a second while a song plays.
	 */
	private Runnable progressTask = new Runnable() {
		@Override
		public void run() {
			if (playing) {
				sendProgress();
				handler.postDelayed(this, 1000);
			}
		}
	};

	public final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ACTION_START)) {
				// The list is read again so the rows match the ones the music screen shows.
				musicList = MusicLoader.instance(getContentResolver()).getMusicList();
				play(intent.getIntExtra("position", 0), intent.getIntExtra("progress", 0));
			} else if (action.equals(ACTION_PAUSE)) {
				if (playing) {
					mediaPlayer.pause();
					playing = false;
					handler.removeCallbacks(progressTask);
				}
				sendState();
			} else if (action.equals(ACTION_PREVIOUS)) {
				play(current <= 0 ? musicList.size() - 1 : current - 1, 0);
			} else if (action.equals(ACTION_NEXT)) {
				play(current + 1 < musicList.size() ? current + 1 : 0, 0);
			} else if (action.equals(ACTION_MODE)) {
				mode = intent.getIntExtra(ACTION_MODE, mode);
			} else if (action.equals(ACTION_GET_START)) {
				sendState();
				sendMode();
				if (current >= 0) {
					sendRow();
					sendProgress();
				}
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		musicList = MusicLoader.instance(getContentResolver()).getMusicList();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// The next song follows the mode. In order stops after the last song.
				if (mode == 0) {
					play(current, 0);
				} else if (mode == 1) {
					play((current + 1) % musicList.size(), 0);
				} else if (mode == 2) {
					play(random.nextInt(musicList.size()), 0);
				} else if (current + 1 < musicList.size()) {
					play(current + 1, 0);
				} else {
					playing = false;
					handler.removeCallbacks(progressTask);
					sendState();
				}
			}
		});
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_START);
		filter.addAction(ACTION_PAUSE);
		filter.addAction(ACTION_PREVIOUS);
		filter.addAction(ACTION_NEXT);
		filter.addAction(ACTION_MODE);
		filter.addAction(ACTION_GET_START);
		registerReceiver(mReceiver, filter);
	}

	/**
	 * Loads the song at position, starts it at progress milliseconds and tells its state and row.
	 * A position outside the list does nothing. The loaded song, when it is not playing and is
	 * asked for with a progress (play, not a row tapped anew), goes on where its player paused;
	 * MediaPlayer starts a song that has ended from its start.
	 */
	private void play(int position, int progress) {
		if (position < 0 || position >= musicList.size()) {
			return;
		}
		if (position == current && !playing && progress > 0) {
			mediaPlayer.start();
			playing = true;
			handler.post(progressTask);
			sendState();
			return;
		}
		try {
			mediaPlayer.reset();
			mediaPlayer.setDataSource(musicList.get(position).getUrl());
			mediaPlayer.prepare();
			if (progress > 0) {
				mediaPlayer.seekTo(progress);
			}
			mediaPlayer.start();
			current = position;
			playing = true;
			handler.removeCallbacks(progressTask);
			handler.post(progressTask);
		} catch (IOException e) {
			LogUtils.e("PlayerService play failed: " + e.getMessage());
			mediaPlayer.reset();
			playing = false;
			handler.removeCallbacks(progressTask);
		}
		sendState();
		if (playing) {
			sendRow();
		}
	}

	private void sendState() {
		Intent intent = new Intent(ACTION_STATE);
		intent.putExtra(ACTION_STATE, playing);
		sendBroadcast(intent);
	}

	private void sendRow() {
		Intent intent = new Intent(ACTION_LISTVIEW_STATE);
		intent.putExtra(ACTION_LISTVIEW_STATE, current);
		sendBroadcast(intent);
	}

	private void sendProgress() {
		Intent intent = new Intent(ACTION_UPDATE_PROGRESS);
		intent.putExtra(ACTION_UPDATE_PROGRESS, mediaPlayer.getCurrentPosition());
		sendBroadcast(intent);
	}

	private void sendMode() {
		Intent intent = new Intent(ACTION_MODE_STATE);
		intent.putExtra(ACTION_MODE_STATE, mode);
		sendBroadcast(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(progressTask);
		unregisterReceiver(mReceiver);
		mediaPlayer.release();
	}
}
