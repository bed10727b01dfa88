/*
 * Relays pairing-session events from the BLE business layer to the owning PairManager. Most
 * callbacks wrap their payload in an Android Message, put a state code in arg1 and post it to the
 * manager's handler, so the work runs on that handler's thread. The two configuration-result
 * callbacks instead call the device's PairCallback directly. They then tear down that device's
 * session and set the manager to FREE once pairingDevices is empty. The relay keeps no state
 * beyond the manager reference, whose handler, callbacks and pairingDevices collection it reads
 * and changes.
 */
package com.calrovia.ble.business.pair;

import android.os.Bundle;
import android.os.Message;

import com.calrovia.ble.PairCallback;
import com.calrovia.ble.bean.HandlerMessage;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.DeviceConfigInfoType;
import com.calrovia.ble.bean.constant.DeviceConfigState;
import com.calrovia.ble.bean.constant.ManagerStatus;
import com.calrovia.ble.bean.constant.OperationCommand;
import com.calrovia.ble.bean.constant.ProductUserInfoType;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.business.BusinessCallback;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.business.push.PushController;
import com.calrovia.ble.protocol.worker.ProtocolHandler;

import java.util.List;

class PairEventRelay extends BusinessCallback {
    final PairManager manager;

    PairEventRelay(PairManager manager) {
        this.manager = manager;
    }


    @Override
    public void notifyDeviceInfo(LsDeviceInfo deviceInfo, int state) {

        if (deviceInfo != null) {
            //当是血压计设备时，广播ID取自MAC地址
            if (ProtocolType.BLOOD_PRESSURE_COMMAND_START_PROTOCOL.toString().equalsIgnoreCase((deviceInfo.getProtocolType())) && deviceInfo.getMacAddress() != null) {
                // For blood-pressure protocol devices the broadcast ID is rebuilt from the MAC
                // with its colons removed, so the six hex pairs become one twelve-character ID.
                // Devices with a null MAC keep their existing ID.
                deviceInfo.setBroadcastID(deviceInfo.getMacAddress().replace(":", ""));
            }
        }


        Message msg = this.manager.handler.obtainMessage();
        msg.obj = deviceInfo;
        // arg1 selects the manager handler's branch, and arg2 carries the device state unchanged.
        msg.arg1 = this.manager.STATE_CODE_8;
        msg.arg2 = state;
        this.manager.handler.sendMessage(msg);
    }


    @Override
    public void onDeviceConfigResult(LsDeviceInfo deviceInfo, DeviceConfigState deviceConfigState, int errorCode) {
        if (deviceInfo == null) {
            this.manager.printLogMessage(this.manager.getGeneralLogInfo(null, "failed to callback device config results....", LogReportType.Warning_Message, null, true));
            return;
        }
        // A missing callback is only logged. The cleanup below still runs, so the session is torn
        // down even when nobody is told the result.
        PairCallback pairCallback = this.manager.getPairCallback(deviceInfo.getMacAddress());

        if (pairCallback == null) {
            this.manager.printLogMessage(this.manager.getPrintLogInfo("failed to callback config results,is null...", 1));
        }
        // Any state other than CONFIG_SUCCESS is reported as failure, and errorCode is passed
        // through as given.
        boolean success = true;
        if (deviceConfigState != DeviceConfigState.CONFIG_SUCCESS) {
            success = false;
        }

        if (pairCallback != null) {
            pairCallback.onWifiPasswordConfigResults(deviceInfo, success, errorCode);
        }

        // Teardown order: drop the callback, release the protocol handler, remove the MAC from the
        // pairing set, then re-check the manager status.
        this.manager.removeCallback(deviceInfo.getMacAddress());//移除关联callback
        ProtocolHandler handler = this.manager.getProtocolHandler(deviceInfo.getMacAddress());
        if (handler != null) {
            handler.release();//释放关联的Handler
        }
        this.manager.pairingDevices.remove(deviceInfo.getMacAddress());//移除配对设备
        // The manager goes FREE only when no other device is still pairing. Otherwise it stays in
        // its current status.
        if (this.manager.pairingDevices == null || this.manager.pairingDevices.size() == 0) {
            this.manager.updateStatus(ManagerStatus.FREE, "on paired results");//如果已经没有配对设备，更新为空闲状态
        }
    }

