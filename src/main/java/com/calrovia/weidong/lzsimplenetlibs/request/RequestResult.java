/*
 * Holds the outcome of a network request: status code, URL, message and the callback of the
 * request it answers. validate() is a hook that accepts any result by default; subclasses can
 * override it to throw NetworkException.
 */
package com.calrovia.weidong.lzsimplenetlibs.request;

import com.calrovia.weidong.lzsimplenetlibs.common.exception.NetworkException;

@SuppressWarnings("rawtypes")
public class RequestResult {
	  protected int code;
	  protected String url;
	  protected Callback2 callback = null;//这里是指对应请求的 回调
	  /**
	   * Starts empty, so getMessage returns "" rather than null until setMessage is called.
	   */
	  private String message="";
	public Callback2 getCallback() {
		return callback;
	}
	public void validate() throws NetworkException{
		// 默认不做校验
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setCallback(Callback2 callback) {
		this.callback = callback;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getUrl() {
		return url;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public int getCode() {
		return code;
	}
	public String getMessage() {
		return message;
	}
}
