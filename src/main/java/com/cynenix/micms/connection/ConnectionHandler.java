/*
 * Runs the serial protocol's steps on the handler's thread, reacting to message codes posted by
 * SerialPortConnection2 and its timer tasks. Error codes end the exchange through connection.fail
 * unless connection.success is already set. Response codes drive the next write, the retry counter
 * and the creation of the output file. Every write goes through the SerialPortConnection2
 * singleton. The command last sent, the retry count and the lengths live on the
 * SerialPortConnection passed in.
 */
package com.cynenix.micms.connection;

import android.os.Handler;
import android.os.Message;

import com.cynenix.micms.R;
import com.cynenix.micms.connection.packets.PacketBuilder;
import com.cynenix.micms.util.ByteUtils;
import com.cynenix.micms.util.FileStorage;

import java.io.IOException;

class ConnectionHandler extends Handler {

    final SerialPortConnection connection;
    ConnectionHandler(SerialPortConnection connection) {
        this.connection = connection;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Posted by write when no open device exists. Like the three error codes below, it is
            // ignored once the exchange has already succeeded.
            case 4010:
                if (this.connection.success) {
                    return;
                }
                this.connection.fail(this.connection.context.getString(R.string.sp_error_write));
                return;

            // This error code carries its own message text in msg.obj.
            case 4011:
                if (this.connection.success) {
                    return;
                }
                this.connection.fail((String) msg.obj);
                return;

            // 9001 comes from TimeoutTask when no complete frame arrived within the write timeout.
            case 9001:
                if (this.connection.success) {
                    return;
                } else {
                    this.connection.fail(this.connection.context.getString(R.string.sp_error_time_out));
                }
                return;

            // 4001 comes from readAvailableData when reconnecting after the device closed fails.
            case 4001:
                if (this.connection.success) {
                    return;
                } else {
                    this.connection.fail(this.connection.context.getString(R.string.sp_error_open_port));
                }
                return;
            // Sent by FrameResetTask after 300 ms with no data. The retry counter restarts, so the
            // alert gets a full three attempts.
            case 9002:
                this.connection.retryCount = 0;
                this.connection.command = PacketBuilder.cmdAlert;
                this.connection.postMessage(4002, 0, null);
                return;

            // Sent by parseFrame on a checksum failure. Unlike 9002 it keeps the retry count, so
            // repeated bad frames use up the same three attempts.
            case 9003:
                this.connection.command = PacketBuilder.cmdAlert;
                this.connection.postMessage(4002, -1, null);
                return;

            case 4002:
                // Resends the current command while fewer than three writes were made since the
                // last reset. For example, after 9002 sets the count to 0, writes happen at counts
                // 0, 1 and 2, and the fourth 4002 fails.
                if (3 > this.connection.retryCount) {
                    SerialPortConnection2.getInstance().write(this.connection.command);
                    ++this.connection.retryCount;
                } else {
                    this.connection.fail(this.connection.context.getString(R.string.sp_error_device_acho));
                }
                return;

            case 4003:
                this.connection.retryCount = 0;
                // arg1 is the upgrade state parseFrame saw when the frame arrived. For 4007 the
                // stop command goes out through case 4006 with the state set to 4008. Its reply
                // then arrives as 4003 with arg1 4008 and ends in succeed.
                if (msg.arg1 == 4007) {
                    this.connection.postMessage(4006, 4008, PacketBuilder.cmdStop);
                } else if (msg.arg1 == 4008
                        || msg.arg1 == 4009) {
                    this.connection.succeed();
                }
                return;

            case 4004:
                this.connection.retryCount = 0;
                byte[] payload = (byte[]) msg.obj;
                // The payload's bytes decode to the length of the data to come. Zero or less means
                // there is nothing to fetch, and that is handled as a 4003 with the same state.
                this.connection.totalLength = ByteUtils.toInt(payload);
                if (this.connection.totalLength > 0) {
                    this.connection.receivedLength = 0;
                    // The file suffix depends on the upgrade state carried in arg1.
                    this.connection.fileName = SerialPortConnection.preFileName + FileStorage.fileSuffix(msg.arg1);
                    try {
                        FileStorage.createFile(SerialPortConnection.filePath, this.connection.fileName);
                    } catch (IOException e) {
                        e.printStackTrace();
                        this.connection.fail(e.getMessage());
                        return;
                    }
                    this.connection.command = PacketBuilder.cmdHistory;
                    SerialPortConnection2.getInstance().write(this.connection.command);
                } else {
                    this.connection.postMessage(4003, msg.arg1, null);
                }
                return;

            case 4005:
                this.connection.command = PacketBuilder.cmdRead;
                SerialPortConnection2.getInstance().write(this.connection.command);
                return;

            case 4006:
                if (this.connection.connected) {
                    // The state is set before the write so that the reply frame carries it back in
                    // arg1.
                    this.connection.command = (byte[]) msg.obj;
                    SerialPortConnection2.getInstance().setUpgradeState(msg.arg1);
                    SerialPortConnection2.getInstance().write(this.connection.command);
                } else {
                    this.connection.fail(this.connection.context.getString(R.string.device_serial_port_connect_fail));
                }
                return;

            default:
                return;
        }
    }
}
