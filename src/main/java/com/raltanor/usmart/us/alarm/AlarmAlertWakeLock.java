/*
 * Holds one partial wake lock in a static field that every caller shares.
 */
package com.raltanor.usmart.us.alarm;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the CPU awake from the moment an alarm fires until its sound stops.
 */
public class AlarmAlertWakeLock {

	private static PowerManager.WakeLock sCpuWakeLock;

	public static void acquireCpuWakeLock(Context context) {
		// A second acquire while the lock is held does nothing, so one release ends it.
		if (sCpuWakeLock != null) {
			return;
		}
		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		sCpuWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
				"usmart:AlarmClock");
		sCpuWakeLock.acquire();
	}

	public static void releaseCpuLock() {
		if (sCpuWakeLock != null) {
			sCpuWakeLock.release();
			// Cleared so that the next acquire makes a fresh lock.
			sCpuWakeLock = null;
		}
	}
}
