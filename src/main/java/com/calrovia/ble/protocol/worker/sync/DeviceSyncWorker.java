/*
 * Runs one Bluetooth LE data-sync session with a device. It connects through the base worker using
 * a GATT operation queue, then steps through DfuCommandType actions in executeAction: indications,
 * device ID and registration, auth, init reply, time, feature reads and the measurement request.
 * Outgoing writes pass through sendData, which keeps every non-ACK packet in commandQueue. A
 * packet goes out at once only when the queue was empty, and onAckResult drops or keeps the head
 * and sends the next one. Incoming frames are handled directly or posted to the handler, where
 * handleWorkerMessage routes them by arg1. Connect timeouts and unrequested disconnects set the
 * sync state to FREE and post reconnectTask, which rebuilds the stack and calls connect again.
 */
package com.calrovia.ble.protocol.worker.sync;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Message;

import com.calrovia.ble.LsBleManager;
import com.calrovia.ble.OnDeviceReadListener;
import com.calrovia.ble.bean.BaseDeviceProperty;
import com.calrovia.ble.bean.DeviceFeature;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.VoltageState;
import com.calrovia.ble.bean.WeightInitForA6;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceRegisterState;
import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.bean.constant.GattServiceType;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.business.BusinessCallback;
import com.calrovia.ble.business.SyncState;
import com.calrovia.ble.business.log.BleLog;
import com.calrovia.ble.business.log.LogManager;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.business.push.PushController;
import com.calrovia.ble.business.push.msg.BasePushMessage;
import com.calrovia.ble.business.scan.ScanManager;
import com.calrovia.ble.protocol.CommandBuilder;
import com.calrovia.ble.protocol.ProtocolConstants;
import com.calrovia.ble.protocol.ServiceRegistry;
import com.calrovia.ble.protocol.frame.DeviceDataPackage;
import com.calrovia.ble.protocol.frame.FrameType;
import com.calrovia.ble.protocol.frame.SendPacket;
import com.calrovia.ble.protocol.parser.CommandCode;
import com.calrovia.ble.protocol.parser.FrameParser;
import com.calrovia.ble.protocol.parser.ParseListener;
import com.calrovia.ble.protocol.parser.ParseStatus;
import com.calrovia.ble.protocol.parser.PedometerPacketParser;
import com.calrovia.ble.protocol.stack.DfuCommandType;
import com.calrovia.ble.protocol.stack.ProtocolStackBuilder;
import com.calrovia.ble.protocol.worker.BaseSyncWorker;
import com.calrovia.ble.protocol.worker.WorkerCallback;
import com.calrovia.ble.system.BluetoothStateManager;
import com.calrovia.ble.system.gatt.common.GattMessage;
import com.calrovia.ble.tools.BleFormatUtils;
import com.calrovia.ble.protocol.parser.DeviceDataParser;
import com.calrovia.ble.tools.HexConverter;
import com.calrovia.ble.tools.TimeUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

/**
 * 数据同步：APP -> 设备 
 */
public class DeviceSyncWorker extends BaseSyncWorker{
 
	
    /**
     * Created anew by both connect overloads with the device address and parserCallback; every
     * command in executeAction and sendPushMessage is wrapped by its encodeFrames, so commands can
     * only be written after a connect call.
     */
    FrameParser packetParser;
    
    /**
     * Recorded by the BluetoothDevice connect overload and passed again by reconnect, so reconnect
     * attempts keep the caller's original choice.
     */
    private boolean autoConnect;
    
    @Override
    public String getDeviceAddress() {
        return deviceAddress;
    }
    
    /**
     * Resets the reconnect counter and the last command/response before any connect, after the
     * base worker has been initialised with the address, info and context.
     */
    public DeviceSyncWorker(String address,LsDeviceInfo info, Context context) {
        super(address);
        super.initWorker(address,info, context);
        reconnectCount = 0;
        autoConnect = false;
        lastCommand = null;
        lastResponse = null;
    }
    
     
    /**
     * Refused with a warning log unless currentSyncState is FREE. It also needs an address that
     * BluetoothAdapter.checkBluetoothAddress accepts and a non-null queue. On success it makes a
     * fresh parser, clears the init info and sync flag, and cancels any push cache for the address
     * before startConnect. Unlike the device overload, it leaves serviceType and autoConnect as
     * they were.
     */
    @Override
    public void connect(String address, Queue queue, SyncState syncState){
    	if (SyncState.FREE != this.currentSyncState) {
			String message = "failed to send connect device request,status error=" + this.currentSyncState;
			this.printLogMessage(this.getGeneralLogInfo(this.deviceInfo.getMacAddress(), message, LogReportType.Warning_Message, null, false));
			return;
		}
        if (BluetoothAdapter.checkBluetoothAddress(address) && queue!=null) {
        	packetParser = new FrameParser(address, parserCallback);
        	dataSyncStarted = false;
            initInfo = null;
            // 取消缓存
            PushController.getInstance().cancelCache(address);
            super.startConnect(address, queue, connectCallback,syncState);
        } else {
            String message = "failed to send connect device request with address=" + address;
            printLogMessage(getGeneralLogInfo(deviceInfo.getMacAddress(), message, LogReportType.Warning_Message, null, false));
        }
    }
        
    
    
