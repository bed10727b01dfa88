/*
 * Maps numeric result codes to fixed result kinds, each with a short message; any code not listed
 * here resolves to UN_KNOWN.
 */
package com.calrovia.android.api.enums;

public enum AuthorizationResult {

	UN_KNOWN(-1,"未知错误"),
	SUCCESS(200,"成功"),
    SERVER_ERROR(500,"服务器异常"),
    UNCERFIFIED_BUNDLE(20001,"未认证的客户端"),
    PARAMETER_ERROR(20002,"参数错误"),
    UNCERFIFIED_MODEL(20003,"未认证的设备"),
    ACTIVATION_EXCEED(20004,"激活数量超出限制"),
    INVALID_SERVICE(20005,"无效的服务"),
    INVALID_DEVICE(20006,"无效的设备"),
    INVALID_APPID(20007,"无效的appid");

	private int code;
	private String msg;
	
	private AuthorizationResult(int code,String msg) {
		this.code = code;
		this.msg = msg;
	}
	
	/**
	 * Scans every constant in declaration order and returns the first whose code matches:
	 * valueOf(20004) gives ACTIVATION_EXCEED, while valueOf(404) matches nothing and gives
	 * UN_KNOWN.
	 */
	public static AuthorizationResult valueOf(int code) {
		for(AuthorizationResult result: AuthorizationResult.values()) {
			if(result.getCode() == code) {
				return result;
			}
		}
		return AuthorizationResult.UN_KNOWN;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

}
