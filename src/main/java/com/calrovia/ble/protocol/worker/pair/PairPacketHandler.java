/*
 * Receives frames decoded by the worker's packet parser and drives the pairing steps from their
 * command codes. Register, bind and unbind results are converted to ints on the worker. The
 * workflow advances or the next step runs, and positive or negative ACKs are written. Login
 * requests supply the auth string from which the device ID is built. Every frame that reaches the
 * parser cancels the pending resend, whether or not its CRC checks.
 */
package com.calrovia.ble.protocol.worker.pair;

import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.business.log.BleLog;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.protocol.frame.DeviceDataPackage;
import com.calrovia.ble.protocol.parser.ParseListener;
import com.calrovia.ble.protocol.stack.DfuCommandType;
import com.calrovia.ble.tools.HexConverter;

import java.util.Collection;

class PairPacketHandler extends ParseListener {
	final DevicePairWorker worker ;
	PairPacketHandler(DevicePairWorker worker){
		this.worker = worker ;
	}
	@Override
	public void onFrameParsed(String mac, DeviceDataPackage dataPkg) {
		if (dataPkg == null)
			return;
		// commandVersion is taken before verification, so even a frame that fails CRC updates it.
		worker.commandVersion = dataPkg.getCommandVersion();
		String command = dataPkg.getPacketCommand() ;
		// Cancelled before the CRC check: any reply, good or bad, stops the 3 s resend armed after
		// a write.
		worker.cancelResend() ;  
		if(dataPkg.isVerified()){ 
			// The command is a hex string, e.g. "1F" gives 31; a non-hex string throws
			// NumberFormatException here.
			int cmd = Integer.parseInt(command,16) ;
			if(cmd == PacketProfile.DEVICE_REGISTE_RESULT.getCommndValue()){ 
				// The register result is ACKed whatever the current step.
				worker.writeAck(true);
				if(worker.workflow == DfuCommandType.RECEIVE_REGISTER_RESULT){
					String register = dataPkg.getData() ;
					register = HexConverter.extractHex(register, 8); 
					worker.registerResult = HexConverter.bytesToInt(HexConverter.hexToBytes(register)) ;
				}else if(worker.workflow == DfuCommandType.WRITE_REGISTER){
					// In WRITE_REGISTER the workflow is only moved on, not run; the next frame or
					// event acts on the new step.
					worker.workflow = worker.nextStep() ;
				}else{ 
					String msg = "Error! failed to receive registe data err! reason currentWorkingflow err," + String.valueOf(worker.workflow);
					worker.printLogMessage(worker.getGeneralLogInfo(worker.deviceInfo.getMacAddress(),msg,LogReportType.Warning_Message,null,true)) ;

				}
			}else if(cmd ==PacketProfile.DEVICE_A6_BIND_RESULT.getCommndValue()){ 
				String bindResult = dataPkg.getData() ;
				bindResult = HexConverter.extractHex(bindResult, 8);
				worker.bindResult = HexConverter.bytesToInt(HexConverter.hexToBytes(bindResult)) ;
				// The two checks are not exclusive: if nextStep turns WRITE_BIND_NOTICE into
				// RECEIVE_BIND_RESULT, the following step runs in this same call.
				if(worker.workflow ==DfuCommandType.WRITE_BIND_NOTICE ){
					worker.workflow = worker.nextStep() ;
				} 
				if(worker.workflow ==DfuCommandType.RECEIVE_BIND_RESULT){
					worker.runFlowStep(worker.nextStep()) ;
				}
			}else if(cmd ==  PacketProfile.DEVICE_A6_SETTING_CALLBACK.getCommndValue()){ 
				// Forcing RECEIVE_BIND_RESULT makes a later bind result frame run the next step
				// directly.
				worker.workflow =DfuCommandType.RECEIVE_BIND_RESULT ;
				worker.writeAck(true) ;
			}else if(cmd ==  PacketProfile.DEVICE_A6_UNBIND_RESULT.getCommndValue()){ 
				String unbindResult = dataPkg.getData() ;
				unbindResult = HexConverter.extractHex(unbindResult, 8);
				worker.unbindResult = HexConverter.bytesToInt(HexConverter.hexToBytes(unbindResult)) ;
				if(worker.workflow ==DfuCommandType.WRITE_UNBIND_NOTICE ){
					worker.workflow = worker.nextStep() ;
				}
				worker.writeAck(true) ;
			} 
		}else{
			// An unverified frame is answered with a negative ACK so the device can send it again.
			BleLog.log(this, "Error! failed to receive data packet...reason crc error.",1); 
			worker.writeAck(false); 
		} 
	}

	@Override
	public void onFramesCollected(String mac, Collection collectedFrames) {
		// Frames collected without a dedicated handler are only logged.
		if (collectedFrames != null){
			String log = "PedometerProtocolHandler Warning....receive untreated packet" + collectedFrames.toString() ;
			BleLog.log(this,log, 3);
		}
	}
	@Override
	public void onFrameRequest(String mac, DeviceDataPackage dataPkg) { 
		if (dataPkg == null) {
			String msg = "Error ,failed to parse login request package=" + dataPkg;
			BleLog.log(this, msg, 3) ;
			// A null login request ends pairing with CANCEL and FAIL.
			worker.failPairing(DisconnectStatus.CANCEL, PairResult.FAIL);
			return;
		}
		worker.frameBuilder = dataPkg ;
		worker.commandVersion = worker.frameBuilder.getCommandVersion();
		worker.cancelResend(); 
		if (dataPkg.isVerified()) {
			String msg = "receive login request package=" + dataPkg.toString() ;
			 BleLog.log(this,msg, 3) ;
			// Characters 4 to 15 of the data, 12 hex digits or 6 bytes, are XORed with the device
			// address to form the device ID; data shorter than 16 characters throws
			// StringIndexOutOfBoundsException.
			worker.authString = dataPkg.getData().substring(4, 16);
			String deviceId = worker.xorHexAddress(worker.authString, worker.deviceAddress);
			worker.deviceInfo.setDeviceId(deviceId);
			worker.authFlow = true ;
			// In RECEIVE_AUTH the request is ACKed; in RECEIVE_REGISTER_RESULT the next step runs;
			// in any other step the auth data is only stored.
			if (worker.workflow == DfuCommandType.RECEIVE_AUTH)
				worker.writeAck(true);
			else if (worker.workflow == DfuCommandType.RECEIVE_REGISTER_RESULT) {
				worker.runFlowStep(worker.nextStep());
			}
		} else {
			BleLog.log(this, "Error,failed to receive auth request packet...reason crc error",1);  
			worker.writeAck(false);
		}
	}  
	
}
