/*
 * Turns parsed pedometer pairing frames into updates on a shared PairingWorker2: received package,
 * protocol version, state and flags. A login request sent to onFrameRequest moves the worker from
 * the indicate-setup step to writing the auth response, or cancels the connection. Verified
 * random-number and confirm frames notify the pair callback when the worker is waiting for them,
 * and otherwise only set a pending flag. Frames that fail verification are logged and change no
 * state.
 */
package com.calrovia.ble.protocol.worker.pair;

import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.bean.constant.OperationCommand;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.business.log.BleLog;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.protocol.frame.DeviceDataPackage;
import com.calrovia.ble.protocol.parser.ParseListener;
import com.calrovia.ble.protocol.stack.DfuCommandType;
import com.calrovia.ble.tools.HexConverter;

import java.util.Collection;

class PedometerPairHandler extends ParseListener {

    /**
     * Shared with the worker, whose fields this handler reads and writes directly.
     */
    final PairingWorker2 pairWorker;

    PedometerPairHandler(PairingWorker2 pairingWorker) {
        this.pairWorker = pairingWorker;
    }

    @Override
    public void onFrameParsed(String address, DeviceDataPackage ddp) {
        if (ddp != null) {
            pairWorker.receivedPackage = ddp;
            BleLog.log(this,
                    "receive data package=" + ddp.toString(), 3);

            // Stored before the verification check, so even a frame with a bad CRC updates the
            // protocol version.
            pairWorker.protocolVersion = ddp.getCommandVersion();
            String command = ddp.getPacketCommand();
            if (ddp.isVerified()) {
                // The command is hex text, e.g. "0A" gives 10, and is matched against the pairing
                // command values.
                int commandNum = Integer.parseInt(command, 16);
                if (commandNum == PacketProfile.PEDOMETER_PAIRING_RANDOM.getCommndValue()) {
                    // the random number follows the protocol version and one command byte
                    String randomString = ddp.getData().substring(pairWorker.protocolVersion.length() + 2);
                    // The remaining hex digits become bytes and then text; with a two-character
                    // version the substring starts at index 4.
                    pairWorker.randomNumber = HexConverter.bytesToText(HexConverter.hexToBytes(randomString));
                    // Only a worker waiting for the random number advances and notifies; in any
                    // other state the number is kept and marked pending.
                    if (pairWorker.currentState == DfuCommandType.RECEIVE_RANDOM_NUMBER) {
                        pairWorker.currentState = pairWorker.nextState();
                        pairWorker.printLogMessage(pairWorker.getGeneralLogInfo(pairWorker.deviceAddress, "call back paired request random number", LogReportType.Pair_Results, null, true));

                        pairWorker.getPairCallback().onPairCommand(pairWorker.targetDevice.getMacAddress(), OperationCommand.CMD_RANDOM_NUMBER);
                    } else {
                        pairWorker.randomNumberPending = true;
                    }
                } else if (commandNum == PacketProfile.PEDOMETER_PAIRING_CONFIRM.getCommndValue()) {
                    // As with the random number, an unexpected confirm only sets the pending flag.
                    if (pairWorker.currentState == DfuCommandType.RECEIVE_CONFIRM_PAIR) {
                        pairWorker.nextState();
                        pairWorker.printLogMessage(pairWorker.getGeneralLogInfo(pairWorker.deviceAddress, "call back paired confirm", LogReportType.Pair_Results, null, true));
                        pairWorker.getPairCallback().onPairConfirmed(pairWorker.targetDevice.getMacAddress());
                    } else {
                        pairWorker.pairConfirmPending = true;
                    }
                }
            } else {
                BleLog.log(this, "Error! failed to receive data packet...reason crc error.", 1);
            }
        }
    }

    @Override
    public void onTextResult(String address, String text) {

    }

    @Override
    public void onFramesCollected(String address, Collection frames) {
        if (frames != null) {
            // Collected frame batches are not handled here, only logged.
            BleLog.log(this, "PedometerProtocolHandler Warning....receive untreated packet" + frames.toString(), 3);
        }
    }

    @Override
    public void onFrameRequest(String address, DeviceDataPackage ddp) {
        // A missing request ends the connection with status -1.
        if (ddp == null) {
            BleLog.log(this, "Error ,failed to parse login request package=" + ddp, 3);
            pairWorker.disconnectWithStatus(DisconnectStatus.CANCEL, -1);
            return;
        }
        pairWorker.receivedPackage = ddp;
        pairWorker.protocolVersion = pairWorker.receivedPackage.getCommandVersion();
        if (ddp.isVerified()) {
            BleLog.log(this, "receive login request package=" + ddp.toString(), 3);
            // Recorded even when the worker is not yet at the indicate step.
            pairWorker.loginRequestReceived = true;
            // Both indicate being enabled and the worker waiting at that step are required; if the
            // next state is not the auth-response write, the connection is cancelled with code 3.
            if (pairWorker.indicateEnabled && pairWorker.currentState == DfuCommandType.SET_INDICATE_FOR_CHARACTERISTICS) {
                pairWorker.currentState = pairWorker.nextState();
                if (pairWorker.currentState == DfuCommandType.WRITE_AUTH_RESPONSE) {
                    pairWorker.executeState(pairWorker.currentState);
                } else {
                    pairWorker.disconnectWithStatus(DisconnectStatus.CANCEL, 3);
                }
            }
        } else {
            BleLog.log(this, "Error,failed to receive auth request packet...reason crc error", 1);
        }
    }
}
