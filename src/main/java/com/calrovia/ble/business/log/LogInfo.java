/*
 * Plain mutable record describing one log event for a device: the event's report type, whether it
 * succeeded, a message, an extra type string for reporting, a log level, and whether it should
 * also be written to a file.
 */
package com.calrovia.ble.business.log;

import com.calrovia.ble.business.log.report.LogReportType;

public class LogInfo {
	
	private String macAddress;/*设备mac地址*/
	private LogReportType eventType;/* 事件类型*/
	/**
	 * Both flags start false, so an event counts as failed and stays out of files unless a caller
	 * sets them.
	 */
	private boolean isSuccess = false; /* 结果是否成功*/
	private String message; /* 结果描述*/
	private String type; /* 附加字段 - 上报功能使用*/ 
	/**
	 * No default is assigned, so the level is zero until setLogLevel is called.
	 */
	private int logLevel; /* 日志等级*/
	private boolean isSaveFile = false;/*是否保存文件*/
	
	public String getMacAddress() {
		return macAddress;
	}
	public void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}
	public void setEventType(LogReportType eventType) {
		this.eventType = eventType;
	}
	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}
	/**
	 * The parameter name is misspelled, but it sets the same success flag that isSuccess returns.
	 */
	public void setSuccess(boolean isSucess) {
		this.isSuccess = isSucess;
	}
	
	public LogReportType getEventType() {
		return eventType;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setSaveFile(boolean isSaveFile) {
		this.isSaveFile = isSaveFile;
	}
	public void setType(String type) {
		this.type = type;
	}
	public boolean isSuccess() {
		return isSuccess;
	}
	public String getMessage() {
		return message;
	}
	public String getType() {
		return type;
	}
	public int getLogLevel() {
		return logLevel;
	}
	public boolean isSaveFile() {
		return isSaveFile;
	}
	
	
	@Override
	public String toString() {
		return "LogInfo [macAddress=" + macAddress + ", eventType=" + eventType + ", isSuccess=" + isSuccess
				+ ", message=" + message + ", type=" + type + ", logLevel=" + logLevel + ", isSaveFile=" + isSaveFile
				+ "]";
	}

	
}
