/*
 * Turns millisecond timestamps and second counts into display strings for chat. The four shared
 * formatters use the default locale and time zone. The relative helpers read the current clock at
 * each call, so the same input can give different text later. getTimeStr and getMsgTimeStr choose,
 * by age, between a short or relative form and a fuller date, while getTimeValueStr and
 * getViceDurationString turn second counts into clock-style or minute-and-second text.
 */
package com.dravano.engine.ext.yaya;

import java.text.SimpleDateFormat;
import java.util.Date;

class YaYaTimeUtil {
	
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private static SimpleDateFormat hsdf = new SimpleDateFormat("HH:mm");
	private static SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm");
	
	public static String getDateTimeStr(long time) {
		return sdf.format(new Date(time));
	}
	
	public static String getTimeStr(long time) {
		long now = System.currentTimeMillis();
		// A time in the future gives a negative diff, which takes the first branch.
		long diff = now - time;
		
		long min = 1000 * 60;
		long hour = min * 60;
		long day = hour * 24;
		long week = day * 7;
		
		if (diff < min) {
			return "刚刚";
		} else if (diff < hour) {
			// Integer division truncates, so 90 minutes ago gives 1 in the hours branch, and
			// anything seven days or older shows the plain date instead.
			return diff / min + "分钟前";
		} else if (diff < day) {
			return diff / hour + "小时前";
		} else if (diff < week) {
			return  diff / day + "天前";
		} else {
			return dateFormat.format(new Date(time));
		}
	}
	
	public static String getDateStr(long time) {
		return dateFormat.format(new Date(time));
	}
	
	public static String getMsgTimeStr(long time) {
		long now = System.currentTimeMillis();
		long diff = now - time;
		
		long day = 1000 * 60 * 60 * 24;
		
		// Decided by 24 elapsed hours, not by calendar day, so a message from late yesterday still
		// shows only its hour and minute.
		if (diff < day) {
			return hsdf.format(new Date(time));
		} else {
			return df.format(new Date(time));
		}	
	}
	
	public static String getUpdateTime() {
		return df.format(new Date(System.currentTimeMillis()));
	}
	
	public static String getTimeValueStr(int timeValue) {
    	String result = "";
    	// timeValue is in seconds: 3725 gives seconds 05, then 62 whole minutes held in hour,
    	// split into min 2 and hour 1, giving 1:02:05; 90061 gives 1天 1:01:01; hours are never
    	// zero-padded.
    	int tS = timeValue%60;
    	String seconds = (tS<10) ? "0"+tS:tS+"";
		int hour = timeValue / 60;
		int min;
		if(hour > 0){
			min = hour % 60;
			hour = hour / 60;
			int day = hour / 24;
			if(day > 0){
				result = day+"天 "+(hour % 24)+":"+(min < 10 ? "0"+min : min+"")+":"+seconds;
			}else if(hour > 0){
				min = min % 60;
				result = hour+":"+(min < 10 ? "0"+min : min+"")+":"+seconds;
			}else{
				min = min % 60;
				result = (min < 10 ? "0"+min : min+"")+":"+seconds;
			}
		}else{
			// Here hour is zero, so min is always 0 and 45 becomes 00:45.
			min = hour % 60;
			result = (min < 10 ? "0"+min : min+"")+":"+seconds;
		}

    	return result;
    }
	
	public static String getViceDurationString(int viceDuration){
		if(viceDuration > 60){
			// 125 gives min 2 and sec 5, returned as 2'5" with no padding on the seconds.
			int min =  viceDuration / 60;
			int sec = viceDuration % 60;
			return min%60+"'"+sec+"\"";
		}else if(viceDuration == 60){
			return "60\"";
		}else{
			// For 0 to 59 both checks pass and the raw count gets a seconds mark; a value such as
			// -60 fails the minute check and returns the empty string.
			int h = viceDuration / 3600;
			if(h == 0 && viceDuration/60%60 == 0){
				return viceDuration + "\"";
			}
		}
		return "";
	}
}
