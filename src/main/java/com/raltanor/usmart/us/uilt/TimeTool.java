package com.raltanor.usmart.us.uilt;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TimeTool {

	/** 当前时间 yyyy-MM-dd HH:mm:ss，按文字排序即按时间排序 */
	public static String getStringTime() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date());
	}
}
