package com.calrovia.ble.tools;

import com.calrovia.ble.bean.WeightUserInfo;
import com.calrovia.ble.bean.constant.SexType;

/**
 * User info a scale notifies (0xC0): tag, user number, sex (1 male, 2 female), age, height (cm),
 * athlete flag, activity level, weight (0.01 kg, two bytes big endian).
 */
public final class UserInfoParser {

	private UserInfoParser() {
	}

	public static WeightUserInfo parseUserInfo(byte[] data) {
		WeightUserInfo userInfo = new WeightUserInfo();
		if (data == null || data.length < 9) {
			return userInfo;
		}
		userInfo.setProductUserNumber(data[1] & 0xFF);
		userInfo.setSex(data[2] == 2 ? SexType.FEMALE : SexType.MALE);
		userInfo.setAge(data[3] & 0xFF);
		userInfo.setHeight((data[4] & 0xFF) / 100f);
		userInfo.setAthlete(data[5] != 0);
		userInfo.setAthleteActivityLevel(data[6] & 0xFF);
		userInfo.setWeight(((data[7] & 0xFF) << 8 | (data[8] & 0xFF)) / 100f);
		return userInfo;
	}
}
