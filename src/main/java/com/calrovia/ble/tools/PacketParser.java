package com.calrovia.ble.tools;

import com.calrovia.ble.bean.WeightUserInfo;

/**
 * Packets an A2/A3 scale notifies.
 */
public final class PacketParser {

	private PacketParser() {
	}

	/** User info (0xC0), in the layout UserInfoParser reads. */
	public static WeightUserInfo parseWeightUserInfo(byte[] data) {
		return UserInfoParser.parseUserInfo(data);
	}
}
