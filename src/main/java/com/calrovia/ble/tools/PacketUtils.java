package com.calrovia.ble.tools;

import com.calrovia.ble.bean.constant.PacketProfile;

/**
 * Pedometer (A5) packets.
 */
public final class PacketUtils {

	private PacketUtils() {
	}

	/** A packet that opens a group starts with packet id 0x10nn; the others start with their index. */
	public static boolean isHeaderPacket(byte[] packet) {
		return packet != null && packet.length >= 2 && packet[0] == 0x10;
	}

	/** The profile of a command code; EXCEPTION for a code no profile has. */
	public static PacketProfile toPacketProfile(int code) {
		PacketProfile profile = PacketProfile.getPacketCmd(code);
		return profile == PacketProfile.UNKNOWN ? PacketProfile.EXCEPTION : profile;
	}
}
