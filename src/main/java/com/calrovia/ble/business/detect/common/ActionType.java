package com.calrovia.ble.business.detect.common;

/**
 * 
 *Action类型
 */
public enum ActionType {
	UNKNOWN(0X00A0),
	/* 连接错误*/
	CONNECTION_ERROR(0X00A1), 
	/* 连接超时*/
	CONNECTION_TIMEOUTS(0X00A2),
	/*连接阻塞*/
	CONNECTION_BLOCKING(0X00A3),
	/*发现服务失败*/
	DISCOVER_SERVICE_FAILURE(0X00A4),
	/*瞬时断开*/
	INSTANT_DISCONNECT(0X00A5),
	/* 短暂断开*/
	SHORT_DISCONNECT(0X00A6), 
	/* 连接成功*/
	CONNECTION_SUCCESS(0X00A7),
	/* 程序异常*/
	PROGRAM_EXCEPTION(0X00A8),
	/*重启蓝牙 - 手机*/
	RESTART_BLUETOOTH_WITH_CODE(0X00A9),
	/*重启蓝牙*/
	RESTART_BLUETOOTH(0X0A10), 
	/*关闭蓝牙 - 手机*/
	CLOSE_BLUETOOTH_WITH_CODE(0X0A11),
	/*关闭蓝牙*/
	CLOSE_BLUETOOTH(0X0A12),
	/*连接失败 */
	CONNECT_FAILURE(0X0A13),
	;
		

	/**
	 * Codes are not contiguous: after 0x00A9 the sequence continues at 0x0A10, not 0x00AA.
	 */
	private int code;
	private ActionType(int code){
		this.code =code;
	}
	 
}
