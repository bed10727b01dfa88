/*
 * Carries one reply received over BLE: the service and characteristic UUIDs, the command profile
 * and frame type it answers, a write mode, and the reply as a hex string plus its decoded bytes.
 * setResponseData is the single place where the string, its length and its byte form are kept in
 * step.
 */
package com.calrovia.ble.protocol.frame;

import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.tools.BleFormatUtils;
import com.calrovia.ble.tools.HexConverter;

import java.util.UUID;

public class ResponsePacket {

	private UUID serviceUuid;
	private UUID characteristicUuid;
	private String responseData;
	private int length;
	private PacketProfile cmdCode;
	private FrameType responseType;
	private int writeMode;
	private byte[] responseBytes;
	public FrameType getResponseType() {
		return responseType;
	}
	public void setWriteMode(int writeMode) {
		this.writeMode = writeMode;
	}
	public void setCmdCode(PacketProfile cmdCode) {
		this.cmdCode = cmdCode;
	}
	public void setResponseType(FrameType responseType) {
		this.responseType = responseType;
	}
	/**
	 * Runs under the object lock, as do the characteristic and response-data accessors, so
	 * getResponseData never sees a half-finished update. getResponseBytes takes no lock.
	 */
	public synchronized void setResponseData(String responseData) {
		this.responseData = responseData;
		// length counts hex characters, not bytes: "0A1B" gives 4 but decodes to 2 bytes.
		if(responseData != null)
            length = responseData.length();
		// Null or empty input skips decoding, so responseBytes keeps whatever an earlier call left
		// there.
		if(responseData != null && responseData.length() > 0)
            responseBytes = HexConverter.decodeHex(responseData.toCharArray());
	}
	public void setServiceUuid(UUID serviceUuid) {
		this.serviceUuid = serviceUuid;
	}
	public int getWriteMode() {
		return writeMode;
	}
	public synchronized void setCharacteristicUuid(UUID characteristicUuid) {
		this.characteristicUuid = characteristicUuid;
	}
	public PacketProfile getCmdCode() {
		return cmdCode;
	}
	public synchronized UUID getCharacteristicUuid() {
		return characteristicUuid;
	}
	public synchronized String getResponseData() {
		return responseData;
	}
	
	public byte[] getResponseBytes() {
        return responseBytes;
    }
	
	@Override
	public String toString() {
		return "ResponsePacket [serviceUUID=" + BleFormatUtils.formatUuid(serviceUuid) + ", writeCharacter="
				+ BleFormatUtils.formatUuid(characteristicUuid) + ", responseData=" + responseData
				+ ", length=" + length + ", cmdCode=" + cmdCode
				+ ", responseType=" + responseType + ", writeMode=" + writeMode
				+ "]";
	}
	 
}
