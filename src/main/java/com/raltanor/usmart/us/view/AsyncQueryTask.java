package com.raltanor.usmart.us.view;

import android.os.AsyncTask;

/**
 * Runs onStartExecute off the main thread and hands its result to onCompleteExecute on the main
 * thread. start() must be called on the main thread; onPrepareExecute runs there first.
 */
public abstract class AsyncQueryTask<T> {

	public void onPrepareExecute() {
	}

	public abstract T onStartExecute();

	public abstract void onCompleteExecute(T result);

	public void start() {
		new AsyncTask<Void, Void, T>() {
			@Override
			protected void onPreExecute() {
				onPrepareExecute();
			}

			@Override
			protected T doInBackground(Void... params) {
				return onStartExecute();
			}

			@Override
			protected void onPostExecute(T result) {
				onCompleteExecute(result);
			}
		}.execute();
	}
}