    /**
     * Same FREE-state guard as the address overload. It also rejects a null device, device address
     * or queue, resets serviceType to ALL and stores autoConnect for later reconnects.
     */
    @Override
	public void connect(BluetoothDevice device, Queue queue, boolean autoConnect, SyncState syncState) {
        if (SyncState.FREE != currentSyncState) {
            String message = "failed to send connect device request,status error=" + currentSyncState;
            printLogMessage(getGeneralLogInfo(deviceInfo.getMacAddress(), message, LogReportType.Warning_Message, null, false));
            return;
        }
 		if (device == null || device.getAddress() == null || queue == null) {
 			String message = "failed to send connect device request with BluetoothDevice=" + device;
 			this.printLogMessage(this.getGeneralLogInfo(this.deviceInfo.getMacAddress(), message, LogReportType.Warning_Message, null, false));
			return;
		}  
        serviceType = GattServiceType.ALL;
        packetParser = new FrameParser(device.getAddress(), parserCallback);
        this.autoConnect = autoConnect;
        initInfo = null;
        dataSyncStarted = false;  
        super.startConnect(device.getAddress(), queue, connectCallback, syncState);
    }

    // ********************[DATA SYNC HANDLER]********************

    @Override
    protected void reconnect() {
        // With Bluetooth off no attempt is made. If LsBleManager.currentBluetoothState is 255,
        // handleDisconnect runs first, which either finishes a requested disconnect or schedules
        // another reconnect.
        try {
            if (!BluetoothStateManager.getInstance().isBluetoothEnabled()) {
                if(LsBleManager.currentBluetoothState==255){
                    String message = "bluetooth state reset=" + LsBleManager.currentBluetoothState + "; init reconnect[" + this.deviceAddress + "]";
                    printLogMessage(getGeneralLogInfo(this.deviceAddress, message, LogReportType.Reconnect_Message, null, true));
                    handleDisconnect();
           	     }
                 String message = "failed to reconnect device,bluetooth unavailiable=" + LsBleManager.currentBluetoothState;
                 printLogMessage(getSupperLogInfo(this.deviceAddress, message, LogReportType.Reconnect_Message, null,false));
                return;
            }
            // Each attempt increments reconnectCount, logs it and builds a fresh GATT queue from
            // deviceInfo, rather than reusing the previous session's queue.
            prepareReconnect();
            reconnectCount++;
            String logMsg = "sync reconnect,device=[" + this.deviceAddress + "]; count=" + reconnectCount;
            BleLog.log(this, logMsg, 1); 
            LogManager.getInstance().addLog(deviceAddress, LogReportType.Reconnect_Message,true, logMsg,null);
            Queue gattQueue = ProtocolStackBuilder.buildSyncStack(deviceInfo);
            BluetoothDevice bd =  BluetoothStateManager.getInstance().getBluetoothDevice(deviceAddress);
            // A cached BluetoothDevice is preferred and keeps the stored autoConnect flag;
            // otherwise the address overload is used with SYNCING. Both connect calls are refused
            // unless currentSyncState is FREE, which handleDisconnect and onConnectTimeout set
            // before posting reconnectTask.
            if(bd!=null){
            	this.connect(bd, gattQueue, this.autoConnect, this.currentSyncState);
            }
            else{
           	 this.connect(this.deviceAddress, gattQueue, SyncState.SYNCING);
            }
            
        } catch (Exception e) {
        	// Failures are only logged here; no further reconnect is scheduled from this path.
        	e.printStackTrace();
        	LogManager.getInstance().addLog(deviceAddress, LogReportType.Warning_Message,false, "failed to reconnect device,has exception...",null);
        }
    }

