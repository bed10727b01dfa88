package com.calrovia.ble.business;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calrovia.ble.bean.constant.ManagerStatus;
import com.calrovia.ble.business.log.BusinessLogger;
import com.calrovia.ble.business.log.report.LogReportType;

/**
 * Base of the SDK's managers (scan, pair, sync, push, upgrade): a handler on the main thread for
 * the events their relays post, and a status that LsBleManager follows.
 */
public abstract class BaseBusinessManager extends BusinessLogger {

	public final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			handleBusinessMessage(msg);
			return true;
		}
	});

	/** The application context, set once by LsBleManager.initialize. */
	protected static Context appContext;

	private ManagerStatus managerStatus = ManagerStatus.FREE;

	private BusinessCallback statusListener;

	public static void setContext(Context context) {
		appContext = context == null ? null : context.getApplicationContext();
	}

	/** Handles a message posted to handler; msg.arg1 says which event it is. */
	protected void handleBusinessMessage(Message msg) {
	}

	public void setStatusListener(BusinessCallback statusListener) {
		this.statusListener = statusListener;
	}

	public ManagerStatus getManagerStatus() {
		return managerStatus;
	}

	public void updateStatus(ManagerStatus status, String reason) {
		if (managerStatus == status) {
			return;
		}
		managerStatus = status;
		printLogMessage(getGeneralLogInfo(null, "manager status=" + status + "; " + reason, LogReportType.Operating_Msg, null, true));
		if (statusListener != null) {
			statusListener.onStatusChanged(this, status);
		}
	}
}
