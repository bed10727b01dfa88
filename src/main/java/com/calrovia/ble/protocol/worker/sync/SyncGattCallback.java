/*
 * Turns GATT events into steps of SyncWorker's command sequence. A connection looks up the
 * protocol and dispatches the first command, read and enable results advance or hold the sequence,
 * and every notification runs processNextStep. Parsed values are sorted by their first byte into
 * random number, user info or measurement data. The handlers read and write SyncWorker's
 * package-private fields directly (currentCommand, syncState, protocolType, serviceUuid,
 * notifyEnabled), so the order in which events arrive decides which step runs next. Measurement
 * packets and start-measure results go through SyncWorker's handler rather than being processed
 * inline.
 */
package com.calrovia.ble.protocol.worker.sync;

import android.os.Message;

import com.calrovia.ble.bean.HandlerMessage;
import com.calrovia.ble.bean.WeightUserInfo;
import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.business.SyncState;
import com.calrovia.ble.business.log.BleLog;
import com.calrovia.ble.business.log.LogManager;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.protocol.ServiceRegistry;
import com.calrovia.ble.protocol.frame.FrameType;
import com.calrovia.ble.protocol.stack.DfuCommandType;
import com.calrovia.ble.protocol.worker.WorkerCallback;
import com.calrovia.ble.system.gatt.common.LSDeviceGattService;
import com.calrovia.ble.tools.HexConverter;
import com.calrovia.ble.tools.PacketParser;

import java.util.UUID;

class SyncGattCallback extends WorkerCallback {

	 final SyncWorker owner;

	SyncGattCallback(SyncWorker worker) {
		this.owner = worker;
	}

	@Override
	public void onReadValue(UUID service, UUID characteristic, byte[] value) {
		// The value is handed to the worker before processQueue, so the next queued GATT operation
		// starts only after this read has been dealt with.
		owner.dispatchValue(service, characteristic, value);
		owner.processQueue();
	}

	@Override
	public void onNotify(UUID service, UUID characteristic, byte[] value,	FrameType frameType) {
		// The payload is ignored here: any notification counts as the signal to run the current
		// command's follow-up.
		owner.processNextStep();		
	}

	@Override
	public void onCharacteristicResult(CharacteristicStatus status, boolean writeResult, UUID service, UUID characteristic) {
		if (CharacteristicStatus.READ_DONE == status) {
			// Device info is reported to the business layer only during a sync, but the sequence
			// advances in every case.
			if(SyncState.SYNCING == owner.syncState && owner.getBusinessCallback()!=null){
				owner.getBusinessCallback().onDeviceInfoRead(owner.deviceInfo);
			}
			DfuCommandType step = owner.nextCommand();
			owner.dispatchStep(step);			
		} else if (CharacteristicStatus.ENABLE_DONE == status) {			
			// Set before handleCharacteristicStatus, which needs this flag and a received random
			// number before it dispatches the next step.
			owner.notifyEnabled = true;
			owner.handleCharacteristicStatus(status);
		}		
	}

	@Override
	public void onConnected(LSDeviceGattService gattService) {
		// The first discovered service becomes the UUID for every command write, while the
		// protocol type is looked up from the whole service list.
		owner.serviceUuid = (UUID) gattService.getGattServices().get(0);
		owner.protocolType = ServiceRegistry.getInstance().getProtocolType(gattService.getGattServices());
		if(owner.protocolType!=null){
			owner.deviceInfo.setProtocolType(owner.protocolType.toString());	
			owner.handleConnectState(DeviceConnectState.CONNECTED_SUCCESS);	
			BleLog.log(this,"current discovered service-"+owner.serviceUuid+" ;protocol type-"+owner.protocolType ,3);
			DfuCommandType step = owner.nextCommand();
			owner.dispatchStep(step);
		}else{
			BleLog.log(this,"Error,failed to get device protocol..."+gattService.getGattServices().toString() ,1);
			// Without a protocol type there is no sequence to follow, so the connection is
			// cancelled.
			owner.handleDisconnect(DisconnectStatus.CANCEL);
		}
	}

