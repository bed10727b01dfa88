/*
 * Handles each frame the parser delivers for the pairing worker. An ack frame carries a packet
 * number, which goes to the worker's onAckResult. Any other frame is first acknowledged on the A6
 * ack characteristic and stored as the worker's currentFrame. It is then routed by its hex command
 * id to one of the worker's handlers.
 */
package com.calrovia.ble.protocol.worker.pair;

import com.calrovia.ble.business.log.BleLog;
import com.calrovia.ble.protocol.ProtocolConstants;
import com.calrovia.ble.protocol.frame.DeviceDataPackage;
import com.calrovia.ble.protocol.parser.CommandCode;
import com.calrovia.ble.protocol.parser.FrameParser;
import com.calrovia.ble.protocol.parser.ParseListener;
import com.calrovia.ble.tools.HexConverter;

class A6PacketHandler extends ParseListener {

    final /* synthetic */ PairingWorker worker;

    A6PacketHandler(PairingWorker worker) {
        this.worker = worker;
    }

    @Override
    public void onFrameParsed(String address, DeviceDataPackage packet) {
        if (packet == null) {
            return;
        }

        BleLog.print(this, "A6 Packet=" + packet.toString(), 3);
        if (packet.isAckPacket()) {
            String data = packet.getData();
            // Takes a byte slice from the hex data and reverses its byte order before converting
            // it to the packet number.
            byte[] dataPacketNum = HexConverter.sliceBytes(data, 8);
            int num = HexConverter.bytesToInt(HexConverter.reverseBytes(dataPacketNum));
            worker.onAckResult(num);
            return;
        }

        // The ack goes out before dispatch, so the device gets it whichever handler runs.
        byte[] ack = worker.parser.buildSwitchCommand(true);
        worker.writeCharacteristic(ack, ProtocolConstants.DEVICE_A6_WRITE_ACK_UUID);

        // Stored before dispatch because PairWorkerCallback's ENABLE_DONE branch reads
        // currentFrame's command id.
        worker.currentFrame = packet;

        // The command string is hex, so "07" gives 7; a string that is not hex throws
        // NumberFormatException.
        int cmd = Integer.parseInt(packet.getPacketCommand(), 16);
        switch (cmd) {
            case 7:
                worker.handleDeviceId(packet);
                return;
            case 2:
                worker.handleRegisterResult(packet);
                return;
            case CommandCode.ResponseSetting:
            case CommandCode.ResponseBpmSetting:
                worker.handleSettingResponse(packet);
                return;
            case 4:
                worker.handleBindResult(packet);
                return;
            default:
                FrameParser.isCmdIdInRange(packet);
                return;
        }
    }
}
