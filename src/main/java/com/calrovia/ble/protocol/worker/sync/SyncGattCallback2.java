/*
 * Turns GATT events for one SyncWorker2 into steps of its protocol sequence. Service discovery
 * finds the protocol, builds the packet parser and command queue, and loads the characteristics to
 * enable. It then either starts the sync sequence or only sends wechat messages. Notifications are
 * routed by service UUID to the parser, the caller service or the message service. Write, read and
 * status callbacks mostly call resumeWork, or move currentCommand on with nextCommand and
 * handleWorkStep. While upgradeStatus is UPGRADING, notify, write and read events are logged and
 * dropped; push-command writes are still handled first.
 */
package com.calrovia.ble.protocol.worker.sync;

import android.os.Message;

import com.calrovia.ble.bean.constant.CallerServiceState;
import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.bean.constant.GattServiceType;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.bean.constant.RealtimeHeartRateDataSyncState;
import com.calrovia.ble.bean.constant.TimePeriod;
import com.calrovia.ble.business.log.BleLog;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.business.sync.SyncManager;
import com.calrovia.ble.message.common.MessageParser;
import com.calrovia.ble.protocol.CommandBuilder;
import com.calrovia.ble.protocol.ProtocolConstants;
import com.calrovia.ble.protocol.ProtocolFactory;
import com.calrovia.ble.protocol.ServiceRegistry;
import com.calrovia.ble.protocol.frame.FrameType;
import com.calrovia.ble.protocol.parser.DataParser;
import com.calrovia.ble.protocol.stack.ProtocolStackBuilder;
import com.calrovia.ble.protocol.stack.DfuCommandType;
import com.calrovia.ble.protocol.worker.WorkerCallback;
import com.calrovia.ble.system.gatt.common.GattMessage;
import com.calrovia.ble.system.gatt.common.LSDeviceGattService;
import com.calrovia.ble.tools.BleFormatUtils;
import com.calrovia.ble.tools.HexConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

class SyncGattCallback2 extends WorkerCallback
{

	/**
	 * Worker whose fields this callback changes; PacketReceiveHandler and UpgradeStateListener
	 * update the same worker fields.
	 */
	final SyncWorker2 syncWorker;
	
	SyncGattCallback2(SyncWorker2 worker)
	{
		super();
		syncWorker = worker;
	}

	@Override
	public void onCharacteristicStatusChange(CharacteristicStatus characteristicStatus, boolean success, UUID service, UUID characteristic)
	{
		// DISABLE_DONE, ENABLE_DONE and READ_DONE are passed to the worker. ENABLE_CHARACTERISTIC
		// is handled here, and only for the ANCS service. Every other status is ignored.
		if (CharacteristicStatus.DISABLE_DONE == characteristicStatus)
		{
			syncWorker.onCharacteristicStatus(characteristicStatus, service, characteristic);
		}
		else if (CharacteristicStatus.ENABLE_DONE == characteristicStatus)
		{
			syncWorker.onCharacteristicEnabled(characteristicStatus, service, characteristic);

		}
		else if (CharacteristicStatus.READ_DONE == characteristicStatus)
		{
			syncWorker.resumeWork();
		}
		else if (CharacteristicStatus.ENABLE_CHARACTERISTIC == characteristicStatus)
		{
			if (service != null && service.equals(ProtocolConstants.PEDOMETER_ANCS_SERVICE_UUID))
			{
				syncWorker.characteristicEnabled = true;
				// If no auth request has arrived and only the call service is in use, enabling
				// ANCS by itself completes the connection and the worker waits for data. Otherwise
				// the caller service, if one is set, is told it is available.
				if (!syncWorker.authReceived && syncWorker.gattServiceType == GattServiceType.CALL_SERVICE)
				{
					syncWorker.onConnectStateChanged(DeviceConnectState.CONNECTED_SUCCESS);
					syncWorker.currentCommand = DfuCommandType.WAITING_TO_RECEIVE_DATA;
				}
				else
				{
					if (syncWorker.getCallerService() != null) syncWorker.getCallerService().onCallerServiceStateChange(syncWorker.deviceId, CallerServiceState.AVAILABLE);
				}
			}

		}

	}

