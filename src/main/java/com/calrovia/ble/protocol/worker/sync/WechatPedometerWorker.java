/*
 * Handles WeChat pedometer frames on top of WeightScaleWorker. The hex frame is converted to bytes
 * and decoded, and the first two characters of the decoded text select a packet profile. Known
 * profiles are answered with confirm responses and then reported to the callback along with the
 * decoded text.
 */
package com.calrovia.ble.protocol.worker.sync;

import android.content.Context;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.business.log.BleLog;
import com.calrovia.ble.protocol.frame.FrameType;
import com.calrovia.ble.protocol.protobuf.WechatProtocolCodec;
import com.calrovia.ble.tools.HexConverter;

import java.util.ArrayList;
import java.util.List;

public class WechatPedometerWorker extends WeightScaleWorker {

	public WechatPedometerWorker(String mac, LsDeviceInfo deviceInfo, Context mContext) {
		super(mac, deviceInfo, mContext);
	}
	
	@Override
	protected void handleWechatData(String textResult, String sequence) {
		byte[] bytes = HexConverter.hexStringToBytes(textResult);

		// These default to empty, so parseProfile gets "" when the hex conversion returns null or
		// decoding yields nothing.
		String decodedStr = "";
		String profileType = "";
		if (bytes != null) {
			decodedStr = WechatProtocolCodec.decodeWechatPayload(bytes);
			if (decodedStr != null && !decodedStr.equals("")) {
				// Only the first two characters of the decoded text choose the profile. A decoded
				// string shorter than two characters is not handled here.
				profileType = decodedStr.substring(0, 2);
			}
		}
		List<String> responses = new ArrayList<String>();
		PacketProfile packetProfile = WechatProtocolCodec.parseProfile(profileType);
		// The glucose branch and the supported-profile branch act the same way. Responses go out
		// before the callback check, so the device is confirmed even when no callback is set.
		if (PacketProfile.GLUCOSE_METER_98 == packetProfile) {
			responses = WechatProtocolCodec.buildResponses(sequence, true, profileType);
			sendResponses(responses, FrameType.RESPONSE_WECHAT_DATA_CONFIRM);
			if (getCallback() == null) {
				return;
			}
		} else if (!WechatProtocolCodec.isSupportedProfile(packetProfile)) {
			BleLog.log(this, "Error,failed to parse wechat pedometer data..." + textResult, 1);
			return;
		} else {
			responses = WechatProtocolCodec.buildResponses(sequence, true, profileType);
			sendResponses(responses, FrameType.RESPONSE_WECHAT_DATA_CONFIRM);
			if (getCallback() == null) {
				return;
			}
		}
		getCallback().onWechatDataReceived(deviceInfo, decodedStr, packetProfile);
	}

}
