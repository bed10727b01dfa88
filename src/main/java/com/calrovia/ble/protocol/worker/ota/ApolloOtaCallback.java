/*
 * Handles GATT events for an ApolloUpgradeWorker and drives its command flow through
 * resolveNextCommand and handleWorkingFlow. Service discovery picks the protocol, then either
 * jumps straight to upgrade mode when the worker is already UPGRADING or writes an "A501" packet
 * and waits for DISABLE_DONE. Write results and notifications are routed by service: A5 traffic
 * goes to packetProtocol and sets wechatReady, while DFU traffic goes to the worker's DFU
 * handlers. The flags indicateEnabled, loginVerified, frameParsed and wechatReady are shared with
 * ApolloAuthCallback, so each step runs once the flags it needs are set, in whichever order the
 * events arrive.
 */
package com.calrovia.ble.protocol.worker.ota;

import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.protocol.ProtocolConstants;
import com.calrovia.ble.protocol.ServiceRegistry;
import com.calrovia.ble.protocol.frame.FrameType;
import com.calrovia.ble.protocol.stack.DfuCommandType;
import com.calrovia.ble.protocol.worker.WorkerCallback;
import com.calrovia.ble.system.gatt.common.LSDeviceGattService;
import com.calrovia.ble.tools.BleFormatUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

class ApolloOtaCallback extends WorkerCallback {

    final ApolloUpgradeWorker apolloWorker;

    ApolloOtaCallback(ApolloUpgradeWorker otaWorker) {
        apolloWorker = otaWorker;
    }

    @Override
    public void onServicesDiscovered(LSDeviceGattService gattService) {
        // Cleared before any early return, so it is off even when the protocol turns out to be
        // unknown.
        apolloWorker.connecting = false;
        String serviceSummary = BleFormatUtils.describeServices(gattService.getGattServices());
        // The protocol is derived from the discovered service list; UNKNOWN ends the upgrade with
        // CANCEL.
        apolloWorker.protocolType = ServiceRegistry.getInstance().resolveProtocol(gattService.getGattServices());
        if (apolloWorker.protocolType == ProtocolType.UNKNOWN) {
            String failureMsg = "failed to parse device's proto from " + serviceSummary;
            apolloWorker.printLogMessage(
                    apolloWorker.getGeneralLogInfo(apolloWorker.logTag, failureMsg, LogReportType.Warning_Message, null, true));
            apolloWorker.terminate(DisconnectStatus.CANCEL);
            return;
        }
        String summary = "device's proto=" + apolloWorker.protocolType + "; services=" + serviceSummary;
        apolloWorker.printLogMessage(
                apolloWorker.getSupperLogInfo(apolloWorker.logTag, summary, LogReportType.Data_Parse, null, true));
        apolloWorker.updateConnectState(DeviceConnectState.CONNECTED_SUCCESS);

        // An UPGRADING worker skips the auth exchange: both flags are forced true, and the next
        // command must be WRITE_UPGRADE_MODE_TO_DEVICE or the flow is cancelled.
        if (apolloWorker.getUpgradeState() == DeviceUpgradeStatus.UPGRADING) {
            DfuCommandType upgradeModeCommand = apolloWorker.resolveNextCommand();
            if (upgradeModeCommand == DfuCommandType.WRITE_UPGRADE_MODE_TO_DEVICE) {
                apolloWorker.indicateEnabled = true;
                apolloWorker.loginVerified = true;
                apolloWorker.handleWorkingFlow(upgradeModeCommand);
            } else {
                String invalidMsg = "failed to enable upgrade service,work flow error >> " + upgradeModeCommand;
                apolloWorker.printLogMessage(apolloWorker.getGeneralLogInfo(apolloWorker.logTag, invalidMsg, LogReportType.Program_Exception, null, true));
                apolloWorker.terminate(DisconnectStatus.CANCEL);
            }
            return;
        }
        // Set before the write so that the DISABLE_DONE status handled below resumes the flow.
        apolloWorker.disableIndicatePending = true;
        List<String> wechatCommandValue = new ArrayList<>();
        wechatCommandValue.add("A501");
        apolloWorker.writeWechatPackets(wechatCommandValue, apolloWorker.gattService.getFrameType());
    }

