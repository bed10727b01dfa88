package com.calrovia.ble.bean.constant;

/**
 * Remote control request sent by a pedometer.
 */
public enum RemoteControlCmd {
	Unknown, PlayMusic, PauseMusic, NextMusic, PreviousMusic, TakePictures, PhoneLocation, EmergencyAlarm;
}
