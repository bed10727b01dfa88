package com.calrovia.android.api.callback;

import com.calrovia.android.api.enums.AuthorizationResult;

/**
 * Result of an authorization request.
 */
public interface AuthorizationCallback {

	void callback(AuthorizationResult result);
}
