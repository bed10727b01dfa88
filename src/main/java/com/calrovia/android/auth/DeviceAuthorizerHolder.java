/*
 * Keeps one DeviceAuthorizer, created when this class is initialized and returned on every call.
 */
package com.calrovia.android.auth;

import com.calrovia.android.api.AuthorizationService;

class DeviceAuthorizerHolder {
	private static AuthorizationService instance = new DeviceAuthorizer();

	static AuthorizationService getInstance() {
		return instance;
	}
}
