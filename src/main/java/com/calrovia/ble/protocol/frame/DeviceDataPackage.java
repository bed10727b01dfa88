/*
 * Holds the fields of one device data package as plain state that is set and read through
 * accessors. No validation or parsing links the fields, apart from getCommandId. Frame-level
 * values (serial numbers, lengths, a CRC string), the packet command, a verified flag and decoded
 * content bytes sit beside a second group of fields (checksum, command, data and payload lengths,
 * packet count, id and index, payload, XOR key). toString does not print that second group.
 */
package com.calrovia.ble.protocol.frame;

import java.util.Arrays;

public class DeviceDataPackage {
	private String commandVersion;
	private String packetSerialNumber;
	private int totalPacketLength;
	private int frameSerialNumber;
	private int frameLength;
	private String data;
	private String crc32Value;
	
	private String packetCommand;
	/**
	 * This only holds whatever setVerified was given; nothing in this class derives it from
	 * crc32Value or checksum.
	 */
	private boolean verified;
	private int frameCount;
	private int dataType;
	/**
	 * The array is stored and returned by reference, so changes a caller makes after
	 * setContentData, or through the array from getContentData, show up in this object.
	 */
	private byte[] contentData;
	/**
	 * Starts false, so a package counts as a non-acknowledgement until setAckPacket(true) is
	 * called.
	 */
	private boolean ackPacket = false;
	private String checksum;
	private String command;
	private int dataLength;
	private int packetCount;
	private String packetId;
	private int packetIndex;
	private String payload;
	private int payloadLength;
	/**
	 * Kept only as a string; nothing in this class applies it to data or payload.
	 */
	private String xorKey;
	public void setTotalPacketLength(int totalPacketLength) {
		this.totalPacketLength = totalPacketLength;
	}
	public void setPacketCommand(String packetCommand) {
		this.packetCommand = packetCommand;
	}
	public void setAckPacket(boolean ackPacket) {
		this.ackPacket = ackPacket;
	}
	public void setContentData(byte[] contentData) {
		this.contentData = contentData;
	}
	public boolean isAckPacket() {
		return ackPacket;
	}
	public String getPacketCommand() {
		return packetCommand;
	}
	
	public void setFrameSerialNumber(int frameSerialNumber) {
		this.frameSerialNumber = frameSerialNumber;
	}
	public void setPacketSerialNumber(String packetSerialNumber) {
		this.packetSerialNumber = packetSerialNumber;
	}
	public void setVerified(boolean verified) {
		this.verified = verified;
	}
	public String getPacketSerialNumber() {
		return packetSerialNumber;
	}
	public void setFrameLength(int frameLength) {
		this.frameLength = frameLength;
	}
	public void setData(String data) {
		this.data = data;
	}
	public int getTotalPacketLength() {
		return totalPacketLength;
	}
	public void setFrameCount(int frameCount) {
		this.frameCount = frameCount;
	}
	public void setCrc32Value(String crc32Value) {
		this.crc32Value = crc32Value;
	}
	public int getFrameSerialNumber() {
		return frameSerialNumber;
	}
	public void setDataType(int dataType) {
		this.dataType = dataType;
	}
	public void setCommandVersion(String commandVersion) {
		this.commandVersion = commandVersion;
	}
	public int getFrameLength() {
		return frameLength;
	}

	public String getData() {
		return data;
	}
	public String getCrc32Value() {
		return crc32Value;
	}

	public boolean isVerified() {
		return verified;
	}
	public int getFrameCount() {
		return frameCount;
	}

	public String getCommandVersion() {
		return commandVersion;
	}


	public int getDataType() {
		return dataType;
	}
	public byte[] getContentData() {
		return contentData;
	}
	
	
	public String getChecksum() {
		return checksum;
	}
	public void setChecksum(String checksum) {
		this.checksum = checksum;
	}
	public void setChecksumValid(boolean checksumValid) {
	}
	public String getCommand() {
		return command;
	}
	public void setCommand(String command) {
		this.command = command;
	}
	public int getDataLength() {
		return dataLength;
	}
	public void setDataLength(int dataLength) {
		this.dataLength = dataLength;
	}
	public int getPacketCount() {
		return packetCount;
	}
	public void setPacketCount(int packetCount) {
		this.packetCount = packetCount;
	}
	public String getPacketId() {
		return packetId;
	}
	public void setPacketId(String packetId) {
		this.packetId = packetId;
	}
	public int getPacketIndex() {
		return packetIndex;
	}
	public void setPacketIndex(int packetIndex) {
		this.packetIndex = packetIndex;
	}
	public String getPayload() {
		return payload;
	}
	public void setPayload(String payload) {
		this.payload = payload;
	}
	public int getPayloadLength() {
		return payloadLength;
	}
	public void setPayloadLength(int payloadLength) {
		this.payloadLength = payloadLength;
	}
	public String getXorKey() {
		return xorKey;
	}
	public void setXorKey(String xorKey) {
		this.xorKey = xorKey;
	}
	/**
	 * The packet command read as a hex number, e.g. "2711" is 10001.
	 */
	public int getCommandId() {
		// Throws NumberFormatException when packetCommand is null, is not hex, or exceeds the int
		// range, as "FFFFFFFF" does.
		return Integer.parseInt(packetCommand, 16);
	}
	
	@Override
	public String toString() {
		// contentData is printed element by element through Arrays.toString, which gives "null"
		// when it was never set. Checksum, command, dataLength, packetCount, packetId,
		// packetIndex, payload, payloadLength and xorKey are left out.
		return "DeviceDataPackage{" +
				"commandVersion='" + commandVersion + '\'' +
				", packetSerialNumber='" + packetSerialNumber + '\'' +
				", totalPacketLength=" + totalPacketLength +
				", frameSerialNumber=" + frameSerialNumber +
				", frameLength=" + frameLength +
				", data='" + data + '\'' +
				", crc32Value='" + crc32Value + '\'' +
				", packetCommand='" + packetCommand + '\'' +
				", isVerified=" + verified +
				", frameCount=" + frameCount +
				", dataType=" + dataType +
				", contentData=" + Arrays.toString(contentData) +
				", isAckPacket=" + ackPacket +
				'}';
	}
}
