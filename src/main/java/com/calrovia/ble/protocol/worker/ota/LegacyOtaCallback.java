/*
 * Handles GATT events for a DeviceUpgradeWorker running the legacy DFU flow, advancing it through
 * resolveNextCommand and handleWorkingFlow. Service discovery resolves the protocol: UPGRADE
 * starts the flow at once, while any other protocol first writes an "FEC8" packet and resumes on
 * DISABLE_DONE. ENABLE_DONE moves on from SET_INDICATE_FOR_CHARACTERISTICS to
 * WRITE_START_DFU_COMMAND or, once loginReceived is set, to WRITE_UPGRADE_MODE_TO_DEVICE. Response
 * codes notified on the DFU service then drive the commands that follow, including validation and
 * file-data writes. Completed writes on the pedometer service flush further packets.
 */
package com.calrovia.ble.protocol.worker.ota;

import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.business.log.BleLog;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.protocol.ProtocolConstants;
import com.calrovia.ble.protocol.ServiceRegistry;
import com.calrovia.ble.protocol.frame.FrameType;
import com.calrovia.ble.protocol.stack.DfuCommandType;
import com.calrovia.ble.protocol.worker.WorkerCallback;
import com.calrovia.ble.system.gatt.common.LSDeviceGattService;
import com.calrovia.ble.tools.BleFormatUtils;
import com.calrovia.ble.tools.HexConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

class LegacyOtaCallback extends WorkerCallback {

    final DeviceUpgradeWorker upgradeWorker;

    LegacyOtaCallback(DeviceUpgradeWorker otaWorker) {
        upgradeWorker = otaWorker;
    }

    /**
     * characteristic status changed;
     */
    @Override
    public void onCharacteristicStatusChanged(CharacteristicStatus status,
                                              boolean operationResult, UUID serviceUUID, UUID characteristicsUUID) {
        // onServicesDiscovered sets disableIndicatePending on the non-UPGRADE path. Clearing it before
        // advancing means a repeated DISABLE_DONE does not advance the flow twice.
        if (CharacteristicStatus.DISABLE_DONE == status && upgradeWorker.disableIndicatePending) {
            upgradeWorker.disableIndicatePending = false;
            DfuCommandType nextCommand = upgradeWorker.resolveNextCommand();
            upgradeWorker.handleWorkingFlow(nextCommand);
        } else if (CharacteristicStatus.ENABLE_DONE == status) {
            // ENABLE_DONE always sets the flag first; the protocol then decides which command the
            // flow expects next.
            upgradeWorker.indicateEnabled = true;
            if (ProtocolType.UPGRADE == upgradeWorker.protocolType) {
                if (!upgradeWorker.indicateEnabled) {
                    return;
                }
                // Advancing only from SET_INDICATE_FOR_CHARACTERISTICS keeps a repeated
                // ENABLE_DONE from skipping a step.
                if (upgradeWorker.currentCommand == DfuCommandType.SET_INDICATE_FOR_CHARACTERISTICS) {
                    upgradeWorker.currentCommand = upgradeWorker.resolveNextCommand();
                }
                if (upgradeWorker.currentCommand == DfuCommandType.WRITE_START_DFU_COMMAND) {
                    upgradeWorker.handleWorkingFlow(upgradeWorker.currentCommand);
                }
            } else {
                // The non-UPGRADE path also waits for loginReceived; until then the event only
                // records indicateEnabled.
                if (!upgradeWorker.indicateEnabled || !upgradeWorker.loginReceived) {
                    return;
                }
                if (upgradeWorker.currentCommand == DfuCommandType.SET_INDICATE_FOR_CHARACTERISTICS) {
                    upgradeWorker.currentCommand = upgradeWorker.resolveNextCommand();
                }
                if (upgradeWorker.currentCommand == DfuCommandType.WRITE_UPGRADE_MODE_TO_DEVICE) {
                    upgradeWorker.handleWorkingFlow(upgradeWorker.currentCommand);
                }
            }
        }
    }

    @Override
    public void onServicesDiscovered(LSDeviceGattService pedometerService) {
        String serviceSummary = BleFormatUtils.describeServices(pedometerService.getGattServices());
        upgradeWorker.protocolType = ServiceRegistry.getInstance().resolveProtocol(pedometerService.getGattServices());
        // An unrecognised service set cancels the upgrade before any connect-state update.
        if (upgradeWorker.protocolType == ProtocolType.UNKNOWN) {
            String msg = "faield to parse device's proto from " + serviceSummary;
            upgradeWorker.printLogMessage(
                    upgradeWorker.getGeneralLogInfo(upgradeWorker.logTag, msg, LogReportType.Warning_Message, null, true));
            upgradeWorker.terminate(DisconnectStatus.CANCEL);
            return;
        }
        String msg = "device's protocol=" + upgradeWorker.protocolType + "; services " + serviceSummary;
        upgradeWorker.printLogMessage(
                upgradeWorker.getGeneralLogInfo(upgradeWorker.logTag, msg, LogReportType.Data_Parse, null, true));
        upgradeWorker.updateConnectState(DeviceConnectState.CONNECTED_SUCCESS);
        if (ProtocolType.UPGRADE == upgradeWorker.protocolType) {
            // Cleared so that no DISABLE_DONE can advance the flow a second time; the UPGRADE
            // protocol starts its commands right away.
            upgradeWorker.disableIndicatePending = false;
            DfuCommandType nextCommand = upgradeWorker.resolveNextCommand();
            upgradeWorker.handleWorkingFlow(nextCommand);
        } else {
            // Set before the write; onCharacteristicStatusChanged resumes the flow on DISABLE_DONE
            // and clears it.
            upgradeWorker.disableIndicatePending = true;
            List<String> wechatCommandValue = new ArrayList<String>();
            wechatCommandValue.add("FEC8");
            upgradeWorker.writeWechatPackets(wechatCommandValue, pedometerService.getFrameType());
        }
    }