    @Override
    public void onCharacteristicStatusChanged(CharacteristicStatus status, boolean operationResult, UUID serviceId,
                                              UUID characteristicId) {
        if (CharacteristicStatus.DISABLE_DONE == status) {
            // The flag is cleared before advancing, so a repeated DISABLE_DONE advances the flow
            // only once.
            if (apolloWorker.disableIndicatePending) {
                apolloWorker.disableIndicatePending = false;
                DfuCommandType command = apolloWorker.resolveNextCommand();
                apolloWorker.handleWorkingFlow(command);
            }
            return;
        }

        if (CharacteristicStatus.ENABLE_DONE == status) {
            apolloWorker.indicateEnabled = true;
            // With APOLLO_UPGRADE already active, enabling indications needs no further step.
            if (ProtocolType.APOLLO_UPGRADE == apolloWorker.protocolType) {
                return;
            } else {
                if (apolloWorker.currentCommand == DfuCommandType.WRITE_UPGRADE_MODE_TO_DEVICE) {
                    // An enabled indication during the upgrade-mode command marks the switch to
                    // APOLLO_UPGRADE; from then on ApolloAuthCallback.onFrameParsed drops frames.
                    apolloWorker.protocolType = ProtocolType.APOLLO_UPGRADE;
                    DfuCommandType nextCommand = apolloWorker.resolveNextCommand();
                    apolloWorker.handleWorkingFlow(nextCommand);
                    return;
                }
            }
            // Needs both the indication and the verified login; ApolloAuthCallback.onFrameRequest
            // handles the case where the login arrives second.
            if (apolloWorker.indicateEnabled && apolloWorker.loginVerified) {
                if (apolloWorker.currentCommand == DfuCommandType.SET_INDICATE_FOR_CHARACTERISTICS) {
                    apolloWorker.currentCommand = apolloWorker.resolveNextCommand();
                    if (apolloWorker.currentCommand == DfuCommandType.WRITE_AUTH_RESPONSE_FOR_WECHAT) {
                        apolloWorker.handleWorkingFlow(apolloWorker.currentCommand);
                    }
                }
                if (apolloWorker.currentCommand == DfuCommandType.WRITE_UPGRADE_MODE_TO_DEVICE) {
                    apolloWorker.handleWorkingFlow(apolloWorker.currentCommand);
                }
            }
        }

    }

    @Override
    public void onConnectStateChanged(String address, DeviceConnectState connectState) {
        apolloWorker.updateConnectState(connectState);
        if (DeviceConnectState.DISCONNECTED == connectState) {
            // An active connection is ended with REQUEST and then released. Otherwise
            // handleDisconnect runs only when a GATT connection exists, so a disconnect with
            // neither does nothing beyond the state update.
            if (apolloWorker.isConnectionActive()) {
                apolloWorker.terminate(DisconnectStatus.REQUEST);
                apolloWorker.release();
            } else {
                if (apolloWorker.gattConnection != null) {
                    apolloWorker.handleDisconnect();
                }
            }
        }
    }

    @Override
    public void onAddressFound(String address) {

    }

    @Override
    public void onWriteResult(UUID serviceId, UUID characteristicId, byte[] payload,
                              FrameType frameType) {
        if (serviceId == null || characteristicId == null) {
            return;
        }
        // A finished A5 write sets wechatReady, the counterpart of frameParsed in
        // ApolloAuthCallback.onFrameParsed; the upgrade-mode command starts only when both are
        // set.
        if (serviceId.equals(ProtocolConstants.PEDOMETER_SERVICE_UUID_A5)) {
            apolloWorker.updateConnectState(DeviceConnectState.CONNECTED_SUCCESS);
            apolloWorker.wechatReady = true;
            if (apolloWorker.currentCommand == DfuCommandType.WRITE_AUTH_RESPONSE_FOR_WECHAT) {
                apolloWorker.currentCommand = apolloWorker.resolveNextCommand();
            }
            if (apolloWorker.currentCommand == DfuCommandType.WRITE_UPGRADE_MODE_TO_DEVICE && apolloWorker.frameParsed) {
                apolloWorker.handleWorkingFlow(apolloWorker.currentCommand);
            }
        } else if (serviceId.equals(ProtocolConstants.APOLLO_DEVICE_DFU_SERVICE_UUID)) {
            // Write results on the DFU service go to the worker with the written payload and
            // characteristic; other services are ignored.
            apolloWorker.handleWriteResponse(payload, characteristicId);
        }

    }

    @Override
    public void onReadResult(UUID serviceId, UUID characteristicId, byte[] payload) {

    }

    @Override
    public void onNotificationReceived(UUID serviceId, UUID characteristicId, byte[] payload) {
        // Unlike write results, a null payload is also dropped here.
        if (serviceId == null || characteristicId == null || payload == null) {
            return;
        }
        if (serviceId.equals(ProtocolConstants.PEDOMETER_SERVICE_UUID_A5)) {
            // A5 notifications feed packetProtocol and DFU notifications go to the worker's
            // handler; any other service is ignored.
            apolloWorker.packetProtocol.processData(characteristicId, payload, "AA01");
        } else if (serviceId.equals(ProtocolConstants.APOLLO_DEVICE_DFU_SERVICE_UUID)) {
            apolloWorker.handleDfuNotification(serviceId, characteristicId, payload);
        }

    }

}
