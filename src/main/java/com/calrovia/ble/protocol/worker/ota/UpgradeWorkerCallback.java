/*
 * Routes GATT events from the connection layer into the shared OtaUpgradeWorker and drives its
 * step machine through `nextStep` and `handleStep`. Data on the WeChat service goes to the
 * worker's parser. Notifications on the DFU service set worker flags and then re-run or advance
 * the current step. Service discovery and indication changes start or resume the sequence. Write
 * completions either send the next queued WeChat data or pass the DFU result to `handleResponse`.
 * A disconnect stops a running upgrade or lets the worker clean up, and all state lives in the
 * worker's fields.
 */
package com.calrovia.ble.protocol.worker.ota;

import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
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

import java.util.UUID;

class UpgradeWorkerCallback extends WorkerCallback {
    /** The upgrader. */
    final OtaUpgradeWorker upgrader;

    /**
     * Instantiates a new upgrade worker callback.
     *
     * @param upgradWorker
     *            the upgrad worker
     */
    UpgradeWorkerCallback(final OtaUpgradeWorker upgradWorker) {
        super();
        this.upgrader = upgradWorker;
    }

    @Override
    public void onCharacteristicChanged(UUID serviceUUID, UUID characteristicUUID, byte[] data) 
    {
        // Both UUIDs are compared against service constants below, so events missing either one
        // are ignored.
        if(serviceUUID==null||characteristicUUID==null)
        {
            return;
        }

        if(serviceUUID.equals(ProtocolConstants.PEDOMETER_SERVICE_UUID_WECHAT))
        {
            // WeChat service bytes are only accumulated here, keyed by characteristic; nothing
            // advances the step machine from this branch.
            upgrader.parser.accumulateChunk(characteristicUUID, data);
        }else if(serviceUUID.equals(ProtocolConstants.DEVICE_DFU_SERVICE_UUID))
        {
            BleLog.print(this, "Receive Dfu command Data:" + HexConverter.toHexString(data), 1);
            //response command
            if(data[0] == 16&&data[1]== 1)
            {
                upgrader.responseReceived = true;
                if(upgrader.step!= DfuCommandType.WRITE_INIT_DFU_COMMAND){
                    return;
                }
                upgrader.handleStep(upgrader.step);
               
            }else if(data[0] == 16&&data[1]== 3)
            {
                upgrader.initComplete =true;
                if(upgrader.step!= DfuCommandType.WRITE_VALIDATE_FIRMWARE_COMMAND){
                    return;
                }
                upgrader.handleStep(upgrader.step);
            }else if(data[0] == 16&&data[1]== 4)
            {
                // Bytes 16,4 advance unconditionally, whatever the current step is.
                DfuCommandType nextStep = upgrader.nextStep();
                upgrader.handleStep(nextStep); 
            }
            //盲写数据帧回应
            else if(data[0] == 17){
                // The ack flag is set and the per-batch counter is reset to 0 before any check.
                // The data step is then re-run only while in WRITE_FILE_DATA_TO_DEVICE with frames
                // still queued, so an ack after the last frame does nothing more.
                upgrader.frameAcked = true;
                upgrader.frameCounter = 0;
                if(upgrader.step!= DfuCommandType.WRITE_FILE_DATA_TO_DEVICE
                    ||upgrader.frames.size()<=0){
                    return;
                }
                upgrader.handleStep(upgrader.step); 
            }
        }
    }

    @Override
    public void onCharacteristicRead(UUID serviceUUID, UUID characteristicUUID, byte[] value) {
    }