    /**
     * 用户信息更新成功
     */
    @Override
    public void onUserInfoUpdate(LsDeviceInfo deviceInfo, String result, ProductUserInfoType productUserInfoType) {

        if (deviceInfo == null) {
            this.manager.printLogMessage(this.manager.getGeneralLogInfo(null, "failed to handle user info update result,is null...", LogReportType.Warning_Message, null, true));
            return;
        }


        String pushMessage = "update device user info=" + productUserInfoType + " in pairing mode; success!";
        // Logged as a push message tagged with the device MAC.
        this.manager.printLogMessage(this.manager.getGeneralLogInfo(deviceInfo.getMacAddress(), pushMessage, LogReportType.Push_Message, null, true));
        HandlerMessage msg = new HandlerMessage();
        msg.setLsDevice(deviceInfo);
        msg.setUserInfoType(productUserInfoType);


        // PushController is notified synchronously on the calling thread, before the handler
        // message is queued.
        PushController.getInstance().onUserInfoUpdated(productUserInfoType);


        // The handler receives a HandlerMessage bundling the device and the updated info type
        // under STATE_CODE_12.
        Message message = this.manager.handler.obtainMessage();
        message.obj = msg;
        message.arg1 = this.manager.STATE_CODE_12;
        this.manager.handler.sendMessage(message);
    }

    /**
     * 推送配对过程消息
     */
    @Override
    public void notifyPairingMessage(String pairingMessage) {
        Message msg = this.manager.handler.obtainMessage();
        msg.obj = pairingMessage;
        msg.arg1 = this.manager.STATE_CODE_21;
        this.manager.handler.sendMessage(msg);
    }

    @Override
    public void onPairedConfigResult(String deviceMac, DeviceConfigInfoType type, int configResult) {

        PairCallback pairCallback = this.manager.getPairCallback(deviceMac);

        if (pairCallback != null) {
            // Only CLEAR_USER_RECORDS and UPDATE_DEVICE_UNIT reach the callback. Other types skip
            // notification but still trigger the callback removal and release below.
            if (DeviceConfigInfoType.CLEAR_USER_RECORDS == type) {
                pairCallback.onClearUserRecordsStateChange(deviceMac, configResult);
            } else if (DeviceConfigInfoType.UPDATE_DEVICE_UNIT == type) {
                pairCallback.onDeviceUnitUpdateStateChange(deviceMac, configResult);
            }
            this.manager.removeCallback(deviceMac);//移除关联callback
            ProtocolHandler handler = this.manager.getProtocolHandler(deviceMac);
            if (handler != null) {
                handler.release();//释放关联的Handler
                // Here the MAC leaves pairingDevices only when a protocol handler was found for
                // it.
                this.manager.pairingDevices.remove(deviceMac);//移除配对设备

            }

        } else {
            this.manager.printLogMessage(this.manager.getPrintLogInfo("failed to return paired results,is null...", 1));
        }
        // This status check runs whether or not a callback existed.
        if (this.manager.pairingDevices == null || this.manager.pairingDevices.size() == 0) {
            this.manager.updateStatus(ManagerStatus.FREE, "on paired results");//如果已经没有配对设备，更新为空闲状态
        }


    }


    /**
     * 推送配对模式变化
     */
    @Override
    public void notifyPairingMode(String deviceMac, OperationCommand pairMode) {
        Message msg = this.manager.handler.obtainMessage();
        Bundle data = new Bundle();
        data.putString(this.manager.KEY_DEVICE_MAC, deviceMac);
        // pairMode must be non-null, because its getValue() int is what goes into the Bundle next
        // to the MAC.
        data.putInt(this.manager.KEY_PAIRING_MODE, pairMode.getValue());
        msg.setData(data);
        msg.arg1 = this.manager.STATE_CODE_20;
        this.manager.handler.sendMessage(msg);

    }

    @Override
    public void notifyDataList(String mac, List deviceData) {
        HandlerMessage msg = new HandlerMessage();
        msg.setMacAddress(mac);
        msg.setData(deviceData);
        Message message = this.manager.handler.obtainMessage();
        message.obj = msg;
        message.arg1 = this.manager.STATE_CODE_9;
        this.manager.handler.sendMessage(message);
    }

    /**
     * 蓝牙设备状态更新
     */
    @Override
    public void notifyDeviceUpdate(LsDeviceInfo deviceInfo, int state) {
        // Same Message shape as notifyDeviceInfo, but under STATE_CODE_22 and without the
        // broadcast ID rewrite.
        Message msg = this.manager.handler.obtainMessage();
        msg.obj = deviceInfo;
        msg.arg1 = this.manager.STATE_CODE_22;
        msg.arg2 = state;
        this.manager.handler.sendMessage(msg);
    }

    /**
     * 蓝牙设备被移除
     */
    @Override
    public void notifyDeviceRemoved(String macAddress) {
        // Only the MAC string is sent. The handler's STATE_CODE_23 branch decides what removal
        // means.
        Message msg = this.manager.handler.obtainMessage();
        msg.obj = macAddress;
        msg.arg1 = this.manager.STATE_CODE_23;
        this.manager.handler.sendMessage(msg);
    }
}
