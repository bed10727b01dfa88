/*
 * Listens to the parser for a DeviceSyncWorker. Wi-Fi scan and connect events are passed to
 * SyncManager's wifi callback when one is registered. Every parsed frame except an ack is
 * acknowledged on the ack characteristic, stored as the worker's pendingFrame, and then routed by
 * its hex command id. Ack frames go to onAckResult.
 */
package com.calrovia.ble.protocol.worker.sync;

import static com.calrovia.ble.protocol.ProtocolConstants.DEVICE_A6_WRITE_ACK_UUID;
import static com.calrovia.ble.protocol.stack.DfuCommandType.WRITE_UTC_TIME;

import com.calrovia.ble.bean.WifiInfo;
import com.calrovia.ble.bean.constant.WifiState;
import com.calrovia.ble.business.log.BleLog;
import com.calrovia.ble.business.sync.SyncManager;
import com.calrovia.ble.protocol.frame.DeviceDataPackage;
import com.calrovia.ble.protocol.parser.CommandCode;
import com.calrovia.ble.protocol.parser.FrameParser;
import com.calrovia.ble.protocol.parser.ParseListener;
import com.calrovia.ble.protocol.stack.DfuCommandType;
import com.calrovia.ble.tools.HexConverter;

class WifiSyncCallback extends ParseListener {

	final DeviceSyncWorker worker;

	WifiSyncCallback(DeviceSyncWorker worker) {
		super();
		this.worker = worker;
	}

	@Override
	public void onWifiApFound(String ssid, byte[] bssid, int authMode, int rssi, int status) {
		WifiInfo wifiInfo = new WifiInfo();
		wifiInfo.setSsid(ssid);
		wifiInfo.setBssid(bssid);
		wifiInfo.setAuthMode(authMode);
		wifiInfo.setRssi(rssi);
		wifiInfo.setStatus(status);
		if (SyncManager.getInstance().getWifiCallback() != null) {
			SyncManager.getInstance().getWifiCallback().onReceiveWifiScanResult(wifiInfo);
		}
	}
	
	@Override
	public void onConnectStatus(int state) {
		if (SyncManager.getInstance().getWifiCallback() != null) {
			// A state of 0 maps to CONNECTED, and any other value maps to DISCONNECTED.
			SyncManager.getInstance().getWifiCallback().onReceiveWifiConnectState(state == 0 ? WifiState.CONNECTED : WifiState.DISCONNECTED);
		}
	}
	

	@Override
	public void onWifiScanFinished() {
		if (SyncManager.getInstance().getWifiCallback() != null) {
			SyncManager.getInstance().getWifiCallback().onReceiveWifiScanEnd();
		}
	}
	
	@Override
	public void onConnectResult(int state, String errorInfo) {
		if (SyncManager.getInstance().getWifiCallback() != null) {
			SyncManager.getInstance().getWifiCallback().onReceiveWifiConfigInfo(state, errorInfo);
		}
	}

	@Override
	public void onFrameParsed(String mac, DeviceDataPackage packet) {
		if (packet == null) {
			return;
		}
		BleLog.log(this, "A6 Packet=" + packet.toString(), 3);

		if (packet.isAckPacket()) {
			// The sliced bytes are reversed before being converted to an int.
			byte[] data = HexConverter.sliceBytes(packet.getData(), 8);
			int result = HexConverter.bytesToInt(HexConverter.reverseBytes(data));
			worker.onAckResult(result);
			return;
		}

		// every non-ack frame is acknowledged before it is handled
		byte[] ackPacket = worker.packetParser.buildSwitchCommand(true);
		worker.writeCharacteristic(ackPacket, DEVICE_A6_WRITE_ACK_UUID);

		// pendingFrame is stored before routing, because DeviceSyncCallback reads it when
		// notifications are enabled to decide whether to continue to WRITE_AUTH_RESPONSE.
		worker.pendingFrame = packet;
		// The id is parsed as hex, so "1000" gives 4096 and "1100" gives 4352. These are the two
		// values checked below.
		int commandId = Integer.parseInt(packet.getPacketCommand(), 16);
		if (commandId == 7) {
			worker.onInitDataReceived(packet);
		} else if (commandId == 9) {
			worker.onRegisterResponse(packet);
		} else if (commandId == 2) {
			worker.onSettingResponse(packet);
		} else if (commandId == CommandCode.ScaleDataSyncResp || commandId == CommandCode.BloodPressureDataSyncResp) {
			worker.dispatchDataFrame(packet);
		} else {
			if (commandId == 4096) {
				worker.postFrameMessage(packet);
				return;
			}
			// Frame 4352 advances the flow only while WRITE_UTC_TIME is current. Otherwise it is
			// ignored.
			if (commandId == 4352) {
				if (worker.currentCommand == WRITE_UTC_TIME) {
					DfuCommandType next = worker.nextCommand();
					worker.executeAction(next);
				}
				return;
			}
			FrameParser.isCmdIdInRange(packet);
		}
	}
}
