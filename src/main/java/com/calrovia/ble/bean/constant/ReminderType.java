/*
 * Reminder kinds, each carrying the number getValue returns, from 0 for a normal reminder to 3 for
 * sleep.
 */
package com.calrovia.ble.bean.constant;

/**
 * Kind of event reminder.
 */
public enum ReminderType {
	Normal(0), DrinkWater(1), AddMeal(2), Sleep(3);

	private final int value;

	ReminderType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
