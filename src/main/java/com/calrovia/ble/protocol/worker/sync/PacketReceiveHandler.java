/*
 * Turns frames from a packet parser into actions on one SyncWorker2. Verified data frames go to
 * the worker and are posted to its handler. Verified login requests move the authentication step
 * forward. Frames that fail verification get a reply sent under the same serial number. Each
 * callback reads and writes the worker's fields directly, so it shares that state with the
 * worker's other callbacks.
 */
package com.calrovia.ble.protocol.worker.sync;

import android.os.Message;

import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.business.log.BleLog;
import com.calrovia.ble.protocol.CommandBuilder;
import com.calrovia.ble.protocol.frame.DeviceDataPackage;
import com.calrovia.ble.protocol.frame.FrameType;
import com.calrovia.ble.protocol.parser.ParseListener;
import com.calrovia.ble.protocol.stack.DfuCommandType;

import java.util.Collection;

class PacketReceiveHandler extends ParseListener
{

	/**
	 * Worker whose state every callback reads and updates; it is set once, in the constructor.
	 */
	final SyncWorker2 syncWorker;
	
	PacketReceiveHandler(SyncWorker2 worker)
	{
		super();
		syncWorker = worker;
	}

	@Override
	public void onFrameParsed(String userId, DeviceDataPackage currentFrame)
	{
		if (currentFrame != null)
		{

			BleLog.log(this, "receive data package=" + currentFrame.toString(), 3);
			// The command version is saved before branching because both paths use it; the error
			// path needs it to encode its reply.
			syncWorker.commandVersion = currentFrame.getCommandVersion();
			String command = currentFrame.getPacketCommand();
			String index = currentFrame.getPacketSerialNumber();
			if (currentFrame.isVerified())
			{
				// The worker processes the frame first. The frame is then posted to the worker's
				// handler with arg1 set to 1, so later handling runs on that handler's looper
				// thread.
				syncWorker.handleA5DataPackage(currentFrame);
				Message msg = syncWorker.handler.obtainMessage();
				msg.arg1 = 1;
				msg.obj = currentFrame;
				syncWorker.handler.sendMessage(msg);
			}
			else
			{
				BleLog.log(this, "Error! failed to receive data packet...reason crc error.", 1);
				// The reply pairs status "00" with the received command. It is wrapped with the
				// frame's serial number so the device can match the reply to the frame it sent.
				byte[] crcErrorPacket = CommandBuilder.buildConcatPacket("00", command);
				byte[] data = syncWorker.packetParser.convertData(index, crcErrorPacket, syncWorker.commandVersion);
				syncWorker.sendPacket(data, false, PacketProfile.PACKET_RESPONSE_COMMAND, FrameType.RESPONSE_A5_DATA_CONFIRM);

			}
		}

	}

	@Override
	public void onFramesCollected(String deviceId, Collection<DeviceDataPackage> packets)
	{
		if (packets != null)
		{

			// Batches of collected frames are only logged here; nothing else is done with them.
			BleLog.log(this, "PedometerProtocolHandler Warning....receive untreated packet" + packets.toString(), 3);
		}
	}

		@Override
	public void onFrameRequest(String deviceId, DeviceDataPackage currentFrame)
	{
		// Without a login request, authentication cannot go on, so the connection is cleaned up
		// with CANCEL.
		if (currentFrame == null)
		{
			BleLog.log(this, "Error ,failed to parse login request package=" + currentFrame, 3);
			syncWorker.cleanupConnection(DisconnectStatus.CANCEL);
			return;
		}
		// The frame is kept on the worker so the error branch below, and later steps, can read its
		// serial number and command version.
		syncWorker.currentFrame = currentFrame;
		syncWorker.commandVersion = syncWorker.currentFrame.getCommandVersion();
		if (currentFrame.isVerified())
		{
			BleLog.log(this, "receive login request package=" + currentFrame.toString(), 3);
			syncWorker.authReceived = true;
			// The sequence moves forward only when the connection is up and the last step was
			// enabling indications; otherwise only authReceived records the request. If the next
			// command is anything other than WRITE_AUTH_RESPONSE, the order is broken and the
			// connection is cancelled.
			if (syncWorker.connectFlag && syncWorker.currentCommand == DfuCommandType.SET_INDICATE_FOR_CHARACTERISTICS)
			{
				syncWorker.currentCommand = syncWorker.nextCommand();
				if (syncWorker.currentCommand == DfuCommandType.WRITE_AUTH_RESPONSE)
				{
					syncWorker.handleWorkStep(syncWorker.currentCommand);

				}
				else
				{
					syncWorker.cleanupConnection(DisconnectStatus.CANCEL);
					return;
				}

			}

		}
		else
		{
			BleLog.log(this, "Error,failed to receive auth request packet...reason crc error", 1);
			// On a failed check, an init packet with "00" and the frame's command version is built
			// and sent back as RESPONSE_A5_AUTH under the request's serial number.
			byte[] crcErrorPacket = CommandBuilder.buildInitPacket("00", syncWorker.commandVersion);
			String index = syncWorker.currentFrame.getPacketSerialNumber();
			byte[] packet = syncWorker.packetParser.convertData(index, crcErrorPacket, syncWorker.commandVersion);
			syncWorker.sendPacket(packet, false, PacketProfile.PACKET_RESPONSE_COMMAND, FrameType.RESPONSE_A5_AUTH);

		}
	}

	@Override
	public void onFrameUpdate(String deviceId, DeviceDataPackage packet)
	{
		// Null updates are ignored; other updates go to the worker's wechat response handling.
		if (packet == null) return;
		syncWorker.handleWechatResponse(packet);
	}
	
	

}
