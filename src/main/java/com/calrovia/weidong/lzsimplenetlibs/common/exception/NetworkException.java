package com.calrovia.weidong.lzsimplenetlibs.common.exception;

/**
 * A request failed or its result was not acceptable.
 */
public class NetworkException extends Exception {

	public NetworkException(String message) {
		super(message);
	}
}
