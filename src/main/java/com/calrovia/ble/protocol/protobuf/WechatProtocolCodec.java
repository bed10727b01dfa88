package com.calrovia.ble.protocol.protobuf;

import com.calrovia.ble.bean.PedometerAlarmClock;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.protocol.CommandBuilder;
import com.calrovia.ble.tools.HexConverter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The WeChat (AirSync) protocol of WeChat pedometers, scales and glucose meters. A packet is an
 * 8-byte header (0xFE, version 1, total length, command id, sequence number, each 2 bytes
 * big-endian) and a protobuf body. The device sends auth (10001), data (10002) and init (10003)
 * requests; the phone answers with 20001, 20002 and 20003 under the request's sequence number, and
 * pushes data with 30001. Packets are returned as hex strings; sequence numbers are hex too.
 */
public final class WechatProtocolCodec {

	private static final int RESP_AUTH = 20001;
	private static final int RESP_SEND_DATA = 20002;
	private static final int RESP_INIT = 20003;
	private static final int PUSH_RECV_DATA = 30001;

	private WechatProtocolCodec() {
	}

	// ---- answers to the device's requests ----

	/** AuthResponse: base_response {err_code 0}, an empty session key. */
	public static List<String> buildAuthResponse(String sequence) {
		return packet(RESP_AUTH, sequence, new byte[] {0x0A, 0x02, 0x08, 0x00, 0x12, 0x00});
	}

	public static List<String> decodeConfirmPackets(String sequence) {
		return buildAuthResponse(sequence);
	}

	public static List<String> buildResponsePackets(String sequence) {
		return buildAuthResponse(sequence);
	}

	public static List<String> buildLoginResponse(String sequence) {
		return buildAuthResponse(sequence);
	}

	/** InitResponse: base_response {err_code 0}, user id high and low 0. */
	public static List<String> buildInitResponse(String sequence) {
		return packet(RESP_INIT, sequence, new byte[] {0x0A, 0x02, 0x08, 0x00, 0x10, 0x00, 0x18, 0x00});
	}

	public static List<String> decodeInitPackets(String sequence) {
		return buildInitResponse(sequence);
	}

