/*
 * Builds a POST to /sdk/timezone carrying the device model and mac, the default time zone id and
 * the current time in milliseconds. Its response type is TimezoneResponse.
 */
package com.calrovia.android.request;

import java.util.TimeZone;

public class TimezoneRequest extends BaseIotRequest{

	public TimezoneRequest(String model,String mac) {
		super();
		setMethod("POST");
		
		addStringValue("model", model);
		addStringValue("mac", mac);
		// Zone and ts are captured when the request is constructed, not when it is sent; zone is
		// an id such as "Asia/Shanghai".
		addStringValue("zone", TimeZone.getDefault().getID());
		addValue("ts", System.currentTimeMillis());
	}

	@Override
	public String getResponseClass() {
		return TimezoneResponse.class.getName();
	}

	@Override
	public String getPath() {
		return "/sdk/timezone";
	}

}