    @Override
    public void onCharacteristicStatusChanged(CharacteristicStatus status, boolean success, UUID serviceUUID, UUID characteristicUUID) {
        DfuCommandType nextStep = null;

        // Any completed disable advances the worker one step, regardless of protocol.
        if(CharacteristicStatus.DISABLE_DONE==status){
            nextStep = upgrader.nextStep();
            upgrader.handleStep(nextStep);
        }else if(CharacteristicStatus.ENABLE_DONE==status){
            upgrader.indicationEnabled = true;
            if(upgrader.protocolType== ProtocolType.UPGRADE){
                // OTA protocol
                if(!upgrader.indicationEnabled){
                    return;
                }
                // If the enable finishes the SET_INDICATE_FOR_CHARACTERISTICS step, the worker
                // moves past it. Execution then continues only when the resulting step is
                // WRITE_START_DFU_COMMAND; any other step waits for its own trigger.
                if(upgrader.step == DfuCommandType.SET_INDICATE_FOR_CHARACTERISTICS){
                    upgrader.step = upgrader.nextStep();
                }
                if(upgrader.step!= DfuCommandType.WRITE_START_DFU_COMMAND){
                   return; 
                }
                nextStep = upgrader.step;
                upgrader.handleStep(nextStep);
            }else{
                //wechat protocol
                if(!upgrader.indicationEnabled||!upgrader.loginReceived){
                    return;
                }
                if(upgrader.step == DfuCommandType.SET_INDICATE_FOR_CHARACTERISTICS){
                    upgrader.step = upgrader.nextStep();
                }
                if(upgrader.step!= DfuCommandType.WRITE_UPGRADE_MODE_TO_DEVICE){
                    return;
                }
                nextStep = upgrader.step;
                upgrader.handleStep(nextStep);
            }

        }
    }

    @Override
    public void onCharacteristicWritten(UUID serviceUUID, UUID characteristicUUID, byte[] data, FrameType frameType) {
        if(serviceUUID==null||characteristicUUID==null)
        {
            return;
        }

        if(serviceUUID.equals(ProtocolConstants.PEDOMETER_SERVICE_UUID_WECHAT))
        {
            // continue with the next pending data, if any
            if(upgrader.getPendingData(false)!=null){
                upgrader.writePendingData();
            }
        }else if(serviceUUID.equals(ProtocolConstants.DEVICE_DFU_SERVICE_UUID))
        {
            // DFU write completions carry the written bytes, which the worker matches against its
            // current step.
            upgrader.handleResponse(data, characteristicUUID);
        }
    }

    @Override
    public void onServicesDiscovered(LSDeviceGattService service) {
        // Cleared before the service check, so a rejected device stays not ready.
        upgrader.ready = false;
        String error = null;
        String serviceText = BleFormatUtils.formatServices(service.getGattServices());
        boolean supported = ServiceRegistry.getInstance().isSupported(service.getGattServices());
        // Unsupported services end the attempt with CANCEL and no step runs.
        if (!supported) {
            error = "failed to upgrade device,unsupported service=" + serviceText;
            upgrader.printLogMessage(upgrader.getGeneralLogInfo(upgrader.deviceAddress,
                error, LogReportType.Warning_Message, null, true));
            upgrader.stopUpgrade(DisconnectStatus.CANCEL);
            return;
        }
        // A supported service set is always treated as the DFU protocol from here on.
        this.upgrader.protocolType= ProtocolType.UPGRADE;
        this.upgrader.setConnectState(DeviceConnectState.CONNECTED_SUCCESS);
        DfuCommandType nextStep = upgrader.nextStep();
        upgrader.handleStep(nextStep); 
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onConnectionStateChanged(String macAddress, DeviceConnectState connectState) {
        // The new state is stored for every change before any disconnect handling.
        this.upgrader.setConnectState(connectState);
        if(DeviceConnectState.DISCONNECTED==connectState){
            
            // A disconnect during UPGRADING stops the upgrade as REQUEST and releases the worker.
            // Otherwise, cleanup runs only while a GATT handle is still held.
            if(this.upgrader.getUpgradeStatus() == DeviceUpgradeStatus.UPGRADING){
                upgrader.stopUpgrade(DisconnectStatus.REQUEST);
                upgrader.release();
            }else if(upgrader.gatt!=null){
                upgrader.handleDisconnect();
            }
        }

    }
}