	/** SendDataResponse: base_response {err_code 0, or -1 on failure} and the data (hex) if any. */
	public static List<String> buildDataResponse(String sequence, boolean success, String dataHex) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		ByteArrayOutputStream base = new ByteArrayOutputStream();
		base.write(0x08);
		writeVarint(base, success ? 0 : -1L);
		writeField(body, 1, base.toByteArray());
		byte[] data = dataHex == null || dataHex.isEmpty() ? null : HexConverter.hexToBytes(dataHex);
		if (data != null) {
			writeField(body, 2, data);
		}
		return packet(RESP_SEND_DATA, sequence, body.toByteArray());
	}

	public static List<String> buildResponses(String sequence, boolean success, String dataHex) {
		return buildDataResponse(sequence, success, dataHex);
	}

	public static List<String> encodeResponse(String sequence, boolean success, String dataHex) {
		return buildDataResponse(sequence, success, dataHex);
	}

	/** The answer to an 8C frame, which confirms the push with the given code. */
	public static List<String> buildPushConfirmResponse(String sequence, boolean success, String command, String pushCode) {
		return buildDataResponse(sequence, success, command + pushCode);
	}

	// ---- pushes to the device ----

	/** RecvDataPush: an empty base_push and the data. */
	public static List<String> buildCallRemindPackets(byte[] data) {
		if (data == null) {
			return Collections.emptyList();
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		writeField(body, 1, new byte[0]);
		writeField(body, 2, data);
		return packet(PUSH_RECV_DATA, "0000", body.toByteArray());
	}

	/** The alarm clock packet (as CommandBuilder builds it) pushed to the device. */
	public static List<String> encodeAlarmClocks(boolean switchOn, List clocks) {
		return buildCallRemindPackets(CommandBuilder.buildAlarmClocksPacket(switchOn, (List<PedometerAlarmClock>) clocks));
	}

	/** Alarm clocks switched off. */
	public static List<String> buildDefaultAlarmClocks() {
		return encodeAlarmClocks(false, null);
	}

	/**
	 * A user profile for a data answer: the command, weight (kg x 100) and height (cm) as 2 bytes,
	 * the weekly step target as 4 bytes and the user id as 1 byte, all big-endian hex.
	 */
	public static String buildUserInfo(String command, float weight, float heightCm, int weekTargetSteps, int userId) {
		return command + String.format("%04X%04X%08X%02X", Math.round(weight * 100) & 0xFFFF, Math.round(heightCm) & 0xFFFF,
				weekTargetSteps, userId & 0xFF);
	}

	public static String buildUserInfoProfile(String command, float weight, float heightCm, int weekTargetSteps, int userId) {
		return buildUserInfo(command, weight, heightCm, weekTargetSteps, userId);
	}

	// ---- the device's data ----

	/** The data (field 2) of a SendDataRequest body, as upper-case hex; "" when it has none. */
	public static String decodeWechatPayload(byte[] body) {
		int index = 0;
		while (body != null && index < body.length) {
			int key = body[index++] & 0xFF;
			int wireType = key & 0x07;
			long[] value = readVarint(body, index);
			index = (int) value[1];
			if (wireType == 2) {
				int end = Math.min(body.length, index + (int) value[0]);
				if (key >> 3 == 2) {
					byte[] data = new byte[end - index];
					System.arraycopy(body, index, data, 0, data.length);
					return HexConverter.bytesToHex(data);
				}
				index = end;
			} else if (wireType != 0) {
				break;
			}
		}
		return "";
	}

	public static String bytesToHexString(byte[] body) {
		return decodeWechatPayload(body);
	}

	/** The profile of a data type (the hex of its first byte); UNKNOWN when empty or unknown. */
	public static PacketProfile parseProfile(String typeHex) {
		try {
			return typeHex == null || typeHex.isEmpty() ? PacketProfile.UNKNOWN : PacketProfile.getPacketCmd(Integer.parseInt(typeHex, 16));
		} catch (NumberFormatException e) {
			return PacketProfile.UNKNOWN;
		}
	}

	public static PacketProfile parsePacketProfile(String typeHex) {
		return parseProfile(typeHex);
	}

	/** Data of a known profile, which the SDK confirms and passes on. */
	public static boolean isSupported(PacketProfile profile) {
		return profile != null && profile != PacketProfile.UNKNOWN && profile != PacketProfile.EXCEPTION;
	}

	public static boolean isSupportedProfile(PacketProfile profile) {
		return isSupported(profile);
	}

	// ---- encoding ----

	private static List<String> packet(int command, String sequence, byte[] body) {
		int length = body.length + 8;
		int seq = sequence == null || sequence.isEmpty() ? 0 : Integer.parseInt(sequence, 16);
		byte[] packet = new byte[length];
		packet[0] = (byte) 0xFE;
		packet[1] = 0x01;
		putShort(packet, 2, length);
		putShort(packet, 4, command);
		putShort(packet, 6, seq);
		System.arraycopy(body, 0, packet, 8, body.length);
		List<String> packets = new ArrayList<String>();
		packets.add(HexConverter.bytesToHex(packet));
		return packets;
	}

	private static void putShort(byte[] target, int offset, int value) {
		target[offset] = (byte) (value >> 8);
		target[offset + 1] = (byte) value;
	}

	private static void writeField(ByteArrayOutputStream out, int field, byte[] value) {
		out.write(field << 3 | 2);
		writeVarint(out, value.length);
		out.write(value, 0, value.length);
	}

	private static void writeVarint(ByteArrayOutputStream out, long value) {
		while ((value & ~0x7FL) != 0) {
			out.write((int) (value & 0x7F) | 0x80);
			value >>>= 7;
		}
		out.write((int) value);
	}

	/** The varint at index and the index after it. */
	private static long[] readVarint(byte[] data, int index) {
		long value = 0;
		for (int shift = 0; index < data.length && shift < 64; shift += 7) {
			byte b = data[index++];
			value |= (long) (b & 0x7F) << shift;
			if ((b & 0x80) == 0) {
				break;
			}
		}
		return new long[] {value, index};
	}
}
