/*
 * Turns GATT events for one pairing session into steps of the DevicePairWorker flow, keeping no
 * state of its own: workflow, handler, pending writes and results all live on the worker. A
 * successful connect runs the first step, and finished characteristic reads or enables advance the
 * flow. Notifications go to the worker's packet parser. Writes are matched against the head of the
 * pending-write queue to arm a resend. A disconnect ends in user cancel, success, a
 * Bluetooth-closed failure or a reconnect, depending on the worker's state and current step.
 */
package com.calrovia.ble.protocol.worker.pair;

import com.calrovia.ble.bean.DeviceFeature;
import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.business.SyncState;
import com.calrovia.ble.business.log.LogManager;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.protocol.ProtocolConstants;
import com.calrovia.ble.protocol.frame.FrameType;
import com.calrovia.ble.protocol.stack.DfuCommandType;
import com.calrovia.ble.protocol.worker.WorkerCallback;
import com.calrovia.ble.protocol.worker.sync.A6Packet;
import com.calrovia.ble.system.BluetoothStateManager;
import com.calrovia.ble.system.gatt.common.LSDeviceGattService;
import com.calrovia.ble.tools.BleFormatUtils;
import com.calrovia.ble.tools.HexConverter;

import java.util.UUID;

class PairGattCallback extends WorkerCallback {
	final DevicePairWorker worker ;
	PairGattCallback(DevicePairWorker worker){
		this.worker = worker ;
	}
	@Override
	public void onConnected(LSDeviceGattService service) {
		worker.dispatchConnectState( DeviceConnectState.CONNECTED_SUCCESS);
		// The step after connection is whatever nextStep reports for the current workflow, so the
		// flow starts here rather than in the connect request.
		worker.runFlowStep(worker.nextStep()) ; 
	}

	@Override
	public void resetTimeout(String mac) {   
		// Removing before posting keeps at most one pending timeout, restarted at 180000 ms (3
		// minutes); once reconnectCount is non-zero the running timer is left alone, so reconnect
		// attempts do not extend it.
		if(worker.handler != null && worker.reconnectCount == 0){ 
			worker.handler.removeCallbacks(worker.timeoutRunnable);
			worker.handler.postDelayed(worker.timeoutRunnable, 180000L);
		}
	}

	@Override
	public void onConnectStateChanged(String mac, DeviceConnectState state) {
		worker.dispatchConnectState(state) ;
		if (DeviceConnectState.DISCONNECTED == state) {
			// A cancelled session reports FAILED_USER_CANCEL and resets instead of reconnecting.
			if(worker.isCancelled()){ 
				worker.failPairing(DisconnectStatus.REQUEST,PairResult.FAILED_USER_CANCEL);
				worker.resetWorkState() ; 
			}else{
				// With a null gatt nothing more is done, so a later disconnect event after
				// closeGatt has already run is ignored here.
				if(worker.gatt != null){
					worker.closeGatt();
					// Only a drop while PAIRING is logged as abnormal and answered; drops in other
					// sync states just close the gatt.
					if(SyncState.PAIRING == worker.syncState){ 
						LogManager.getInstance().report(worker.deviceAddress, LogReportType.Abnormal_Disconnect, true, worker.getLogData(), null);  
						switch(worker.workflow){
						// A drop during the WRITE_DISCONNECT step is reported as SUCCESS rather
						// than retried.
						case WRITE_DISCONNECT:
							worker.notifyPairResult(worker.deviceInfo, PairResult.SUCCESS);
							break;
						default:
							// With Bluetooth off a reconnect cannot succeed, so the failure is
							// reported instead.
							if(!BluetoothStateManager.getInstance().isEnabled()){
								worker.notifyPairResult(worker.deviceInfo,PairResult.FAILED_BLUETOOTH_CLOSE);
							}else{
								worker.reconnect() ;
							}
							break ;
							
						} 
					}
				}
			} 
		}
	}