    @Override
    protected void onConnectTimeout() {
        try {
            // A timeout that fires after the link is already CONNECTED_SUCCESS is ignored, so a
            // live connection is never torn down by a late timer.
            if (DeviceConnectState.CONNECTED_SUCCESS == connectState) {
                String message = "no permission to cancel device connection,state=" + connectState;
                printLogMessage(getAdvancedLogInfo(deviceAddress, message, LogReportType.Warning_Message, null, true));
                return;
            }
            // 蓝牙不可用
            if (!BluetoothStateManager.getInstance().isBluetoothEnabled()) {
                printLogMessage(getSupperLogInfo(deviceAddress, "unhandle connection request,bluetooth status error..", LogReportType.Warning_Message, null,false));
			    return;
            }
            // Services are closed before the connection is cleared, and the state is set to FREE
            // so the reconnect's connect call passes its guard.
            closeServices();// 销毁所有服务
            clearConnection();// 清理连接相关资源
            currentSyncState = SyncState.FREE;
            try {
				reconnectPending = false;
                // The calling thread waits 5000 ms. reconnectTask is then posted only if a
                // connection object still exists and reconnectPending is still false after being
                // cleared just before the wait.
                Thread.sleep(5000L);
                if (gattConnection != null && !reconnectPending) {
                    handler.post(reconnectTask);
                }
            } catch (InterruptedException ex) {
            		LogManager.getInstance().addLog(deviceAddress, LogReportType.Warning_Message,false, "failed to reconnect device,has excception when thread sleep...",null);
                    ex.printStackTrace();
                // If the wait is interrupted, the same check is made but the reconnect is delayed
                // 5000 ms through the handler instead.
                if (gattConnection != null && !reconnectPending) {
                    handler.postDelayed(reconnectTask, 5000L);
                }
            }
        } catch (Exception e) {
        	printLogMessage(getAdvancedLogInfo(this.deviceAddress, "faield to handle connection time out,has exception...", LogReportType.Warning_Message, null,false));
            e.printStackTrace();
        }
    }

    // 是否需要重新连接设备
    protected void handleDisconnect() {
        // On a requested disconnect, finishDisconnect(REQUEST) skips notifyDisconnected and
        // pending messages are cleared. Otherwise recovery only happens while gattConnection is
        // non-null. The connection is cleared, the resend timer cancelled, the abnormal disconnect
        // logged and the state set to FREE, then the same 5-second reconnect as onConnectTimeout
        // follows. With no connection object nothing is done.
        if (isDisconnectRequested()) {
        	// 不需要重新连接设备
        	finishDisconnect(DisconnectStatus.REQUEST);
        	clearMessages();
        } else { 
            if (gattConnection != null) {
                clearConnection();
                cancelTimeout();
                LogManager.getInstance().addLog(deviceAddress, LogReportType.Abnormal_Disconnect,true, getDisconnectInfo(),null); 
                currentSyncState = SyncState.FREE; 
                try {
                	reconnectPending = false;
                    Thread.sleep(5000L);
                    if (gattConnection != null && !reconnectPending) { 
                        handler.post(reconnectTask);
                    }
                } catch (InterruptedException e) {
                	LogManager.getInstance().addLog(deviceAddress, LogReportType.Warning_Message,false, "failed to reconnect device,has excception when thread sleep...",null);    
                    e.printStackTrace();
                     if (gattConnection != null && !reconnectPending) { 
                    	 handler.postDelayed(reconnectTask, 5000L);
                     }
                }
            }
        }
    }
    
    /**
     * The state is always recorded. The listener is not told about CONNECTED_FAILED or
     * DISCONNECTED while SYNCING during SET_INDICATE_FOR_CHARACTERISTICS or CONNECT_DEVICE. Only
     * CONNECTED_SUCCESS, DISCONNECTED and CONNECTED_FAILED are ever forwarded.
     */
    void onConnectStateChanged(DeviceConnectState state) {
        // 更新连接状态
        updateConnectState(state);
        if ((DeviceConnectState.CONNECTED_FAILED == state || DeviceConnectState.DISCONNECTED == state)
                && currentSyncState == SyncState.SYNCING && (currentAction == DfuCommandType.SET_INDICATE_FOR_CHARACTERISTICS || currentAction == DfuCommandType.CONNECT_DEVICE)) {
        	// DO NOTHING
        } 
        else if (DeviceConnectState.CONNECTED_SUCCESS == state || DeviceConnectState.DISCONNECTED == state|| DeviceConnectState.CONNECTED_FAILED == state) {
            if (getWorkerListener() != null) {
                getWorkerListener().onConnectStateChanged(getDeviceKey(), state, this);
            }
        }
    }
    
