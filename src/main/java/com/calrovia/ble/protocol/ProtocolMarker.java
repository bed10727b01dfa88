/*
 * Empty class with no fields or methods.
 */
package com.calrovia.ble.protocol;

public class ProtocolMarker {
}
