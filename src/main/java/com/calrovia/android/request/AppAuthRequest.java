/*
 * Builds the request sent to /rbac-web/auth/app from an AuthorizeRequest plus app id and artifact
 * id. Each data setter stores its field and also adds the value as a string parameter through the
 * base class, so the sent parameters follow the setters called. The constructor always adds
 * platform, and adds mac and model only for DEVICE requests. The callback and authType are kept
 * only as fields and are never added as parameters.
 */
package com.calrovia.android.request;

import com.calrovia.android.api.callback.AuthorizationCallback;
import com.calrovia.android.api.enums.AuthorizationType;
import com.calrovia.android.api.model.AuthorizeRequest;
import com.calrovia.android.api.model.DeviceAuthorizeRequest;
import com.calrovia.weidong.lzsimplenetlibs.request.Callback2;

public class AppAuthRequest extends BaseIotRequest {
	
	private String mac;
	private AuthorizationType authType;
	private String model;
	private String serviceId;
	private String artifactId;
	private String serviceVersion;
	private AuthorizationCallback callback;
	private String appId;

	/**
	 * The request must be non-null; its service id, version and type are copied once here, so
	 * later changes to it are not seen.
	 */
	public AppAuthRequest(AuthorizeRequest request, String appId, String artifactId) {
		setArtifactId(artifactId);
		setAppId(appId);
		setServiceId(request.getServiceId());
		setServiceVersion(request.getServiceVersion());
		setAuthType(request.getType());
		// In the shown code, only DeviceAuthorizeRequest reports DEVICE, so the cast holds for it;
		// for API requests the mac and model parameters are never added.
		if(request.getType() == AuthorizationType.DEVICE) {
			DeviceAuthorizeRequest deviceAuthorizeRequest = (DeviceAuthorizeRequest) request;
			setMac(deviceAuthorizeRequest.getMac());
			setModel(deviceAuthorizeRequest.getModel());
		}
		super.addIntValue("platform", 2);
	}

	public String getMac() {
		return mac;
	}

	/**
	 * Stored only so callers can fetch it with getCallback; it is not sent.
	 */
	public void setCallback(AuthorizationCallback callback) {
		this.callback = callback;
	}

	/**
	 * Unlike the other setters, this adds no request parameter.
	 */
	public void setAuthType(AuthorizationType authType) {
		this.authType = authType;
	}

	public void setArtifactId(String artifactId) {
		this.artifactId = artifactId;
		super.addStringValue("artifactId", artifactId);
	}

	public AuthorizationCallback getCallback() {
		return callback;
	}

	public void setServiceVersion(String serviceVersion) {
		this.serviceVersion = serviceVersion;
		super.addStringValue("serviceVersion", serviceVersion);
	}

	/**
	 * Names AppAuthResponse by its full class name as this request's response type.
	 */
	@Override
	public String getResponseClass() {
		return AppAuthResponse.class.getName();
	}

	public AuthorizationType getAuthType() {
		return authType;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
		super.addStringValue("serviceId", serviceId);
	}

	@Override
	public String getPath() {
		return "/rbac-web/auth/app";
	}

	public void setAppId(String appId) {
		this.appId = appId;
		super.addStringValue("appId", appId);
	}

	public void setMac(String mac) {
		this.mac = mac;
		super.addStringValue("mac", mac);
	}

	public void setModel(String model) {
		this.model = model;
		super.addStringValue("model", model);
	}

	
}
