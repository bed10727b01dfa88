package com.calrovia.ble.business.log.report;

/**
 * Receives the log lines collected under a key when they are reported.
 */
public interface ReportListener {

	void onReport(String key, String content);
}
