/*
 * Receives the outcome of parsing the firmware file and passes it to the owning OtaUpgradeWorker.
 * On success it stores the frame list, image size and frame count in the worker's package-private
 * fields. If the worker is already stalled at the image-size step, it resumes it. On failure it
 * logs the message, reports UPGRADE_FAILURE with code 2 and cancels the upgrade.
 */
package com.calrovia.ble.protocol.worker.ota;

import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.business.log.LogManager;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.business.ota.FirmwareParseListener;
import com.calrovia.ble.protocol.stack.DfuCommandType;

import java.util.List;

class FileParseListener implements FirmwareParseListener {

    final OtaUpgradeWorker owner;

    FileParseListener(OtaUpgradeWorker worker) {
        this.owner = worker;
    }

    @Override
    public void onParseResult(int size, List data, int count, byte[] firmwareBuffer, String msg) {
        // A null or empty frame list is treated as a failure, whatever size was reported.
        if (null != data && data.size() != 0) {
            String successmsg = "success to parse upgrade file : " + size;
            LogManager.getInstance().addLog(owner.macAddress, LogReportType.Upgrade_Message, true, successmsg, null);
            owner.frames = data;
            owner.imageSize = size;
            owner.frameCount = count;
            // handleResponse returns at this step when frames are not ready yet, so this call
            // restarts the image-size write once parsing ends.
            if (owner.currentStep == DfuCommandType.WRITE_IMAGE_SIZE_COMMAND) {
                owner.handleStep(owner.currentStep);
            }
        } else {
            String failMsg = "failed to parse upgrade file,has exception >> " + msg;
            LogManager.getInstance().addLog(owner.macAddress, LogReportType.Program_Exception, true, failMsg, null);
            owner.updateStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, 2);
            owner.stopUpgrade(DisconnectStatus.CANCEL);
        }
    }
}