    /**
     * Disconnects GATT, stops the resend timer and resets reconnectCount to 0 so a later session
     * counts attempts from zero. notifyDisconnected is skipped for REQUEST, while PushController
     * is told of the disconnect for every reason.
     */
    private void finishDisconnect(DisconnectStatus reason) { 
        super.disconnectGatt();// 主动断开连接
        cancelTimeout();
        reconnectCount = 0;
        if(DisconnectStatus.REQUEST!=reason)
        {
        	notifyDisconnected(reason);
        } 
        PushController.getInstance().onDeviceDisconnected(this.deviceAddress); 
    }
     

    // a641,支持的功能模块特性
    WeightInitForA6 initInfo = null;
    /**
     * Set only by READ_FEATURE_INFO and never cleared in this class. Once true, READ_DEVICE_INFO
     * no longer reads the device info characteristic for the life of this worker.
     */
    private boolean featureRequested = false;
    /**
     * READ_FEATURE_INFO adds the A641 read only while this is null and supportsDeviceInfo() holds.
     */
    DeviceFeature deviceFeature;
    DeviceDataPackage pendingFrame;
    // 自动注册使用的设备id
    private String registerCode = null;
    // 下位机返回的注册状态，1表示已注册
    private int registerStatus = 0;

    /**
     * Each case either writes one command and returns, leaving progress to the device's reply, or
     * calls itself with nextAction() to skip a step. A null action does nothing. An action with no
     * case ends the session with CANCEL.
     */
    void executeAction(DfuCommandType action) {
        if (action == null) {
            return;
        }
        switch (action) {
            case SET_INDICATE_FOR_CHARACTERISTICS:
            {
                // Re-enabling indications starts a new exchange, so init info, the sync flag and
                // any pending frame from an earlier attempt are dropped first.
                initInfo = null;
                dataSyncStarted = false;
                pendingFrame = null;
                super.setCharacteristicIndications(null, serviceInfo.getEnableCharacteristics()); 
                break;
            }
            case REQUEST_DEVICE_ID:
            {
            	// Already-registered devices skip ahead. Auto-register devices take registerCode
            	// from deviceInfo.getRegisterMsg() for WRITE_REGISTER to send. Any other device is
            	// disconnected with CLOSE.
            	if (registerStatus == 1) {
                    executeAction(nextAction());
                } else if(deviceInfo.isAutoRegister()) {
                	 // 自动注册
                	registerCode=deviceInfo.getRegisterMsg();
                    String message = "auto register for device:"+registerCode;
                    printLogMessage(getGeneralLogInfo(this.deviceAddress, message, LogReportType.Warning_Message, null, false));
                    executeAction(nextAction());
                }
                else {
                	// 无权限获取设备信息
                	 String message = "no permission to sync data, not registered."+deviceInfo.getManufactureData();
                     printLogMessage(getGeneralLogInfo(this.deviceAddress, message, LogReportType.Warning_Message, null, false));
                     finishDisconnect(DisconnectStatus.CLOSE);
                     return; 
                } 
                
                break;
            }
            case WRITE_REGISTER: // 自动注册
            {
            	if (registerStatus == 1) {
                    executeAction(nextAction());
                }
            	else {
            		// Sent only while registerStatus is not 1; the reply is handled by
            		// onRegisterResponse, which reads the device's register status.
            		byte[] bytes = CommandBuilder.buildRegisterPacket(registerCode, DeviceRegisterState.NORMAL_UNREGISTER);
                     writeCharacteristic(packetParser.encodeFrames(bytes),ProtocolConstants.DEVICE_A6_WRITE_DATA_UUID);
            	}
                break;
            }
            case WRITE_AUTH_RESPONSE:// 执行鉴权
            {  
                // deviceIdHex is filled by onDeviceIdReceived, which re-runs this action when the
                // ID frame arrives while WRITE_AUTH_RESPONSE is current.
                byte[] data = CommandBuilder.buildAuthRequestPacket(true, deviceIdHex, 0);
                writeCharacteristic(packetParser.encodeFrames(data),ProtocolConstants.DEVICE_A6_WRITE_DATA_UUID);
                break;
            }
            case WRITE_INIT_RESPONSE:
                // Without an init frame from the device this step is skipped. Otherwise only the
                // fields the device flagged are filled, with MTU fixed at 20 and UTC in whole
                // seconds since the epoch.
                if (initInfo == null) {
                	executeAction(nextAction());
                }
                else {
                    // MTU, UTC , TimeZone , TimeStamp
                    WeightInitForA6 setData = new WeightInitForA6();
                    if (initInfo.isMtu()==true) {
                        setData.setMtu(20);
                    }
                    if (initInfo.isSettingUtc()) {
                        // 设置UTC
                        setData.setUtc((int) (System.currentTimeMillis() / 1000));
                    } 
                    if (initInfo.isSettingTimeZone() ) {
                        // 设置TimeZone
                        int zoneRawOffset = Integer.parseInt(TimeUtils.formatTimeZone(BleFormatUtils.getTimeZone()), 16);
                        setData.setTimeZone(zoneRawOffset);
                    } 
                    if (initInfo.isSettingTimeStamp() ) {
                        setData.setTimeStamp(TimeUtils.getYear(), TimeUtils.getMonth(), TimeUtils.getDay(), TimeUtils.getHour(),
                                TimeUtils.getMinute(), TimeUtils.getSecond());
                    }
                    byte[] intData = CommandBuilder.buildWeightInitPacket(setData);
                    writeCharacteristic(packetParser.encodeFrames(intData),ProtocolConstants.DEVICE_A6_WRITE_DATA_UUID);
                }
                break;
            case WRITE_UTC_TIME: {

                // The command is 4098 unless the current service is the BPM service, in which case
                // it is 4354.
                int packetCmd = 4098;
                if (ProtocolConstants.SERVICE_UUID_A6_BPM.equals(serviceInfo.getServiceUuid())) {
                    packetCmd = 4354;
                }
                byte[] datas = FrameParser.buildCommandPacket(packetCmd);
                writeCharacteristic(packetParser.encodeFrames(datas), ProtocolConstants.DEVICE_A6_WRITE_DATA_UUID);
                break;
            }
            case READ_DEVICE_INFO: {
                // The device info characteristic is read at most once, and only before features
                // are requested. The method returns without advancing, so the read result has to
                // drive the next step.
                if (supportsDeviceInfo() && !featureRequested) { 
                    super.readCharacteristic(ServiceRegistry.READ_DEVICE_INFO_CHARACTERISTIC);
                    return;
                } 
                if (featureRequested == true) {
                     executeAction(nextAction());
                     break;
                }
                // ROLL到下一个指标
                DfuCommandType nextAction = nextAction();
                try {
                    executeAction(nextAction);
                } catch (Throwable e) {
                    throw e;
                }
                break;
            }
            case READ_FEATURE_INFO: {
                // The read list is ["A641", "A640"] when device info is supported and no feature
                // is known yet, and ["A640"] otherwise.
                featureRequested = true;
                List<String> cuuid = null;
                if (supportsDeviceInfo() && deviceFeature == null) {
                    cuuid = new ArrayList<String>();
                    cuuid.add("A641");
                } else {
                    cuuid = new ArrayList<String>();
                }
                cuuid.add("A640");
                readCharacteristics(cuuid);
                break;
            }
            case START_MEASURE_DATA: {
                // 开始获取设备数据
            	int packetCmd = CommandCode.ScaleDataSyncRequest;
                if (ProtocolConstants.SERVICE_UUID_A6_BPM.equals(serviceInfo.getServiceUuid())) {
                	packetCmd = CommandCode.BloodPressureDataSyncRequest;
                }
                 // userNumber starts at 1 and takes deviceInfo's value if positive. isSyncAllData
                 // replaces it with the count the device reported in its ID frame. Example:
                 // configured 3, sync-all on, device reported 8, so 8 is sent.
                 int userNumber = 1;
                if (deviceInfo.getDeviceUserNumber() > 0) {
                    userNumber = deviceInfo.getDeviceUserNumber();
                }
                if (deviceInfo.isSyncAllData()) {
                    // 同步所有数据
                    userNumber = deviceUserNumber;// 下位机返回数据
                }
                String message = "sync data with userNumber:"+userNumber;
                printLogMessage(getGeneralLogInfo(this.deviceAddress, message, LogReportType.Warning_Message, null, true));
                
                 byte[] data = CommandBuilder.buildStatusPacket(packetCmd, userNumber, true);
                 writeCharacteristic(packetParser.encodeFrames(data), ProtocolConstants.DEVICE_A6_WRITE_DATA_UUID);
                break;
            }
            case WAITING_TO_RECEIVE_DATA: {
                // Nothing is written; further progress depends on measurement frames arriving from
                // the device.
                BleLog.log(this, "waiting for measurement data update.", 2);
                break;
            }
            default: {
                String message = "failed to handle next action,undefined:" + action;
                printLogMessage(getGeneralLogInfo(this.deviceAddress, message, LogReportType.Warning_Message, null, true));
                finishDisconnect(DisconnectStatus.CANCEL);
                break;
            }
        }
    }

