package com.calrovia.ble.bean;

/**
 * One day of a weather forecast.
 */
public class PedometerWeatherFuture {
	private WeatherState weatherState;
	private int temperature1;
	private int temperature2;
	private int aqi;

	public WeatherState getWeatherState() {
		return weatherState;
	}

	public int getTemperature1() {
		return temperature1;
	}

	public int getTemperature2() {
		return temperature2;
	}

	public int getAqi() {
		return aqi;
	}

	/**
	 * Weather of a forecast day; the command is its code on the device.
	 */
	public enum WeatherState {
		SUNNY(0), CLOUDY(1), RAIN(2), SNOW(3);

		private final int command;

		WeatherState(int command) {
			this.command = command;
		}

		public int getCommand() {
			return command;
		}
	}
}
