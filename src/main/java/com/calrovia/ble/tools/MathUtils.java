package com.calrovia.ble.tools;

/**
 * Small arithmetic helpers.
 */
public final class MathUtils {

	private MathUtils() {
	}

	/** current as a whole percentage of total (0 when total is 0). */
	public static int getPercentage(int total, int current) {
		return total <= 0 ? 0 : (int) (current * 100L / total);
	}
}
