/*
 * Holds two int tables, indexed by enum ordinal, that map selected PacketProfile and ProtocolType
 * constants to case numbers counting up from 1, so code can branch on a small fixed int for each
 * constant. A slot for a constant that is not listed keeps the default value 0.
 */
package com.calrovia.ble.protocol;

import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.ProtocolType;

/**
 * Ordinal lookup tables used when switching over PacketProfile and ProtocolType.
 */
class ProtocolSwitchMaps {
	/**
	 * The table is sized to PacketProfile.values().length, so every ordinal is a valid index; the
	 * five A6 weight push profiles map to 1 through 5, and every other profile reads 0.
	 */
	static final int[] $SwitchMap$com$calrovia$ble$bean$constant$PacketProfile = new int[PacketProfile.values().length];
	static final int[] $SwitchMap$com$calrovia$ble$bean$constant$ProtocolType;

	static {
		// Each assignment has its own guard: if a named constant is missing from the enum at run
		// time, the NoSuchFieldError is swallowed and that slot stays 0. Class initialisation does
		// not fail, and the remaining entries are still filled in.
		try {
			$SwitchMap$com$calrovia$ble$bean$constant$PacketProfile[PacketProfile.PUSH_USER_INFO_TO_WEIGHT_FOR_A6.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$calrovia$ble$bean$constant$PacketProfile[PacketProfile.PUSH_TIME_TO_WEIGHT_FOR_A6.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$calrovia$ble$bean$constant$PacketProfile[PacketProfile.PUSH_TARGET_TO_WEIGHT_FOR_A6.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$calrovia$ble$bean$constant$PacketProfile[PacketProfile.PUSH_UNIT_TO_WEIGHT_FOR_A6.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$calrovia$ble$bean$constant$PacketProfile[PacketProfile.PUSH_CLEAR_DATA_TO_WEIGHT_FOR_A6.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		// The ProtocolType table is allocated only after the PacketProfile entries are set. It
		// maps sixteen types to 1 through 16, for example A6 to 14 and STANDARD to 16; a type not
		// listed, such as WECHAT_WEIGHT_SCALE, reads 0.
		$SwitchMap$com$calrovia$ble$bean$constant$ProtocolType = new int[ProtocolType.values().length];
		try {
			$SwitchMap$com$calrovia$ble$bean$constant$ProtocolType[ProtocolType.A2.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$calrovia$ble$bean$constant$ProtocolType[ProtocolType.A3.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$calrovia$ble$bean$constant$ProtocolType[ProtocolType.A4.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$calrovia$ble$bean$constant$ProtocolType[ProtocolType.GENERIC_FAT.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$calrovia$ble$bean$constant$ProtocolType[ProtocolType.GLUCOSE_METER_PROTOCOL.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$calrovia$ble$bean$constant$ProtocolType[ProtocolType.KITCHEN_PROTOCOL.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$calrovia$ble$bean$constant$ProtocolType[ProtocolType.BLOOD_PRESSURE_COMMAND_START_PROTOCOL.ordinal()] = 7;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$calrovia$ble$bean$constant$ProtocolType[ProtocolType.A3_1.ordinal()] = 8;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$calrovia$ble$bean$constant$ProtocolType[ProtocolType.WECHAT_PEDOMETER.ordinal()] = 9;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$calrovia$ble$bean$constant$ProtocolType[ProtocolType.A5.ordinal()] = 10;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$calrovia$ble$bean$constant$ProtocolType[ProtocolType.UPGRADE.ordinal()] = 11;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$calrovia$ble$bean$constant$ProtocolType[ProtocolType.APOLLO_UPGRADE.ordinal()] = 12;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$calrovia$ble$bean$constant$ProtocolType[ProtocolType.A3_3.ordinal()] = 13;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$calrovia$ble$bean$constant$ProtocolType[ProtocolType.A6.ordinal()] = 14;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$calrovia$ble$bean$constant$ProtocolType[ProtocolType.WECHAT_GLUCOSE_METER.ordinal()] = 15;
		} catch (NoSuchFieldError e) {
		}
		try {
			$SwitchMap$com$calrovia$ble$bean$constant$ProtocolType[ProtocolType.STANDARD.ordinal()] = 16;
		} catch (NoSuchFieldError e) {
		}
	}
}