	@Override
	public void onServicesDiscovered(LSDeviceGattService device)
	{
		
		// The protocol is inferred from the discovered services. UNKNOWN cancels the connection
		// before any parser or queue is built.
		syncWorker.protocolType = ServiceRegistry.getInstance().parseProtocolType(device.getGattServices());
		if (syncWorker.protocolType == ProtocolType.UNKNOWN)
		{
			String message = "failed to parse device protocol,service=" + (device.getGattServices() == null ? "null" : device.getGattServices().toString());
			syncWorker.printLogMessage(syncWorker.getGeneralLogInfo(syncWorker.deviceId, message, LogReportType.Warning_Message, null, true));
			syncWorker.cleanupConnection(DisconnectStatus.CANCEL);
			return ;
		}
		syncWorker.deviceInfo.setProtocolType(syncWorker.protocolType.toString());
		// The parser is rebuilt on every discovery so it matches the protocol just detected.
		syncWorker.packetParser =  ProtocolFactory.getInstance().createParser(syncWorker.deviceInfo, syncWorker.parserCallback);
		// choose the command queue for the detected protocol
		if (ProtocolType.A5 == syncWorker.protocolType){
			
				// For A5 combined with a wechat-type pedometer protocol, the service type is
				// widened to ALL before the A5 stack is built.
				if (ProtocolType.WECHAT_CALL_PEDOMETER == syncWorker.wechatProtocol  || ProtocolType.WECHAT_PEDOMETER == syncWorker.wechatProtocol)
				{
					syncWorker.gattServiceType = GattServiceType.ALL;
					BleLog.log(this,"Warning,reset enable gatt service type  >>>>" +String.valueOf(syncWorker.gattServiceType),3);
				}
				syncWorker.commandQueue = ProtocolStackBuilder.buildProtocolStack(ProtocolType.A5);
			
			
		}
		else
		{
			// Every protocol other than A5 uses the WECHAT_PEDOMETER command stack.
			syncWorker.commandQueue = ProtocolStackBuilder.buildProtocolStack(ProtocolType.WECHAT_PEDOMETER);
		}
		BleLog.log(this,"Warning,reset the protocol process queue  >>>>", 3);
		// The device's enable list, filtered for the protocol, replaces whatever queue
		// processQueue held before.
		Queue<String> characteristicQueue = BleFormatUtils.toCharacteristicQueue(device.getEnableCharacteristics(), syncWorker.protocolType);
		syncWorker.processQueue.setQueue(characteristicQueue);
		String message = new StringBuilder().append("protocol=").append(syncWorker.protocolType)
				.append("; characteristics{").append(BleFormatUtils.queueToString(characteristicQueue)).append("}; type=").append(syncWorker.gattServiceType)
				.toString();
		syncWorker.printLogMessage(syncWorker.getGeneralLogInfo(syncWorker.deviceId, message,  LogReportType.Data_Parse, null, true));
		// Devices registered for sync start the command sequence with its first command. Other
		// devices only get wechat messages on A501 and FEC8, sent with the device's frame type.
		if (SyncManager.getInstance().isSyncDevice(syncWorker.deviceId))
		{
			DfuCommandType command = syncWorker.nextCommand();
			syncWorker.handleWorkStep(command);
		}
		else
		{
			List<String> characteristics = new ArrayList<String>();
			characteristics.add("A501");
			characteristics.add("FEC8");
			syncWorker.sendWechatMessages(characteristics, device.getFrameType());
		}

	}

	@Override
	public void onRestartRequest(String deviceId)
	{
		syncWorker.restartProtocol();
	}

	@Override
	public void onConnectionStateChange(String deviceId, DeviceConnectState state)
	{
		syncWorker.onConnectStateChanged(state);
		if (DeviceConnectState.DISCONNECTED == state)
		{
			// The reconnect counter is reset only once the time period has reached PERIOD_MAX;
			// reconnect is asked for on every disconnect either way.
			if (syncWorker.getTimePeriod() == TimePeriod.PERIOD_MAX)
			{
				syncWorker.resetReconnectCount();
			}
			syncWorker.reconnect();
		}

	}

	@Override
	public void onCharacteristicChange(UUID service, UUID characteristic, byte[] data)
	{
		// During an upgrade, notifications are only logged, so they never reach the protocol
		// parser.
		if (DeviceUpgradeStatus.UPGRADING == syncWorker.upgradeStatus)
		{
			String message = "undefine characteristic change event,status error >> " + syncWorker.upgradeStatus;
			syncWorker.printLogMessage(syncWorker.getSupperLogInfo(syncWorker.deviceId, message,LogReportType.Upgrade_Message, null, true));
			return;
		}

		DataParser dataParser = null;
		String serialNumber = null;
		// A5 notifications go to the packet parser with serial number "AA01". Wechat notifications
		// use the same parser with a null serial number.
		if (service.equals(ProtocolConstants.PEDOMETER_SERVICE_UUID_A5))
		{
			dataParser = syncWorker.packetParser;
			serialNumber = "AA01";
		}
		else if (service.equals(ProtocolConstants.STANDARD_HEART_RATE_SERVICE_UUID)){
			
			// Heart-rate bytes are passed on as hex text only while realtime sync is START;
			// otherwise the event is logged as a program exception.
			if (RealtimeHeartRateDataSyncState.START != syncWorker.heartRateSyncState)
			{
				String message = "failed to callback realtime heart rate data...";
				syncWorker.printLogMessage(syncWorker.getGeneralLogInfo(syncWorker.logTag, message, LogReportType.Program_Exception, null, true));
				return;

			}
			String text = HexConverter.toHexString(data);
			syncWorker.getCallerService().onRealtimeDataReceived(syncWorker.deviceInfo, text, service, characteristic);
			return;
		}
		else if (service.equals(ProtocolConstants.PEDOMETER_SERVICE_UUID_WECHAT))
		{
			dataParser = syncWorker.packetParser;

		}
		else if (service.equals(ProtocolConstants.PEDOMETER_ANCS_SERVICE_UUID))
		{
			// The byte at index 2 selects the call or message command. Masking with 0xff makes
			// 0xa0 compare as 160 instead of the signed byte value -96.
			int cmdId = data[2] & 0xff;
			if (cmdId == 0xa0)
			{
				String message = "request hang up now....";
				syncWorker.printLogMessage(syncWorker.getGeneralLogInfo(syncWorker.deviceId, message, LogReportType.Warning_Message, null, true));
				byte[] packet = CommandBuilder.buildPhoneCommandResponse(data, syncWorker.context);
				syncWorker.sendPacket(packet, true, PacketProfile.PACKET_RESPONSE_COMMAND, FrameType.RESPONSE_CALL_MESSAGE);
			}
			else if (cmdId == 0x04)
			{
				syncWorker.getMessageService().handleMessageRequest(syncWorker.deviceId, MessageParser.parse(data));
			}
			else if (cmdId == 0xa1)
			{
				// Each built response is sent, in array order, as its own call-message response.
				byte[][] packets = syncWorker.getMessageService().buildResponses(data);
				for (int index = 0; index < packets.length; index++)
				{
					syncWorker.sendPacket(packets[index], true, PacketProfile.PACKET_RESPONSE_COMMAND, FrameType.RESPONSE_CALL_MESSAGE);
				}
			}
			return;
		}
		else
		{
			return;
		}

		// This line is reached only for the A5 and wechat services; every other branch has already
		// returned.
		dataParser.processData(characteristic, data, serialNumber);

	}