	@Override
	public void onDeviceReady(String macAddress) {
		owner.resetConnection();
		
	}

	@Override
	public void onConnectionStateChange(String macAddress, DeviceConnectState status) {
		owner.handleConnectState(status);
		if (DeviceConnectState.DISCONNECTED == status) {
			// A disconnect the worker asked for ends the sync; an unexpected one while a connect
			// request exists is reported as abnormal and handled below.
			if (owner.isDisconnectRequested()) {
				owner.handleDisconnect(DisconnectStatus.REQUEST);				
				owner.stopSync();
			} else if (owner.connectRequest != null) {				
				String deail = owner.getLogDetail();
				LogManager.getInstance().reportEvent(owner.deviceAddress, LogReportType.Abnormal_Disconnect, true, deail, null);
				owner.closeConnection();		
				// Pro(A3)
				/*
				 * for pro(a3),when write cmd ,it will occur disconnect status.
				 */
				if (ProtocolType.A3_3 == owner.protocolType && owner.currentCommand == DfuCommandType.WRITE_START_MEASURE_COMMAND_TO_DEVICE) {
					// Message code 1 reaches SyncWorker.handleMessage and reports a
					// start-measuring result of true to the listener.
					Message measuringMessage = owner.handler.obtainMessage();
					measuringMessage.arg1 = 1;
					measuringMessage.obj = true;
					owner.handler.sendMessage(measuringMessage);
				}
				
				// If upload processing was already reached, the drop is treated as the end of the
				// work and the worker reports itself finished.
				if (DfuCommandType.PROCESSING_UPLOADED_RESULTS == owner.currentCommand) {					
					owner.handleDisconnect(DisconnectStatus.REQUEST);
					owner.stopSync();	
					owner.getBusinessCallback().onWorkerFinished(owner.deviceInfo, owner);
				} else {
					// FREE is needed because connect() refuses any other state; timeoutTask is
					// posted to run 5000 ms later.
					owner.syncState = SyncState.FREE;
					owner.handler.postDelayed(owner.timeoutTask, 5000L);
				}
			}

		}

	}

	@Override
	public void onValueParsed(UUID service, UUID characteristic, byte[] value) {
		// The first byte selects the handling, so null or empty values are dropped.
		if (value == null || value.length == 0) {
			return;
		}
		if (value[0] == (byte) 0xa1) {
			BleLog.log(this,"receive push data(0xa1) random\u2014"+HexConverter.toHexString(value),3);
			// The worker copies bytes 1 to 4 and may dispatch the next step if notifications are
			// already enabled.
			owner.storeRandomNumber(value);			
			
		} else if(value[0] == (byte) 0xc0){
			BleLog.log(this,"receive push data(0xc0) user info\u2014"+HexConverter.toHexString(value),3);
			WeightUserInfo weightUserInfo = PacketParser.parseWeightUserInfo(value);	
			if(owner.getBusinessCallback()!=null){
				owner.getBusinessCallback().onWeightUserInfoReceived(owner.deviceInfo, weightUserInfo,PacketProfile.A3_PRODUCT_USER_INFO);	
			}
		} else {
			// Any other first byte is measurement data, sent to the handler with code 2, where the
			// delayed disconnect is pushed back and the packet is parsed.
			BleLog.log(this,"measurement data is being uploaded." ,3);
			HandlerMessage measureMessage = new HandlerMessage();
			measureMessage.setCharacteristicName(characteristic);
			measureMessage.setData(value);
			Message handlerMessage = owner.handler.obtainMessage();
			handlerMessage.arg1 = 2;
			handlerMessage.obj = measureMessage;
			owner.handler.sendMessage(handlerMessage);
		}	
		
	}
}
