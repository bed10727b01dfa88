package com.calrovia.weidong.lzsimplenetlibs.net.callback;

import com.calrovia.weidong.lzsimplenetlibs.request.RequestResult;

/**
 * Outcome of a request, on the main thread.
 */
public interface RequestCallback {

	void onRequestSucceeded(RequestResult result);

	/** The request failed; result holds the request and what is known of the answer. */
	void onRequestFailed(int resultCode, String message, RequestResult result);
}
