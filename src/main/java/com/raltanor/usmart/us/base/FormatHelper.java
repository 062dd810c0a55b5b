/*
 * Formats a millisecond count as zero-padded mm:ss and cuts a title to maxlen characters, adding
 * "..." only when text was removed.
 */
package com.raltanor.usmart.us.base;

public class FormatHelper 
{
	public static String formatDuration(int duration)
	{
		// 125000 ms gives "02:05"; minutes never wrap into hours.
		int sec = (duration /1000) % 60;
		int min = (duration /1000) / 60;
		
		String sec1 =(sec >=10 ? sec+"" : "0"+sec);
		String min1 =(min >=10 ? min+"" : "0"+min);
	
		
		return (min1+":"+sec1);
	}
	
	 public static String formatTitle(String title, int maxlen) {
	        int len;
	        if (title.length() < maxlen) {
	            len = title.length();
	        } else {
	            len = maxlen;
	        }
	        String shortname = title.substring(0, len);
	        if (len < title.length()) {
	            shortname += "...";
	        }
	        return shortname;
	    }
	
}
