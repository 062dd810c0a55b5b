/*
 * Shows an ArcProgress_fan and lets callers rotate it and set its progress. onResetProgress
 * applies the rotation at once, then addProrgress starts a ProgressThread that posts one Message
 * carrying the view and value to progressHandler, which calls setProgress.
 */
package com.raltanor.usmart.us;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import com.raltanor.ui.ArcProgress_fan;

public class demo extends Activity {

	private ArcProgress_fan mProgress02;
	private Button qishiwu, wushi, sanshi;
	Switch clock_sw;
	TextView starttime, endtime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo);

		mProgress02 = (ArcProgress_fan) findViewById(R.id.myProgress02);


	}

	/**
	 * Bound to the looper of the thread that constructs the activity; it casts msg.obj to
	 * ArcProgress_fan, so only ProgressThread's messages belong here.
	 */
	Handler progressHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ArcProgress_fan pb = (ArcProgress_fan) msg.obj;
			pb.setProgress(msg.what);

		}
	};

	/**
	 * Progress is inverted: an argument of 30 sets 70. The rotation is applied on the caller's
	 * thread.
	 */
	public void onResetProgress(int angle, int progress) {
		mProgress02.setRotation(angle);
		addProrgress(mProgress02, 100 - progress);
	}

	public void addProrgress(ArcProgress_fan view, int progress) {
		// Each call starts its own thread, so the order of several updates follows the order in
		// which their threads post.
		Thread thread = new Thread(new ProgressThread(view, progress));
		thread.start();
	}

	class ProgressThread implements Runnable {
		int i = 0;
		private int progress = 0;
		private ArcProgress_fan pb;

		public ProgressThread(ArcProgress_fan progressBar, int progress) {
			this.pb = progressBar;
			this.progress = progress;
		}

		/**
		 * Posts a single message carrying the view in obj and the value in what. The view is
		 * updated only by progressHandler.
		 */
		public void run() {

			Message msg = new Message();
			msg.obj = pb;
			msg.what = progress;
			progressHandler.sendMessage(msg);
		}
	}

}
