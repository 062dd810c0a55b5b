package com.raltanor.usmart.us.uilt;

import android.content.Context;
import android.content.Intent;

/**
 * Sends app broadcasts the way the app's receivers listen for them: through the context, not a
 * local manager.
 */
public class BroadCastManager {

	private static BroadCastManager broadCastManager = new BroadCastManager();

	public static BroadCastManager getInstance() {
		return broadCastManager;
	}

	public void sendBroadCast(Context context, Intent intent) {
		context.sendBroadcast(intent);
	}

}
