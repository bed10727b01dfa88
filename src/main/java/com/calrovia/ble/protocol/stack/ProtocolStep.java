package com.calrovia.ble.protocol.stack;

import com.calrovia.ble.business.ota.FirmwareFileParser;

import java.util.ArrayList;

/**
 * One queued step of a worker's flow and the bytes it writes, if any.
 */
public class ProtocolStep {

	private final DfuCommandType command;
	private byte[] commandBytes;
	private ArrayList<byte[]> packets;

	public ProtocolStep(DfuCommandType command, byte[] commandBytes) {
		this.command = command;
		this.commandBytes = commandBytes;
	}

	public DfuCommandType getCommand() {
		return command;
	}

	public byte[] getCommandBytes() {
		return commandBytes;
	}

	public void setData(byte[] commandBytes) {
		this.commandBytes = commandBytes;
		this.packets = null;
	}

	/** The step's bytes in packets of at most 20 bytes, to be taken off one by one as they are sent. */
	public ArrayList<byte[]> getPackets() {
		if (packets == null && commandBytes != null) {
			packets = new ArrayList<byte[]>(FirmwareFileParser.toFrames(commandBytes));
		}
		return packets;
	}

	@Override
	public String toString() {
		return String.valueOf(command);
	}
}
