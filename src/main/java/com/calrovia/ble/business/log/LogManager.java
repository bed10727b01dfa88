/*
 * Keeps a rolling buffer of text lines per device key, fed through addLog (and the many alias
 * methods that forward to it), and later hands a device's whole buffer to a ReportListener in one
 * string. Reporting takes the buffer out of the map, so each line is reported at most once.
 * delayReport schedules that hand-over on the main thread; addLog and realTimeReport share the
 * instance lock, so lines and reports from different threads do not interleave.
 */
package com.calrovia.ble.business.log;

import android.os.Handler;
import android.os.Looper;

import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.business.log.report.ReportListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the recent log lines of each device (the last MAX_LINES), so they can be handed to a
 * ReportListener. The methods that add a line only differ in name.
 */
public final class LogManager {

	/**
	 * With 200 lines held, adding a 201st makes the size 201, so the oldest line is removed and
	 * 200 remain.
	 */
	private static final int MAX_LINES = 200;

	/** Reports are put off while the link of a device is busy with a transfer or a reconnect. */
	private static final long REPORT_DELAY = 30 * 1000;

	/**
	 * Created lazily by the synchronized getInstance, so every caller shares one buffer map.
	 */
	private static LogManager instance;

	/**
	 * Keyed by String.valueOf(device), so a null device collects under the key "null".
	 */
	private final Map<String, List<String>> lines = new HashMap<String, List<String>>();

	/**
	 * Bound to the main looper, so delayReport can be called from any thread and the report still
	 * runs on the main thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	private LogManager() {
	}

	public static synchronized LogManager getInstance() {
		if (instance == null) {
			instance = new LogManager();
		}
		return instance;
	}

	public synchronized void addLog(Object device, LogReportType type, boolean success, String message, String extra) {
		// Any object works as a device: its toString result is the key.
		String key = String.valueOf(device);
		List<String> deviceLines = lines.get(key);
		if (deviceLines == null) {
			deviceLines = new ArrayList<String>();
			lines.put(key, deviceLines);
		}
		// Each line is the current time in milliseconds, the type, a " failed " marker only when
		// success is false, the message and the extra text if present.
		deviceLines.add(System.currentTimeMillis() + " " + type + (success ? " " : " failed ") + message + (extra == null ? "" : " " + extra));
		if (deviceLines.size() > MAX_LINES) {
			// Removing index 0 drops the oldest line; one removal is enough because lines are
			// added one at a time.
			deviceLines.remove(0);
		}
	}

	public void log(Object device, LogReportType type, boolean success, String message, String extra) {
		addLog(device, type, success, message, extra);
	}

	public void logAction(Object device, LogReportType type, boolean success, String message, String extra) {
		addLog(device, type, success, message, extra);
	}

	public void addActionLog(Object device, LogReportType type, boolean success, String message, String extra) {
		addLog(device, type, success, message, extra);
	}

	public void addReport(Object device, LogReportType type, boolean success, String message, String extra) {
		addLog(device, type, success, message, extra);
	}

	public void logEvent(Object device, LogReportType type, boolean success, String message, String extra) {
		addLog(device, type, success, message, extra);
	}

	public void record(Object device, LogReportType type, boolean success, String message, String extra) {
		addLog(device, type, success, message, extra);
	}

	public void recordEvent(Object device, LogReportType type, boolean success, String message, String extra) {
		addLog(device, type, success, message, extra);
	}

	public void report(Object device, LogReportType type, boolean success, String message, String extra) {
		addLog(device, type, success, message, extra);
	}

	public void reportEvent(Object device, LogReportType type, boolean success, String message, String extra) {
		addLog(device, type, success, message, extra);
	}

	public void reportLog(Object device, LogReportType type, boolean success, String message, String extra) {
		addLog(device, type, success, message, extra);
	}

	public void saveLog(Object device, LogReportType type, boolean success, String message, String extra) {
		addLog(device, type, success, message, extra);
	}

	public void writeLog(Object device, LogReportType type, boolean success, String message, String extra) {
		addLog(device, type, success, message, extra);
	}

	/** Reconnects and upgrades keep the link busy. */
	boolean isBusyTime(LogReportType type) {
		return type == LogReportType.Reconnect_Message || type == LogReportType.Upgrade_Message;
	}

	/** Hands the lines of a device to the listener and forgets them. */
	synchronized void realTimeReport(String key, ReportListener listener) {
		// The lines leave the map even with a null listener, so they are lost rather than kept for
		// a later report.
		List<String> deviceLines = lines.remove(key);
		if (listener != null && deviceLines != null) {
			StringBuilder content = new StringBuilder();
			for (String line : deviceLines) {
				content.append(line).append('\n');
			}
			listener.onReport(key, content.toString());
		}
	}

	void delayReport(final String key, final ReportListener listener) {
		// The key is removed only when the task runs, so lines added during the 30 seconds are
		// included in that report.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				realTimeReport(key, listener);
			}
		}, REPORT_DELAY);
	}
}
