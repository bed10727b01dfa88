package com.calrovia.ble.tools;

/**
 * Upgrade progress.
 */
public final class ProgressUtils {

	private ProgressUtils() {
	}

	/** Percentage of frames sent. */
	public static int computeProgress(int totalFrames, int index) {
		return MathUtils.getPercentage(totalFrames, index);
	}
}
