/*
 * Extends the service request with a device mac and model and reports itself as DEVICE. That type
 * makes AppAuthRequest cast to this class and send both values.
 */
package com.calrovia.android.api.model;

import com.calrovia.android.api.enums.AuthorizationType;

public class DeviceAuthorizeRequest extends AuthorizeRequest {
	
	private String mac;
	private String model;

	public DeviceAuthorizeRequest(String serviceVersion, String serviceId, String mac, String model) {
		super(serviceVersion, serviceId);
		this.mac = mac;
		this.model = model;
	}

	public String getMac() {
		return mac;
	}

	public String getModel() {
		return model;
	}

	/**
	 * AppAuthRequest casts only when this returns DEVICE, so mac and model are sent only because
	 * of this override.
	 */
	@Override
	public AuthorizationType getType() {
		return AuthorizationType.DEVICE;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setModel(String model) {
		this.model = model;
	}
	
}