    /**
     * Last battery value parsed from an arg1 == 3 message; it is also stored on deviceInfo.
     */
    private int voltage;
    /**
     * One-shot listener, set back to null after it receives a voltage callback.
     */
    private OnDeviceReadListener voltageListener;

    @Override
    protected void handleWorkerMessage(Message message) {
        // Messages without a payload are dropped. arg1 selects the payload: 3 carries raw voltage
        // bytes, 1 a data package for dispatchDataFrame, and 4 a property package.
        if (message == null || message.obj == null) {
            return;
        }
        
        if (3 == message.arg1) {
            byte[] data = (byte[]) message.obj;
            this.voltage = DeviceDataParser.parseVoltage(data);
            deviceInfo.setBattery(this.voltage);
            if (voltageListener != null) {
            	// 回调电量
                String receivedInfo = "call back voltage value >> " + voltage + ", flag=" + VoltageState.toString(0);
                LogManager.getInstance().addLog(deviceAddress, LogReportType.Data_Parse,true, receivedInfo, null);
                voltageListener.onDeviceVoltageValue(data, 0, 0f, voltage);
                voltageListener = null;
            }
        } else if (1 == message.arg1) {
            // 更新最新测量数据
            dispatchDataFrame((DeviceDataPackage) message.obj);
        } else if (4 == message.arg1) {
            DeviceDataPackage data =(DeviceDataPackage)message.obj ;
            // The package's hex command string is parsed as base 16 to find its profile, and the
            // hex data is converted to bytes for the property parser.
            PacketProfile packetProfile = DeviceDataParser.getPacketProfile(Integer.parseInt(data.getPacketCommand(), 16));
            BaseDeviceProperty deviceData = DeviceDataParser.parseDeviceProperty(packetProfile,HexConverter.hexToBytes(data.getData()),deviceInfo);
            getWorkerListener().onPropertyReceived(deviceInfo, deviceData,packetProfile);
        }
    }

