// Stands in for xUtils 2 (com.lidroid.xutils), which no registry serves; written from the app's callers.
package com.lidroid.xutils.util;

import android.util.Log;

/** Logs under the simple name of the calling class. */
public class LogUtils {

	private LogUtils() {
	}

	public static void e(String msg) {
		Log.e(callerTag(), String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(callerTag(), String.valueOf(msg));
	}

	private static String callerTag() {
		// [0] is this method, [1] is e/i, [2] is their caller.
		StackTraceElement[] trace = new Throwable().getStackTrace();
		if (trace.length < 3) {
			return "LogUtils";
		}
		// xUtils tags as Class.method(L:line); this stub uses only the class name.
		String name = trace[2].getClassName();
		return name.substring(name.lastIndexOf('.') + 1);
	}
}