	@Override
	public void onCharacteristicWrite(UUID service, UUID characteristic, byte[] data, FrameType frameType)
	{
		// Push-command writes go to the message service before the upgrade check, so they are
		// handled even during an upgrade.
		if (FrameType.RESPONSE_PUSH_COMMAND == frameType)
		{
			syncWorker.getMessageService().handlePushCommandWrite(syncWorker.deviceId, data, service, characteristic, syncWorker.commandVersion);
		}
		if (DeviceUpgradeStatus.UPGRADING == syncWorker.upgradeStatus)
		{
			String message = "undefine characteristic write event,status error >> " + syncWorker.upgradeStatus;
			syncWorker.printLogMessage(syncWorker.getSupperLogInfo(syncWorker.deviceId, message, LogReportType.Upgrade_Message, null, true));
			return;
		}
		if (service.equals(ProtocolConstants.PEDOMETER_SERVICE_UUID_A5))
		{
			// For A5, any write other than the auth response only resumes queued work. The auth
			// response write marks the connection successful and runs the next command.
			if (syncWorker.currentCommand != DfuCommandType.WRITE_AUTH_RESPONSE)
			{
				syncWorker.resumeWork();
				return;
			}
			syncWorker.onConnectStateChanged(DeviceConnectState.CONNECTED_SUCCESS);
			DfuCommandType command = syncWorker.nextCommand();
			syncWorker.handleWorkStep(command);

		}
		else if (service.equals(ProtocolConstants.PEDOMETER_SERVICE_UUID_WECHAT))
		{
			if (syncWorker.currentCommand != DfuCommandType.WRITE_AUTH_RESPONSE_FOR_WECHAT)
			{
				syncWorker.resumeWork();
				return;
			}
			// If the message returned by findGattMessage is itself a wechat auth response, work
			// resumes instead of the sequence moving forward.
			GattMessage gattMessage = syncWorker.findGattMessage(false);
			if (gattMessage != null && gattMessage.getDataPacket() != null && FrameType.RESPONSE_WECHAT_AUTH == gattMessage.getDataPacket().getResponseType())
			{
				syncWorker.resumeWork();
				return;
			}
			// The command always moves forward here. The init response is sent only if init was
			// already received; otherwise currentCommand keeps the new value for a later step.
			syncWorker.currentCommand = syncWorker.nextCommand();
			if (!syncWorker.initReceived)
				return;
			else
			{
				if (syncWorker.currentCommand == DfuCommandType.WRITE_INIT_RESPONSE_FOR_WECHAT)
				{
					syncWorker.handleWorkStep(syncWorker.currentCommand);
				}

			}

		}
		else if (service.equals(ProtocolConstants.PEDOMETER_ANCS_SERVICE_UUID))
		{
			syncWorker.resumeWork();

		}
	}

	@Override
	public void onCharacteristicRead(UUID service, UUID characteristic, byte[] data)
	{

		if (DeviceUpgradeStatus.UPGRADING == syncWorker.upgradeStatus)
		{
			String message = "undefine characteristic read event,status error >> " + syncWorker.upgradeStatus;
			syncWorker.printLogMessage(syncWorker.getSupperLogInfo(syncWorker.deviceId, message, LogReportType.Upgrade_Message, null, true));
			return;
		}
		// ANCS read results are posted to the handler with arg1 set to 3. Every read, from any
		// service, then resumes work.
		if (ProtocolConstants.PEDOMETER_ANCS_SERVICE_UUID.equals(service))
		{
			Message msg = syncWorker.handler.obtainMessage();
			msg.arg1 = 3;
			msg.obj = data;
			syncWorker.handler.sendMessage(msg);
		}
		syncWorker.resumeWork();

	}

}