    @Override
    public void setBusinessCallback(BusinessCallback callback) {
        this.businessCallback = callback;
    }

    @Override
    public void sendPushMessage(BasePushMessage pushMessage) {
        // Messages without a payload or push type are ignored. While not CONNECTED_SUCCESS the
        // setting listener receives failure code 7 instead of a write. Sent messages go through
        // writePacket, so they queue behind pending commands.
        if (pushMessage != null && pushMessage.getPushType() != null) {
            if (DeviceConnectState.CONNECTED_SUCCESS == connectState) {
                printLogMessage(getPrintLogInfo("push msg:" + pushMessage.toString(), 3));
                writePacket(packetParser.encodeFrames(pushMessage.getPushData()), pushMessage.getPushType(), FrameType.RESPONSE_PUSH_COMMAND);
            } else {
                printLogMessage(getPrintLogInfo("failed to send push msg:" + connectState, 1));
                getSettingListener().onSettingFailure(deviceAddress, pushMessage.getPushType(), 7);
            }
        }
    }

    void onInitDataReceived(DeviceDataPackage pck) {
        // If the init frame arrives while WRITE_INIT_RESPONSE is current, that action is re-run so
        // the reply is built from the now non-null initInfo.
        initInfo = DeviceDataParser.parseWeightInit(HexConverter.hexToBytes(pck.getData()));
        if (currentAction == DfuCommandType.WRITE_INIT_RESPONSE) {
        	executeAction(currentAction);
        }
    }

    

    @Override
    public void disconnectDevice() {
        // Manual disconnect: the device is removed from the scan manager and messages and base
        // state are reset. finishDisconnect(REQUEST) then runs, so listeners get no
        // notifyDisconnected call while PushController is still informed.
        ScanManager.getInstance().removeDevice(deviceAddress);
        super.disconnectGatt();// 主动断开连接
        cancelTimeout();
        // 清除所有消息
        clearMessages();
        super.resetState();
        finishDisconnect(DisconnectStatus.REQUEST);
    }
    
    /**
     * Cleared just before each 5-second reconnect wait and checked after it; reconnectTask is
     * posted only if it is still false.
     */
    private boolean reconnectPending;
    @Override
    protected void onReadCharacteristicTimeout(GattMessage message) {
        // Unless Bluetooth is off, a characteristic read timeout ends the session with CANCEL
        // rather than retrying.
        printLogMessage(getSupperLogInfo(this.deviceAddress, "failed to read character,times out....", LogReportType.Read_Character, null,false));
        // 蓝牙不可用
        if (!BluetoothStateManager.getInstance().isBluetoothEnabled()) {
            printLogMessage(getSupperLogInfo(this.deviceAddress, "unhandle read character request,bluetooth status error..", LogReportType.Warning_Message, null,false));
	        return;
        }
         finishDisconnect(DisconnectStatus.CANCEL); 
    }

    @Override
    protected void onReadRssi(GattMessage message) {
    }

    @Override
    public DeviceUpgradeStatus getUpgradeStatus() {
        // This worker tracks no upgrade, so callers always get null.
        return null;
    }

