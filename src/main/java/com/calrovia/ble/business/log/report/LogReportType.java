/*
 * Categories that BusinessLogger and LogManager attach to log lines; LogManager counts
 * Reconnect_Message and Upgrade_Message as busy-link types.
 */
package com.calrovia.ble.business.log.report;

/**
 * Category of a log line.
 */
public enum LogReportType {
	Warning_Message, Program_Exception, Callback_Message, Operating_Msg, Data_Parse, Receive_Data, Read_Character,
	Write_Response, Gatt_Message, Gatt_Services, Discover_Service, Connect_State_Change, Connect_Timeout,
	Abnormal_Disconnect, Reconnect_Message, Cancel_Reconnect, Pair_Results, Push_Message, Message_Remind, Upgrade_Message
}
