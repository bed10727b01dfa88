package com.calrovia.ble.bean;

/**
 * Measurement status flags of a blood pressure reading (the status bits of the Bluetooth blood
 * pressure measurement, also used by A6 cuffs).
 */
public class BPMeasurementStatus {

	private boolean bodyMovement;
	private boolean cuffTooLoose;
	private boolean irregularPulse;
	/** 0 pulse in range, 1 above the upper limit, 2 below the lower limit. */
	private int pulseRateRange;
	private boolean improperPosition;

	/**
	 * Bit 0 body movement, bit 1 cuff too loose, bit 2 irregular pulse, bits 3-4 pulse range, bit 5
	 * improper measurement position.
	 */
	public static BPMeasurementStatus parseA6Status(short flags) {
		BPMeasurementStatus status = new BPMeasurementStatus();
		status.bodyMovement = (flags & 0x01) != 0;
		status.cuffTooLoose = (flags & 0x02) != 0;
		status.irregularPulse = (flags & 0x04) != 0;
		status.pulseRateRange = (flags >> 3) & 0x03;
		status.improperPosition = (flags & 0x20) != 0;
		return status;
	}

	public boolean isIrregularPulse() {
		return irregularPulse;
	}

	@Override
	public String toString() {
		return "BPMeasurementStatus [bodyMovement=" + bodyMovement + ", cuffTooLoose=" + cuffTooLoose + ", irregularPulse="
				+ irregularPulse + ", pulseRateRange=" + pulseRateRange + ", improperPosition=" + improperPosition + "]";
	}
}
