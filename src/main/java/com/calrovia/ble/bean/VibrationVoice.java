package com.calrovia.ble.bean;

/**
 * Vibration and beep settings of a scale.
 */
public class VibrationVoice {

	private boolean vibration;
	private boolean voice;

	/**
	 * The setting packet: operate-product command 0x40, then the two switches.
	 */
	public byte[] getBytes() {
		return new byte[] { 0x40, (byte) (vibration ? 1 : 0), (byte) (voice ? 1 : 0) };
	}
}
