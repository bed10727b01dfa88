package com.calrovia.weidong.lzsimplenetlibs.response.json;

import com.calrovia.weidong.lzsimplenetlibs.common.exception.NetworkException;
import com.calrovia.weidong.lzsimplenetlibs.request.Callback2;
import com.calrovia.weidong.lzsimplenetlibs.request.RequestResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON answer {"code": ..., "msg": ..., "data": {...}}; code 200 is success.
 */
public abstract class JsonResponse extends RequestResult {

	private int authResult = -1;

	/** Reads the answer; the data object goes to parseJsonData. */
	public void parse(String body) throws JSONException {
		JSONObject root = new JSONObject(body);
		authResult = root.optInt("code", -1);
		setMessage(root.optString("msg", null));
		JSONObject data = root.optJSONObject("data");
		if (data != null) {
			parseJsonData(data);
		}
	}

	@Override
	public void validate() throws NetworkException {
		if (authResult != 200) {
			throw new NetworkException("result code " + authResult);
		}
	}

	protected abstract void parseJsonData(JSONObject data);

	/** The result code of the answer, -1 when there was none. */
	public int getAuthResult() {
		return authResult;
	}

	public Callback2 getRequest() {
		return getCallback();
	}
}
