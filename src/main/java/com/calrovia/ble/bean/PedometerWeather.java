/*
 * Bundles a weather forecast for a pedometer: an update time and a list of daily entries.
 */
package com.calrovia.ble.bean;

import java.util.List;

/**
 * Weather forecast for a pedometer.
 */
public class PedometerWeather {
	private int updateTime;
	/**
	 * May be null; the getter returns the list itself.
	 */
	private List<PedometerWeatherFuture> weatherFutures;

	public int getUpdateTime() {
		return updateTime;
	}

	public List<PedometerWeatherFuture> getWeatherFutures() {
		return weatherFutures;
	}
}
