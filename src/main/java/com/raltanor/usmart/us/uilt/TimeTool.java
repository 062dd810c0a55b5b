package com.raltanor.usmart.us.uilt;

public class TimeTool {

	/** 当前时间 yyyy-MM-dd HH:mm:ss，按文字排序即按时间排序 */
	public static String getStringTime() {
		return TimeUtils.getTime(TimeUtils.DEFAULT_FORMAT);
	}
}
