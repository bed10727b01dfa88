/*
 * Carries the service id and version for an authorization call. getType reports the request kind;
 * AppAuthRequest reads it to decide whether device fields must be copied.
 */
package com.calrovia.android.api.model;

import com.calrovia.android.api.enums.AuthorizationType;

public class AuthorizeRequest {
	private String serviceVersion;
	private String serviceId;

	public AuthorizeRequest(String serviceVersion, String serviceId) {
		super();
		this.serviceVersion = serviceVersion;
		this.serviceId = serviceId;
	}

	public String getServiceId() {
		return serviceId;
	}

	public String getServiceVersion() {
		return serviceVersion;
	}
	
	/**
	 * Always returns API for this class; only subclasses that override it, such as
	 * DeviceAuthorizeRequest, report a different type.
	 */
	public AuthorizationType getType() {
		return AuthorizationType.API;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public void setServiceVersion(String serviceVersion) {
		this.serviceVersion = serviceVersion;
	}

	
}
