package com.calrovia.ble.protocol.frame;

/**
 * What a written frame answers; the write callback hands it back so the worker knows which step
 * the write completed.
 */
public enum FrameType {
	UNKNOWN, RESPONSE_PUSH_COMMAND, RESPONSE_QUERY_MESSAGE, RESPONSE_CALL_MESSAGE, RESPONSE_A5_AUTH,
	RESPONSE_A5_DATA_CONFIRM, RESPONSE_WECHAT_AUTH, RESPONSE_WECHAT_INIT, RESPONSE_WECHAT_DATA_CONFIRM
}
