/*
 * Holds the domain that BaseIotRequest reads; it is public and non-final, so it can be reassigned
 * at runtime.
 */
package com.calrovia.android.request;

public class IotConfig {
	public static String IOT_DOMAIN = "https://iot-api.health-cloud.example";
}
