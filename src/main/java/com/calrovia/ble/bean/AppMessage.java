package com.calrovia.ble.bean;

import com.calrovia.ble.bean.constant.MessageType;

/**
 * A phone app whose notifications a pedometer reminds of, and whether writing that setting succeeded.
 */
public class AppMessage {
	private String appId;
	private MessageType type;
	private boolean enable;
	private boolean writeSuccess;

	public String getAppId() {
		return appId;
	}

	public void setType(MessageType type) {
		this.type = type;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public boolean isWriteSuccess() {
		return writeSuccess;
	}

	public void setWriteSuccess(boolean writeSuccess) {
		this.writeSuccess = writeSuccess;
	}
}
