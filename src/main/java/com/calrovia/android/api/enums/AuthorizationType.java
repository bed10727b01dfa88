package com.calrovia.android.api.enums;

/**
 * What is authorised: the app key (API) or a measuring device (DEVICE).
 */
public enum AuthorizationType {
	API, DEVICE
}
