package com.calrovia.ble.bean.constant;

/**
 * Switchable function of a pedometer; the command is the 16-bit code written with its switch.
 */
public enum DeviceFunctionType {
	LIFT_WRIST_POWER_SWITCH(0x01), MANUAL_EXERCISE_MODE(0x02), LOW_BATTERY_VIBRATION_REMINDER(0x03), HEARTBEAT(0x04), SCROLL_DISPLAY(0x05);

	public final int command;

	DeviceFunctionType(int command) {
		this.command = command;
	}
}
