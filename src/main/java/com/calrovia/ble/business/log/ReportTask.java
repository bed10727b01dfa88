/*
 * Runnable that decides, when it runs rather than when it is created, whether to report the entry
 * under key immediately or defer it.
 */
package com.calrovia.ble.business.log;

import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.business.log.report.ReportListener;

class ReportTask implements Runnable {
    final LogManager owner;
    final LogReportType reportType;
    final String key;
    final ReportListener listener;
    
    ReportTask(LogManager owner,LogReportType reportType,String key,ReportListener listener) {
    	this.owner = owner;
    	this.reportType = reportType;
    	this.key = key;
    	this.listener = listener;
    }
    
    @Override
    public void run() {
    	// The busy check happens at execution time, so a task queued earlier follows the owner's
    	// current state.
    	if(owner.isBusyTime(reportType)){
    		owner.delayReport(key, listener);
    	}else{//即时上报
    		owner.realTimeReport(key, listener);
    	}
    }

}
