/*
 * Applies the connection's handler messages to the shared BLEConnection state, in posting order on
 * the handler's Looper thread. Message what 1 starts the notification queue. What 2 carries a
 * response status in arg1 and the raw packet in obj, and updates recording, live streaming,
 * history and alert state and calls the matching callbacks. What 3 reports a segment event. Every
 * arg1 other than 201 resets the static resend counter after its branch.
 */
package com.cynenix.micms.connection;

import android.os.Handler;
import android.os.Message;

import com.cynenix.micms.R;
import com.cynenix.micms.connection.packets.PacketBuilder;
import com.cynenix.micms.util.ByteUtils;
import com.cynenix.micms.util.DateUtils2;
import com.cynenix.micms.util.EcgConstants;
import com.cynenix.micms.util.PrefsManager;

import java.util.Calendar;

class BleMessageHandler extends Handler {
    final BLEConnection connection;

    BleMessageHandler(BLEConnection connection) {
        this.connection = connection;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // Posted by GattEventReceiver once discoverCharacteristics succeeds on the
                // discovered services.
                connection.bleService.startNotificationQueue(connection.notifyCharacteristics, true);
                break;
            case 2:
                switch (message.arg1) {
                    case 202:
                        // The packet is built from the current clock and kept as lastCommand
                        // before it is written, so a later 201 resends this same packet.
                        connection.lastCommand = PacketBuilder.buildTimePacket(Calendar.getInstance());
                        connection.writeCommand(connection.lastCommand);
                        break;
                    case 203:
                        if (connection.startRecordCallback != null)
                            connection.startRecordCallback.Success();
                        // The start date and time go to preferences. sampleCount and sessionOffset
                        // are zeroed so RecordTimeTask reports from zero.
                        PrefsManager.getInstance().put(EcgConstants.RECORD_DATE_KEY, DateUtils2.today());
                        PrefsManager.getInstance().put(EcgConstants.RECORD_TIME_KEY, DateUtils2.currentTime());
                        connection.successResult.setSampling(true);
                        connection.sampleCount = 0;
                        connection.sessionOffset = 0;
                        connection.notifyConnectResult(0, "");
                        break;
                    case 204:
                        // Zeroes both values that RecordTimeTask adds together, so the next
                        // reported offset starts at zero.
                        connection.sampleCount = 0;
                        connection.segmentCounter = 0;
                        connection.successResult.setSampling(false);
                        EcgConstants.headerValues[16] = DateUtils2.formatDateTime(null);
                        if (connection.stopRecordCallback != null)
                            connection.stopRecordCallback.Success();

                        connection.notifyConnectResult(0, "");
                        break;
                    case 205:
                        if (connection.startLiveCallback != null)
                            connection.startLiveCallback.Success();

                        // receivingData must be true before startSampleThread. QueueDrainTask
                        // waits while it is false and drains only while it stays true.
                        connection.receivingData = true;
                        connection.successResult.setReceivingData(connection.receivingData);
                        connection.startSampleThread();
                        connection.notifyConnectResult(0, "");
                        break;
                    case 206:
                        if (connection.stopLiveCallback != null) {
                            connection.stopLiveCallback.Success();
                        }

                        // Clearing receivingData ends QueueDrainTask's drain loop at its next
                        // check.
                        connection.receivingData = false;
                        connection.successResult.setReceivingData(false);
                        break;

                    case 207:
                        // Bytes 5 to 8 are read unconditionally, so a packet shorter than 9 bytes
                        // throws ArrayIndexOutOfBoundsException.
                        byte[] responseData = ((byte[]) message.obj);
                        //先计算数量
                        byte[] countRaw = new byte[]{responseData[5], responseData[6], responseData[7], responseData[8]};
                        // The count is stored before any pending flag is checked, so
                        // historicalDataCount is overwritten even by device-info and device-state
                        // replies.
                        connection.historicalDataCount = ByteUtils.bytesToInt(countRaw);
                        //对于类型做 响应处理

                        if (connection.deviceInfoPending) {
                            // Flags are checked in the order device info, history count, device
                            // state. The first one set is cleared and handled, so one response
                            // answers at most one pending query. If none is set, nothing more
                            // happens.
                            connection.deviceInfoPending = false;
                            connection.handleDeviceStatus(responseData);
                            break;
                        }
                        if (connection.historyCountQueryPending) {
                            connection.historyCountQueryPending = false;
                            if (connection.historicalCountListener != null) {
                                connection.historicalCountListener.historicalDataCount(connection.historicalDataCount);
                            }

                            break;
                        }

                        if (connection.deviceStateQueryPending) {
                            connection.deviceStateQueryPending = false;
                            connection.handleRecordInfo(responseData);
                        }
                        break;

                    case 208:
                        if (connection.historicalDataCallback != null)
                            connection.historicalDataCallback.Success();

                        break;
                    case 210:
                        if (connection.startAlertCallback != null)
                            connection.startAlertCallback.onSuccess();
                        break;
                    case 211:
                        if (connection.stopAlertCallback != null)
                            connection.stopAlertCallback.onSuccess();
                        break;
                    case 201:
                        // sResendCount is static and shared by all connections. With values 0 and 1
                        // the command is resent, so the third 201 in a row reports -1. The return
                        // skips the reset below.
                        if (BLEConnection.sResendCount < 2) {
                            connection.writeCommand(connection.lastCommand);

                            BLEConnection.sResendCount++;
                            return;
                        }
                        BLEConnection.sResendCount = 0;
                        connection.notifyConnectResult(-1, connection.context.getString(R.string.ble_communication_fail));

                        return;
                }
                // Reached by every status except 201, including unlisted ones, so any other
                // response ends a run of resends.
                BLEConnection.sResendCount = 0;
                break;
            case 3:
                // What 3 carries no payload. The event is read from connection.segmentEvent when
                // the message is handled.
                connection.eventType = connection.segmentEvent.getEventType();
                // abnormalSavePending lets only one diagnoseResult through until it is cleared
                // elsewhere. Event types of 22 and above are never reported here.
                if (!connection.abnormalSavePending && connection.eventType < 22) {
                    connection.connectCallBack.diagnoseResult(connection.segmentEvent);
                    connection.abnormalSavePending = true;
                }
                break;
        }
    }
}
