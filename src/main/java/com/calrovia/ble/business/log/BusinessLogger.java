package com.calrovia.ble.business.log;

import com.calrovia.ble.business.log.report.LogReportType;

/**
 * Base of the SDK classes that log device events. A log entry is built with one of the
 * get...LogInfo methods (general, "supper" for important and advanced for detailed events) and
 * written with printLogMessage, which also keeps it in LogManager.
 */
public abstract class BusinessLogger {

	public LogInfo getGeneralLogInfo(String macAddress, String message, LogReportType type, String extra, boolean success) {
		return buildLogInfo(macAddress, message, type, extra, success, 2);
	}

	public LogInfo getSupperLogInfo(String macAddress, String message, LogReportType type, String extra, boolean success) {
		return buildLogInfo(macAddress, message, type, extra, success, 1);
	}

	public LogInfo getAdvancedLogInfo(String macAddress, String message, LogReportType type, String extra, boolean success) {
		return buildLogInfo(macAddress, message, type, extra, success, 3);
	}

	/** A plain message at the given level (1 to 3). */
	public LogInfo getPrintLogInfo(String message, int level) {
		return buildLogInfo(null, message, LogReportType.Operating_Msg, null, true, level);
	}

	private LogInfo buildLogInfo(String macAddress, String message, LogReportType type, String extra, boolean success, int level) {
		LogInfo info = new LogInfo();
		info.setMacAddress(macAddress);
		info.setMessage(message);
		info.setEventType(type);
		info.setType(extra);
		info.setSuccess(success);
		info.setLogLevel(level);
		return info;
	}

	public void printLogMessage(LogInfo info) {
		if (info == null) {
			return;
		}
		BleLog.log(this, (info.getMacAddress() == null ? "" : info.getMacAddress() + " ") + info.getEventType() + ": "
				+ info.getMessage(), info.getLogLevel());
		LogManager.getInstance().addLog(info.getMacAddress(), info.getEventType(), info.isSuccess(), info.getMessage(), info.getType());
	}
}