    @Override
    public void onConnectStateChanged(String address, DeviceConnectState state) {
        upgradeWorker.updateConnectState(state);
        if (DeviceConnectState.DISCONNECTED == state) {
            // An active connection is terminated with REQUEST before being released; otherwise
            // handleDisconnect runs only if a GATT connection is still held.
            if (upgradeWorker.isConnectionActive()) {
                upgradeWorker.terminate(DisconnectStatus.REQUEST);
                upgradeWorker.release();
            } else {
                if (upgradeWorker.gattConnection != null) {
                    upgradeWorker.handleDisconnect();
                }
            }
        }
    }

    @Override
    public void onAddressFound(String address) {

    }

    /**
     * write data result notification
     *
     * @param serviceUUID
     * @param characteristicUUID
     * @param data
     */
    @Override
    public void onWriteResult(UUID serviceUUID, UUID characteristicUUID, byte[] data,
                              FrameType frameType) {
        if (serviceUUID == null || characteristicUUID == null) {
            return;
        }
        if (serviceUUID.equals(ProtocolConstants.PEDOMETER_SERVICE_UUID_WECHAT)) {
            // A completed write here calls flushWechatPackets only while getWechatPacket(false)
            // returns a packet, so a null result ends the chain of writes.
            if (upgradeWorker.getWechatPacket(false) != null) {
                upgradeWorker.flushWechatPackets();
            }
        } else if (serviceUUID.equals(ProtocolConstants.DEVICE_DFU_SERVICE_UUID)) {
            // DFU write results go to the worker with payload and characteristic; writes on other
            // services are ignored.
            upgradeWorker.handleWriteResponse(data, characteristicUUID);
        }

    }

    /**
     * Handles data notified by the device on the WeChat or DFU service.
     */
    @Override
    public void onNotificationReceived(UUID serviceUUID, UUID characteristicUUID, byte[] data) {
        if (serviceUUID == null || characteristicUUID == null) {
            return;
        }
        if (serviceUUID.equals(ProtocolConstants.PEDOMETER_SERVICE_UUID_WECHAT)) {

            // Each chunk is appended to the worker's parser under its characteristic.
            upgradeWorker.parser.accumulateChunk(characteristicUUID, data);

        } else if (serviceUUID.equals(ProtocolConstants.DEVICE_DFU_SERVICE_UUID)) {
            // Every DFU notification is logged as hex before its codes are checked.
            BleLog.log(this, "Receive Dfu command Data:" + HexConverter.toHexString(data), 1);
            // response codes sent by the device on the DFU service
            if (data[0] == 0x10) {
                // The first byte selects the response kind and the second byte selects the case.
                // For example, [0x10, 0x03] sets initSent and re-runs the current command only if
                // it is WRITE_VALIDATE_FIRMWARE_COMMAND. Second bytes 1 and 4 advance to the next
                // command, and other values are ignored.
                if (data[1] == 1) {

                    DfuCommandType nextCommand = upgradeWorker.resolveNextCommand();
                    upgradeWorker.handleWorkingFlow(nextCommand);
                } else if (data[1] == 3) {
                    upgradeWorker.initSent = true;
                    if (upgradeWorker.currentCommand != DfuCommandType.WRITE_VALIDATE_FIRMWARE_COMMAND) {
                        return;
                    }
                    upgradeWorker.handleWorkingFlow(upgradeWorker.currentCommand);
                } else if (data[1] == 4) {
                    DfuCommandType nextCommand = upgradeWorker.resolveNextCommand();
                    upgradeWorker.handleWorkingFlow(nextCommand);
                }
            } else if (data[0] == 0x11) {

                // A 0x11 response resets frameCounter to 0 and sets frameWaiting. It then
                // continues only while WRITE_FILE_DATA_TO_DEVICE is current and firmwareFrames
                // still holds frames; with an empty list nothing more is sent here.
                upgradeWorker.frameWaiting = true;
                upgradeWorker.frameCounter = 0;
                if (upgradeWorker.currentCommand != DfuCommandType.WRITE_FILE_DATA_TO_DEVICE) {
                    return;
                }
                if (upgradeWorker.firmwareFrames.size() > 0) {
                    upgradeWorker.handleWorkingFlow(upgradeWorker.currentCommand);
                }

            }

        }

    }

    @Override
    public void onReadResult(UUID serviceUUID, UUID characteristicUUID, byte[] data) {

    }
}
