package com.calrovia.ble.protocol.parser;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.tools.HexConverter;

import java.io.ByteArrayOutputStream;
import java.util.UUID;

/**
 * Joins the notifications of a WeChat (AirSync) device into whole packets: a packet starts with
 * 0xFE and its bytes 2-3 give its total length. Each whole packet goes to the listener's
 * onTextResult as upper-case hex.
 */
public class WechatDataParser extends DataParser {

	private final String address;
	private final ParseListener listener;
	private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

	public WechatDataParser(LsDeviceInfo device, ParseListener listener) {
		this.address = device == null ? null : device.getMacAddress();
		this.listener = listener;
	}

	@Override
	public synchronized void processData(UUID characteristicUuid, byte[] data, String extras) {
		if (data == null || data.length == 0) {
			return;
		}
		if (buffer.size() == 0 && (data[0] & 0xFF) != 0xFE) {
			return;
		}
		buffer.write(data, 0, data.length);
		byte[] received = buffer.toByteArray();
		if (received.length < 4) {
			return;
		}
		int length = (received[2] & 0xFF) << 8 | (received[3] & 0xFF);
		if (received.length < length) {
			return;
		}
		buffer.reset();
		buffer.write(received, length, received.length - length);
		byte[] packet = new byte[length];
		System.arraycopy(received, 0, packet, 0, length);
		if (listener != null) {
			listener.onTextResult(address, HexConverter.bytesToHex(packet));
		}
	}
}
