package com.calrovia.ble.bean;

/**
 * Automatic sport recognition switch of a pedometer (walking and running are recognised without
 * the user starting a sport mode).
 */
public class PedometerAutoRecognition {

	/** The recognised sports, with the code the device uses for each. */
	public enum RecognitionType {
		WALKING(1), RUNNING(2);

		private final int command;

		RecognitionType(int command) {
			this.command = command;
		}

		public int getCommand() {
			return command;
		}
	}

	private RecognitionType type;
	private boolean enable;

	public RecognitionType getType() {
		return type;
	}

	public boolean isEnable() {
		return enable;
	}
}