	@Override
	public void onCharacteristicChanged(UUID service, UUID characteristic,	byte data[]) {  
		worker.packetParser.handleReceivedData(characteristic, data);
	}

	@Override
	public void onCharacteristicDone(CharacteristicStatus status,boolean success, UUID service, UUID characteristic) {
		DfuCommandType commandType = null ;
		// READ_DONE advances only in the READ_DEVICE_INFO step; a READ_DONE in any other step
		// falls through to continueFlow.
		if(CharacteristicStatus.READ_DONE == status && DfuCommandType.READ_DEVICE_INFO == worker.workflow){
			String msg = "Read device info complete, deviceInfo=" + worker.deviceInfo ;
			worker.printLogMessage(worker.getGeneralLogInfo(worker.deviceInfo.getMacAddress(), msg, LogReportType.Warning_Message,null, true));  
			commandType = worker.nextStep() ;  
		} else if (CharacteristicStatus.ENABLE_DONE == status){
			String msg = "enable character complete" ;
			worker.printLogMessage(worker.getGeneralLogInfo(worker.deviceInfo.getMacAddress(), msg, LogReportType.Warning_Message,null, true));  
			// The flag is set before nextStep is asked, so the choice of step can already see the
			// enabled state.
			worker.characteristicsEnabled = true ;
			commandType = worker.nextStep() ;
		} else{
			worker.continueFlow();
			return ;
		}
		// Both branches that reach here have assigned commandType, since every other status
		// returns above.
		worker.runFlowStep(commandType); 
	}

	@Override
	public void onCharacteristicWrite(UUID service, UUID characteristic, byte[] data, FrameType type) {
		String msg = "onCharacteristicWrite workflow:" + worker.workflow +",serice uuid:" + BleFormatUtils.toUuidString(service) + ",characteristic uuid:" + BleFormatUtils.toUuidString(characteristic);
		worker.printLogMessage(worker.getGeneralLogInfo(worker.deviceAddress, msg, LogReportType.Warning_Message,null, true));  
		// handleFlow runs for every write, ACK writes included, before any tracking.
		worker.handleFlow();
		if(!characteristic.equals(ProtocolConstants.DEVICE_A6_WRITE_ACK_UUID)){ // writes to the ACK characteristic are not tracked
			// peek leaves the packet queued, so ResendWriteTask later resends this same packet.
			A6Packet packet = worker.pendingWrites.peek() ;
			if(packet == null)
				return ; 
			// When receiveChunk reports the packet complete, a resend is armed for 3000 ms;
			// PairPacketHandler calls cancelResend on any reply frame, so only an unanswered
			// packet is written again.
			if (packet.receiveChunk(data)) { 
				String log = "write command completed, 3s resend" ;
				worker.printLogMessage(worker.getGeneralLogInfo(worker.deviceAddress, log, LogReportType.Warning_Message,null, true)); 
				worker.handler.postDelayed(worker.resendRunnable ,3000);// resend if timeout
			}  
		}
	}

	@Override
	public void onCharacteristicRead(UUID service, UUID characteristic, byte[] data) {  
		// Device-info service reads are stored by the worker and the flow continues; the feature
		// characteristic builds the DeviceFeature before the next step runs; reads from any other
		// characteristic are ignored.
		if(ProtocolConstants.DEVICEINFO_SERVICE_UUID.equals(service)){
			worker.handleCharacteristic(service, characteristic, data);
			worker.continueFlow();
		}else if(ProtocolConstants.DEVICE_A6_INFO_FEATURE_CHARACTERISTIC_UUID.equals(characteristic)){
			worker.deviceFeature = new DeviceFeature(data, service) ;
			worker.runFlowStep(worker.nextStep()) ;   
			String msg = "R<<feature<< " + HexConverter.toHexString(data) + ",feature=" + worker.deviceFeature ;
			worker.printLogMessage(worker.getGeneralLogInfo(worker.deviceAddress, msg, LogReportType.Read_Character, BleFormatUtils.toUuidString(characteristic),true));  
		} 
	}
  
}
