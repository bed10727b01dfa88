package com.calrovia.ble.bean.kchiing;

import com.calrovia.ble.bean.DeviceMessage;

/**
 * A reminder message for Kchiing pedometers; its data is sent in 20-byte commands.
 */
public class KReminder extends DeviceMessage {
}