    @Override
    protected void onGattMessage(GattMessage message) {
    }

    @Override
    public DeviceConnectState getConnectState() {
        return connectState;
    }

    @Override
    public int getReconnectCount() {
        return reconnectCount;
    }
     
    private void onDeviceIdReceived(DeviceDataPackage pck) {
        // The payload is hex text. Characters 4 to 16 (six bytes) form deviceIdHex, and characters
        // 16 to 18 (one byte, base 16) are the user count, so "08" there gives 8. If the count
        // fails to parse, the previous deviceUserNumber is kept.
        deviceIdHex = pck.getData().substring(4, 16); 
        try {
        	deviceUserNumber =  Integer.parseInt(pck.getData().substring(16,18),16);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The stored device ID is derived from the raw ID combined with the device address, not
        // the raw hex itself.
        String deviceId = CommandCode.xorWithAddress(deviceIdHex,deviceAddress);
        deviceInfo.setDeviceId(deviceId);
        if (currentAction == DfuCommandType.WRITE_AUTH_RESPONSE) {
            executeAction(currentAction);
        } 
    }

    private String deviceIdHex = "";
    private int deviceUserNumber;// 设备用户支持的数量

    /**
     * Removes any pending timeoutTask posts; while handler is null nothing happens.
     */
    protected void cancelTimeout() {
        if (handler != null) {
            handler.removeCallbacks(timeoutTask);
        }
    }

    /**
     * Shares the worker lock with sendData. On FAIL the head stays for resending; otherwise the
     * acknowledged head is removed. The new head, if any, is then sent. Example: queue [A, B];
     * success leaves [B] and sends B, while FAIL keeps [A, B] and sends A again.
     */
    synchronized void onAckResult(int status) {
        cancelTimeout();
        if (status == ParseStatus.FAIL.getValue()) {
            printLogMessage(getGeneralLogInfo(this.deviceAddress, "resend packet ", LogReportType.Warning_Message, null, true));
        } else {
        	commandQueue.poll();// 删除peek数据
        }
        sendFrame((SendPacket) commandQueue.peek());
    }
    
    void sendFrame(SendPacket packetInfo) {
        if (packetInfo != null) {
        	  // Calls the base sendData directly, skipping this class's queueing, so a packet
        	  // already at the head is resent without being added to the queue a second time.
        	  super.sendData(packetInfo.getContent(), packetInfo.getServiceUuid(), packetInfo.getCharacteristicUuid(), packetInfo.getWriteMode(), packetInfo.getCmdCode(),
                      packetInfo.getResponseType());
             startSendTimer();
        }
    }

    
    void onRegisterResponse(DeviceDataPackage pck) { 
        byte[] data = HexConverter.hexToBytes(pck.getData()); 
        if (data == null) {
            String message = "failed to parse register status,exception" + pck.getData();
            printLogMessage(getGeneralLogInfo(deviceInfo.getMacAddress(), message, LogReportType.Warning_Message, null, true));
            return;
        } 
        // The register status is the last payload byte read as unsigned.
        registerStatus = HexConverter.toUnsignedInt(data[data.length - 1]);
        if (registerStatus == 1) {
        	String message = "reset device id="+registerCode+"("+registerStatus+")";
        	printLogMessage(getGeneralLogInfo(deviceInfo.getMacAddress(), message, LogReportType.Warning_Message, null, true)); 
        	// Once registered, the auto-register code replaces the device ID stored on deviceInfo.
        	deviceInfo.setDeviceId(registerCode);
        }
        
        if (currentAction == DfuCommandType.WRITE_REGISTER) {  
            // Only currentAction is advanced here; the next action is not executed by this method.
            currentAction = nextAction();
        }
    }

    void postFrameMessage(DeviceDataPackage pck) {
        // Moves the package to the handler thread as arg1 = 1, where handleWorkerMessage passes it
        // to dispatchDataFrame.
        Message notifyMessage = handler.obtainMessage();
        notifyMessage.arg1 = 1;
        notifyMessage.obj = pck;
        handler.sendMessage(notifyMessage);
    }

    final void onSettingResponse(DeviceDataPackage pck) {
        byte[] data = HexConverter.hexToBytes(pck.getData());
        // At least five bytes are needed. Read big-endian, the first two are skipped, the next two
        // give the command and the fifth is the result. Example: xx xx 12 34 01 gives command
        // 0x1234 and success; any byte other than 0x01 reports failure code 9.
        if (data == null || data.length < 5) {
            String message = "failed to parse setting response,format error=" + pck.getData();
            printLogMessage(getGeneralLogInfo(this.deviceAddress, message, LogReportType.Warning_Message, null, true));
            return;
        } 
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.BIG_ENDIAN);
        buffer.getShort();
        short cmd = buffer.getShort();
        byte dataVal = buffer.get();
        if (dataVal == 0x01) {
             getSettingListener().onSettingSuccess(this.deviceAddress, PacketProfile.getPacketCmd(cmd));
        } else {
             getSettingListener().onSettingFailure(this.deviceAddress, PacketProfile.getPacketCmd(cmd), 9);
        }
    }

