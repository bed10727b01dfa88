/*
 * Reacts to frames that the A5 packet protocol reports for an ApolloUpgradeWorker, reading and
 * writing the worker's fields directly. onFrameRequest stores the login response and then either
 * continues the auth step or answers a failed check with a signed reply on the A5 write
 * characteristic. onFrameParsed marks the frame as parsed. Together with the wechatReady flag set
 * by ApolloOtaCallback.onWriteResult, that flag starts the upgrade-mode command.
 */
package com.calrovia.ble.protocol.worker.ota;

import android.bluetooth.BluetoothGattCharacteristic;

import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.business.log.BleLog;
import com.calrovia.ble.business.log.LogManager;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.protocol.CommandBuilder;
import com.calrovia.ble.protocol.ProtocolConstants;
import com.calrovia.ble.protocol.frame.DeviceDataPackage;
import com.calrovia.ble.protocol.parser.ParseListener;
import com.calrovia.ble.protocol.stack.DfuCommandType;
import com.calrovia.ble.tools.HexConverter;

class ApolloAuthCallback extends ParseListener {

    final ApolloUpgradeWorker apolloWorker;

    ApolloAuthCallback(ApolloUpgradeWorker upgradeWorker) {
        apolloWorker = upgradeWorker;
    }

    @Override
    public void onFrameRequest(String address, DeviceDataPackage data) {

        // Without a frame there is nothing to answer, so the whole upgrade is cancelled instead of
        // waiting.
        if (data == null) {
            String msg = "failed to upgrade device,login package exception.....";
            apolloWorker.printLogMessage(
                    apolloWorker.getGeneralLogInfo(apolloWorker.logTag, msg, LogReportType.Upgrade_Message, null, true));
            apolloWorker.terminate(DisconnectStatus.CANCEL);
            return;
        }
        apolloWorker.loginResponse = data;
        // The version comes from the frame and is reused below to sign and convert the reply.
        apolloWorker.commandVersion = apolloWorker.loginResponse.getCommandVersion();
        if (data.isVerified()) {
            apolloWorker.loginVerified = true;
            // When indications are not yet enabled, only loginVerified is stored;
            // ApolloOtaCallback's ENABLE_DONE handler checks both flags and continues from there.
            if (apolloWorker.indicateEnabled) {
                // Steps past SET_INDICATE_FOR_CHARACTERISTICS at most once; any command other than
                // the auth response at this point cancels the upgrade.
                if (apolloWorker.currentCommand == DfuCommandType.SET_INDICATE_FOR_CHARACTERISTICS) {
                    apolloWorker.currentCommand = apolloWorker.resolveNextCommand();
                }
                if (apolloWorker.currentCommand == DfuCommandType.WRITE_AUTH_RESPONSE_FOR_WECHAT) {
                    apolloWorker.handleWorkingFlow(apolloWorker.currentCommand);
                } else {
                    apolloWorker.terminate(DisconnectStatus.CANCEL);
                }
            }
        } else {
            BleLog.log(this, "Error,failed to receive auth request packet...reason crc error", 1);
            // A failed check gets a signed reply built from "00" and the stored version, wrapped
            // with the request's own serial number and written with the default write type.
            byte[] authBytes = CommandBuilder.buildSignedPacket("00", HexConverter.hexToBytes(apolloWorker.commandVersion));
            String seriaNo = data.getPacketSerialNumber();
            byte[] loginCrcFailed = apolloWorker.packetProtocol.convertData(seriaNo, authBytes, apolloWorker.commandVersion);
            apolloWorker.sendPacket(loginCrcFailed, ProtocolConstants.PEDOMETER_A5_WRITE_CHARACTERISTIC_UUID, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        }

    }

    @Override
    public void onFrameParsed(String address, DeviceDataPackage data) {
        if (data == null) {
            return;
        }
        // Once the protocol has switched to APOLLO_UPGRADE, frames are only logged as repeats and
        // dropped.
        if (apolloWorker.protocolType == ProtocolType.APOLLO_UPGRADE) {

            String msg = "warning,repeat receive measure data from device....." + data.toString();
            LogManager.getInstance().record(apolloWorker.logSource, LogReportType.Upgrade_Message, true, msg, null);
            BleLog.log(this, msg, 2);
            return;
        }
        apolloWorker.commandVersion = data.getCommandVersion();
        apolloWorker.frameParsed = true;
        apolloWorker.updateConnectState(DeviceConnectState.CONNECTED_SUCCESS);
        if (apolloWorker.currentCommand == DfuCommandType.WRITE_AUTH_RESPONSE_FOR_WECHAT) {
            apolloWorker.currentCommand = apolloWorker.resolveNextCommand();
        }
        // Both frameParsed and wechatReady must be set; whichever of this method and
        // ApolloOtaCallback.onWriteResult runs second finds the other flag set and starts
        // WRITE_UPGRADE_MODE_TO_DEVICE.
        if (apolloWorker.currentCommand == DfuCommandType.WRITE_UPGRADE_MODE_TO_DEVICE && apolloWorker.wechatReady) {
            apolloWorker.handleWorkingFlow(apolloWorker.currentCommand);
        }

    }
}
