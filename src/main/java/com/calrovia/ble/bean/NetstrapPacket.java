package com.calrovia.ble.bean;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A packet of a Wi-Fi device's configuration channel: command id and payload length (both 16 bit
 * little endian), then the payload. Several packets may come back to back.
 */
public class NetstrapPacket {

	private int cmdId;
	private String ssid;
	private byte[] bssid;
	private int authMode;
	private int rssi;
	private int status;
	private int connectStatus;

	/**
	 * Payloads: 0x1000 access point found (SSID length, SSID, 6-byte BSSID, auth mode, signed rssi,
	 * status); 0x1001 scan finished (none); 0x1002 connect status (status); 0x1007 connect result
	 * (status, SSID). A truncated packet ends the list.
	 */
	public static List<NetstrapPacket> decodePacket(byte[] data) {
		List<NetstrapPacket> packets = new ArrayList<NetstrapPacket>();
		ByteBuffer buffer = ByteBuffer.wrap(data == null ? new byte[0] : data).order(ByteOrder.LITTLE_ENDIAN);
		while (buffer.remaining() >= 4) {
			NetstrapPacket packet = new NetstrapPacket();
			packet.cmdId = buffer.getShort() & 0xFFFF;
			int length = buffer.getShort() & 0xFFFF;
			if (length > buffer.remaining()) {
				break;
			}
			byte[] payload = new byte[length];
			buffer.get(payload);
			if (packet.cmdId == 0x1000 && length > 0 && length >= (payload[0] & 0xFF) + 10) {
				int ssidLength = payload[0] & 0xFF;
				packet.ssid = new String(payload, 1, ssidLength, StandardCharsets.UTF_8);
				packet.bssid = Arrays.copyOfRange(payload, 1 + ssidLength, 7 + ssidLength);
				packet.authMode = payload[7 + ssidLength] & 0xFF;
				packet.rssi = payload[8 + ssidLength];
				packet.status = payload[9 + ssidLength] & 0xFF;
			} else if ((packet.cmdId == 0x1002 || packet.cmdId == 0x1007) && length > 0) {
				packet.connectStatus = payload[0] & 0xFF;
				packet.ssid = new String(payload, 1, length - 1, StandardCharsets.UTF_8);
			}
			packets.add(packet);
		}
		return packets;
	}

	public int getCmdId() {
		return cmdId;
	}

	public String getSsid() {
		return ssid;
	}

	public byte[] getBssid() {
		return bssid;
	}

	public int getAuthMode() {
		return authMode;
	}

	public int getRssi() {
		return rssi;
	}

	public int getStatus() {
		return status;
	}

	public int getConnectStatus() {
		return connectStatus;
	}
}