    // ************************** [callback] ****************************

    private WorkerCallback connectCallback = new DeviceSyncCallback(this);
    /**
     * Both callbacks hold this worker; parserCallback is passed to every new FrameParser in
     * connect.
     */
    private ParseListener parserCallback = new WifiSyncCallback(this);

    void dispatchDataFrame(DeviceDataPackage packetInfo) {
        if (packetInfo == null) {
            printLogMessage(getGeneralLogInfo(this.deviceAddress, "failed to call back data package,is null...", LogReportType.Warning_Message, null,true));
            return;
        }
        // The profile is looked up from the command string. A null package or an EXCEPTION profile
        // is logged and dropped, and the listener receives the data still as hex text.
        PacketProfile packetProfile = PedometerPacketParser.getPacketProfile(packetInfo.getPacketCommand());
        if (packetProfile== PacketProfile.EXCEPTION) {
            printLogMessage(getGeneralLogInfo(this.deviceAddress, "failed to call back data package,has exception...", LogReportType.Warning_Message, null, true));
            return;
        }
        
        String data = packetInfo.getData();
        if (getWorkerListener() != null) {
            getWorkerListener().onDataReceived(deviceInfo, data,packetProfile);
        } 
    }

    /**
     * 发送Command数据
     */
    private synchronized void writePacket(byte[] data, PacketProfile profile, FrameType responseType) { 
        // Push messages always go to DEVICE_A6_WRITE_DATA_UUID with the default write type,
        // through the queueing sendData, and restart the send timer.
        sendData(data, serviceInfo.getServiceUuid(), ProtocolConstants.DEVICE_A6_WRITE_DATA_UUID, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT, profile, responseType);
        startSendTimer();
    }
    
    /**
     * The head is the packet awaiting an ACK; onAckResult removes or resends it. Added to in
     * sendData and polled in onAckResult, both synchronized on this worker.
     */
    Queue<SendPacket> commandQueue = new LinkedList<SendPacket>();
    // 重发消息任务
    Runnable timeoutTask = new ResendPacketTask(this);

    

    @Override
    public void writeData(byte[] bytes, UUID serviceUuid, UUID characterUuid) {
        // Raw write with no response expected: profile and response type are UNKNOWN, but it still
        // passes through the command queue unless it targets the ACK characteristic.
        sendData(bytes, serviceUuid, characterUuid, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE, PacketProfile.UNKNOWN, FrameType.UNKNOWN);
        startSendTimer();
    }

    @Override
    protected synchronized void sendData(byte[] bytes, UUID serviceUuid, UUID characterUuid, final int writeType, PacketProfile cmdCode, FrameType responseType) {
    	// ACK writes go out immediately and never wait behind commands. Any other packet is sent
    	// now only if the queue is empty, and is always appended. Example: with an empty queue, A
    	// is sent and becomes the head; a later B is only appended and is sent when onAckResult
    	// removes A.
    	SendPacket packetInfo = new SendPacket(bytes, serviceUuid, characterUuid, writeType, cmdCode, responseType);
		// ACK不进入Queue队列，直接发送。其余包进入
        if (characterUuid.equals(ProtocolConstants.DEVICE_A6_WRITE_ACK_UUID) == false) {
        	if(commandQueue.size() == 0){
        		super.sendData(bytes, serviceUuid, characterUuid, writeType, cmdCode, responseType);
        	}
        	else{
        		printLogMessage(getGeneralLogInfo(this.deviceAddress, "Current command queue has task.Added command to cache queue", LogReportType.Warning_Message, null, false));
        	}
        	commandQueue.add(packetInfo);
        } else {
        	super.sendData(bytes, serviceUuid, characterUuid, writeType, cmdCode, responseType);
        }
		 
    }

    public void writeCharacteristic(byte[] bytes,UUID characterUuid) { 
        // Uses the current serviceInfo's service UUID and a no-response write type, then restarts
        // the send timer for resending.
        sendData(bytes, serviceInfo.getServiceUuid(), characterUuid, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE, PacketProfile.UNKNOWN, FrameType.UNKNOWN);
        startSendTimer();
    }

}
