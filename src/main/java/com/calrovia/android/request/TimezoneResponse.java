package com.calrovia.android.request;

import com.calrovia.weidong.lzsimplenetlibs.response.json.JsonResponse;

import org.json.JSONObject;

/**
 * Response type for TimezoneRequest; parseJsonData reads no fields from the data node.
 */
public class TimezoneResponse extends JsonResponse{

	@Override
	protected void parseJsonData(JSONObject dataNode) {
		
	}

}
