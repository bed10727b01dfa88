package com.calrovia.ble.protocol.worker.sync;

import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.protocol.frame.FrameType;
import com.calrovia.ble.tools.HexConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Holds one outgoing write with its target. The content is split into hex chunks that receiveChunk
 * matches against incoming chunks.
 */
public class A6Packet {

	private byte[] content;

	private UUID service;

	private UUID characteristic;

	private int writeMode;

	private PacketProfile cmdCode;

	private FrameType responseType;

	/**
	 * 20 bytes fit one write under the default BLE ATT MTU of 23.
	 */
	private int chunkSize = 20;
	private List expectedChunks = new ArrayList();

	private List receivedChunks = new ArrayList();
	
	public A6Packet(byte[] content, UUID service, UUID characteristic, int writeMode, PacketProfile cmdCode,
			FrameType frameType) {
		this.content = content;
		this.service = service;
		this.characteristic = characteristic;
		this.writeMode = writeMode;
		this.cmdCode = cmdCode;
		this.responseType = frameType;
		String hex = HexConverter.bytesToHex(content);
		// split the hex content into chunks of at most chunkSize bytes
		int currentIndex = 0;
		// For example, 45 bytes give chunks of 20, 20 and 5 bytes (40, 40 and 10 hex characters).
		// Empty content gives no chunks.
		while (currentIndex < content.length) {
			int bytesToCopy = Math.min(this.chunkSize, content.length - currentIndex);
			String packet = hex.substring(currentIndex * 2, currentIndex * 2 + bytesToCopy * 2);
			expectedChunks.add(packet);
			currentIndex = currentIndex + bytesToCopy;
		}
	}

	/**
	 * Completes only when the received count equals the expected count and each expected chunk
	 * matches a distinct received one, in any order. The received list is cleared on completion;
	 * when it reaches the expected count without completing, its oldest chunk is dropped.
	 */
	public boolean receiveChunk(byte[] packet) {
		String hexChunk = HexConverter.bytesToHex(packet);
		receivedChunks.add(hexChunk);
		boolean isComplete = false;
		if (receivedChunks.size() == expectedChunks.size()) {
			List tempList = new ArrayList(receivedChunks);
			for (Object chunk : expectedChunks) {
				for (Object rc : tempList) {
					if (((String) chunk).equals(rc)) {
						tempList.remove(rc);
						// Breaking right after remove consumes a single matching copy and avoids
						// ConcurrentModificationException.
						break;
					}
				}
			}
			if (tempList.size() == 0)
				isComplete = true;
		}
		if (isComplete)
			receivedChunks.clear();
		else if (receivedChunks.size() >= expectedChunks.size() && !receivedChunks.isEmpty())
			receivedChunks.remove(0);
		return isComplete;
	}

	public byte[] getContent() {
		return content;
	}

	public UUID getService() {
		return service;
	}

	public UUID getCharacteristic() {
		return characteristic;
	}

	public int getWriteMode() {
		return writeMode;
	}

	public PacketProfile getCmdCode() {
		return cmdCode;
	}

	public FrameType getResponseType() {
		return responseType;
	}

	@Override
	public String toString() {
		return "A6Packet [content=" + content + ", service=" + service + ", characteristic=" + characteristic
				+ ", writeMode=" + writeMode + ", cmdCode=" + cmdCode + ", responseType=" + responseType + "]";
	}

}
