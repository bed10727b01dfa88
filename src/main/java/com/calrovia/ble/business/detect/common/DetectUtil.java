/*
 * Turns elapsed time into coarse TimePeriod bands and maps integer ExceptionType codes to
 * DetectException categories; periodSince converts a timestamp to seconds and hands off to
 * periodOfSeconds.
 */
package com.calrovia.ble.business.detect.common;

import com.calrovia.ble.bean.constant.TimePeriod;

/**
 * 
 *Detect工具类
 */

public class DetectUtil {
	
	/**
	 *  上次操作时间
	 *	 */
	public static TimePeriod periodSince(long operateTime){
		// Zero means no timestamp was recorded, so it is not measured against the current time.
		if(operateTime == 0){
			return TimePeriod.UNKNOWN;
		}
		// Whole seconds, truncated: 90500 ms ago gives 90, which falls into PERIOD_120. A
		// timestamp in the future gives a negative span and so UNKNOWN.
		int timeAgo = (int) ((System.currentTimeMillis()-operateTime)/1000);
		return periodOfSeconds(timeAgo);
	}
	
	/**
	 *  The band of a span of whole seconds; a negative span is UNKNOWN.
	 *	 */
	public static TimePeriod periodOfSeconds(long timeAgo){
		TimePeriod timePeriod =  TimePeriod.UNKNOWN;
		// Bands include their upper bound (5, 60, 120, 300) except the last: 599 gives PERIOD_600
		// and 600 gives PERIOD_MAX.
		if(timeAgo >=0 && timeAgo <=5){
			timePeriod = TimePeriod.PERIOD_5;
		}else if(timeAgo >5 && timeAgo <=60){
			timePeriod = TimePeriod.PERIOD_60;
		}else if(timeAgo >60 && timeAgo <=120){
			timePeriod = TimePeriod.PERIOD_120;
		}else if(timeAgo >120 && timeAgo <=300){
			timePeriod = TimePeriod.PERIOD_300;
		}else if(timeAgo >300 && timeAgo <600){
			timePeriod = TimePeriod.PERIOD_600;
		}else if(timeAgo>=600){
			timePeriod =TimePeriod.PERIOD_MAX;
		}
		return  timePeriod;
	}
	
	
	public static DetectException exceptionForCode(int code){
		// Any code not matched below, including unknown ones, falls back to the general Bluetooth
		// exception.
		DetectException result = DetectException.BLUETOOTH_EXCEPTION;
		if(ExceptionType.GATT_RESOURCE_BLOCKING.getCode() == code ){
			result = DetectException.BLUETOOTH_UNAVAILIABLE;
		}else if(ExceptionType.FREQUENTLY_DISCONNECTED.getCode()==code){
			result = DetectException.FREQUENTLY_DISCONNECT_EXCEPTION;
		}else if((ExceptionType.CONNECT_FAILURE_WITH_SCAN_RESULT.getCode()==code
				||ExceptionType.CONNECT_FAILURE_WITHOUT_SCAN_RESULT.getCode()==code)
				||ExceptionType.CONNECT_FAILURE.getCode()==code){
			result = DetectException.CONNECT_EXCEPTION;
		}else if(ExceptionType.ABNORMAL_DISCONNECTED.getCode()==code){
			result = DetectException.ABNORMAL_DISCONNECT_EXCEPTION;
		}
		return result;
	}
}
