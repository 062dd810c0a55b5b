/*
 * Shared constants: a local cache file name and its keys for username, password and user id, a
 * default push time, a time interval and date-mode codes.
 */
package com.raltanor.usmart.us.com.u.smart.common;

public class ConstantGloble {

    /** 当前正在使用的帮助中心的类型 */
    public static String HELPTYPE="helptype";

    /**
     * 操作本地缓存的文件名
     */
    public static final String SHARED_PREF_FILE_NAME = "susee";
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    public static final String USER_ID = "userId";

    public static final String INTERVAL_PUSH_TIME = "08:00";
    /**
     * 3 * 60 * 60 = 10800, which is three hours counted in seconds.
     */
    public static final int INTERVAL_TIME = 3 * 60 * 60; // 三小时

    /** 日期方式 1-星期 2-月份 */
    public static final int DATE_MODE_FIX = 0;
    public static final int DATE_MODE_WEEK = 1;
    public static final int DATE_MODE_MONTH = 2;


}
