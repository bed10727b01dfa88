/*
 * Public entry point that returns the single DeviceAuthorizer kept by DeviceAuthorizerHolder.
 */
package com.calrovia.android.auth;

import com.calrovia.android.api.AuthorizationService;

public class DeviceAuthorizerFactory {

	public static AuthorizationService getAuthorizer() {
		return DeviceAuthorizerHolder.getInstance();
	}
}
