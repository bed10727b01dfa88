package com.calrovia.ble.bean.constant;

/**
 * Weight unit; the command is the byte written to the scale.
 */
public enum UnitType {
	UNIT_KG(0), UNIT_LB(1), UNIT_ST(2);

	private final int command;

	UnitType(int command) {
		this.command = command;
	}

	public int getCommand() {
		return command;
	}
}
