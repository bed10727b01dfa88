/*
 * Kinds of pedometer packet; the parser picks one per notification from its characteristic.
 */
package com.calrovia.ble.protocol.parser;

enum PackageType {
    UNKNOWN,
    LOGIN_REQUEST_PACKAGE, //登录请求
    MEASURE_DATA_PACKAGE; //测量数据
}
