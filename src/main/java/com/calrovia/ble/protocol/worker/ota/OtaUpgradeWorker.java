/*
 * Drives a firmware upgrade of a BLE device as a step machine keyed by currentStep. It enables
 * indications, answers a login packet, reports upgrade mode, then writes DFU control-point
 * commands and streams firmware frames to the packet characteristic. connect starts parsing the
 * firmware file, and FileParseListener later fills frames, imageSize and frameCount.
 * handleResponse advances the step after each device reply and calls handleStep, which performs
 * the write for that step. Status changes go through updateStatus and stop changing once
 * UPGRADE_FAILURE is set. Timeouts and drops either schedule a retry with the saved queue or end
 * the upgrade.
 */
package com.calrovia.ble.protocol.worker.ota;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Message;

import com.calrovia.ble.LsBleManager;
import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.business.SyncState;
import com.calrovia.ble.business.log.BleLog;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.business.ota.FirmwareFileParser;
import com.calrovia.ble.business.ota.FirmwareParseListener;
import com.calrovia.ble.business.push.msg.BasePushMessage;
import com.calrovia.ble.protocol.CommandBuilder;
import com.calrovia.ble.protocol.ProtocolConstants;
import com.calrovia.ble.protocol.frame.FrameType;
import com.calrovia.ble.protocol.parser.ParseListener;
import com.calrovia.ble.protocol.parser.PedometerPacketParser;
import com.calrovia.ble.protocol.protobuf.WechatProtocolCodec;
import com.calrovia.ble.protocol.stack.DfuCommandType;
import com.calrovia.ble.protocol.worker.BaseSyncWorker;
import com.calrovia.ble.protocol.worker.WorkerCallback;
import com.calrovia.ble.system.BluetoothStateManager;
import com.calrovia.ble.system.gatt.common.GattMessage;
import com.calrovia.ble.tools.HexConverter;
import com.calrovia.ble.tools.MathUtils;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

public class OtaUpgradeWorker extends BaseSyncWorker {

    /**
     * Selects the target service in writeData and whether an indication packet list is sent in
     * handleStep.
     */
    ProtocolType protocolType;
    /**
     * Firmware frames as byte arrays. handleStep removes the head for each write, so frameCount
     * minus the remaining size is the number already sent.
     */
    List frames;
    boolean loginReceived;
    /**
     * A login packet moves the flow to upgrade mode only when this is true and currentStep is
     * SET_INDICATE_FOR_CHARACTERISTICS. It is cleared when indications are requested.
     */
    boolean indicationEnabled;
    int imageSize;
    int frameCount;
    /**
     * Counts responses during frame transfer. On every sixth one the flow stops unless frameAcked
     * has been set.
     */
    int frameCounter;
    /**
     * Cleared at the init step. After the last frame, the flow continues only if this is true
     * again.
     */
    boolean initComplete;
    boolean frameAcked;
    PedometerPacketParser parser;

    boolean ready;
    private int dfuType;
    private String deviceModel;
    private DeviceUpgradeStatus upgradeStatus;
    private File firmwareFile;

    /**
     * Gates the step that follows the image-size write. It is cleared each time indications are
     * requested.
     */
    boolean responseReceived = false;

    private FirmwareParseListener upgradeListener = new FileParseListener(this);

    ParseListener parserListener = new WechatMeasureListener(this);

    WorkerCallback workerCallback = new UpgradeWorkerCallback(this);

    private FirmwareFileParser upgradeManager;

    /**
     * Copy of the connect queue, reused by reconnect so that a retry is given the same tasks.
     */
    private java.util.Queue pendingQueue;

    /**
     * Builds the firmware parser with FileParseListener, so parse results are written back into
     * this worker. setFirmwareInfo must run before the start-DFU and image-size steps, because
     * they read dfuType and deviceModel.
     */
    public OtaUpgradeWorker(Context context, String workerId, Queue queue, File firmwareFile) {
        super(workerId);
        super.init(context, workerId, queue);
        this.upgradeStatus = DeviceUpgradeStatus.UNKNOWN;
        this.retryCount = 0;
        this.lastDevice = null;
        this.lastQueue = null;
        this.firmwareFile = firmwareFile;
        this.upgradeManager = new FirmwareFileParser(upgradeListener);
    }

    @Override
    public String getWorkerId() {
        return workerId;
    }

    @Override
    protected void onCharacteristicRead(GattMessage message) {

    }

    /**
     * A retry needs Bluetooth on, a connecting status and retryCount at most 4. Because reconnect
     * increments retryCount, counts 0 through 4 allow five retries.
     */
    private boolean canReconnect() {
        if (!BluetoothStateManager.getInstance().isBluetoothEnabled()) {
            return false;
        }
        if (DeviceUpgradeStatus.CONNECT_DEVICE == upgradeStatus || DeviceUpgradeStatus.CONNECT_UPGRADE_MODE_DEVICE == upgradeStatus) {
        } else {
            return false;
        }
        if (this.retryCount > 4) {
            return false;
        }
        return true;
    }

    /**
     * Either re-posts timeoutTask after 5000 ms so a retry can run, or ends the session. A drop
     * during ENTER_UPGRADE_MODE or after UPGRADE_SUCCESS is treated as expected; any other drop
     * fails the upgrade.
     */
    final void handleDisconnect() {
        handler.removeCallbacks(timeoutTask);
        if (canReconnect()) {
            // reconnect -> do in task
            handler.postDelayed(timeoutTask, 5000L);
        } else {
            String operathPath = getOperationPath();
            printLogMessage(getGeneralLogInfo(workerId, operathPath, LogReportType.Abnormal_Disconnect, null, true));
            // handleResponse sets UPGRADE_SUCCESS without telling the listener, so the success is
            // reported here when the device drops after activate-and-reset. A drop in
            // ENTER_UPGRADE_MODE frees the worker and calls onUpgradeModeEntered.
            if (DeviceUpgradeStatus.ENTER_UPGRADE_MODE == upgradeStatus || DeviceUpgradeStatus.UPGRADE_SUCCESS == upgradeStatus) {
                if (DeviceUpgradeStatus.UPGRADE_SUCCESS == upgradeStatus) {
                    updateStatus(DeviceUpgradeStatus.UPGRADE_SUCCESS, 0);
                }
                this.syncState = SyncState.FREE;
                if (null != getListener()) {
                    if (DeviceUpgradeStatus.ENTER_UPGRADE_MODE == upgradeStatus) {
                        getListener().onUpgradeModeEntered(workerId);
                    }
                }
            } else {
                // When Bluetooth is off, the parser is also released through closeResources before
                // the failure is reported.
                int errorCode = 24;// error - disconnect.
                if (!BluetoothStateManager.getInstance().isBluetoothEnabled()) {
                    // bluetooth is disable.
                    errorCode = 23;// error - bluetooth is disable.
                    closeResources();
                }
                updateStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, errorCode);
            }
        }
    }

    /**
     * Posts progress only when the new percentage is higher than the last one, so repeated or
     * lower values are never sent. The message uses arg1 3, which handleMessage forwards to
     * progressListener.
     */
    private void updateProgress(int imageSize, int frameCount, int currentFrameCount) {
        int tmp = MathUtils.getPercentage(frameCount, currentFrameCount);
        if (this.progress != tmp && progress < tmp) {
            this.progress = tmp;
            Message message = handler.obtainMessage();
            message.arg1 = 3;
            message.arg2 = progress;
            handler.sendMessage(message);
        }
    }

    /**
     * Once the status is UPGRADE_FAILURE, every later call returns early. A failure is therefore
     * never overwritten, and the listener is told of it once.
     */
    void updateStatus(DeviceUpgradeStatus status, int errorCode) {
        if (DeviceUpgradeStatus.UPGRADE_FAILURE == this.upgradeStatus) {
            return;
        }
        this.upgradeStatus = status;
        if (null == this.getListener()) {
            return;
        }
        this.getListener().onUpgradeStatusChange(this, this.workerId, status, errorCode);
    }

    /**
     * Sends each entry to the WeChat write characteristic with one sendData call, after stripping
     * square brackets. Entries must be Strings or the cast fails. A null or empty list sends
     * nothing.
     */
    void sendPackets(List list, FrameType frameType) {
        if (null == list || list.size() <= 0) {
            return;
        }
        UUID serviceUUID = ProtocolConstants.PEDOMETER_SERVICE_UUID_WECHAT;
        UUID characteristicUUID = ProtocolConstants.PEDOMETER_WECHAT_WRITE_CHARACTERISTIC_UUID;
        for (int i = 0; i < list.size(); i++) {
            String obj = (String) list.get(i);
            // For example, "[FEC8]" becomes "FEC8".
            String data = obj.toString().replace("[", "").replace("]", "");
            this.sendData(data, serviceUUID, characteristicUUID, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT, PacketProfile.PACKET_RESPONSE_COMMAND, frameType);
        }
    }

    /**
     * Moves currentStep on with nextCommand where a branch needs it, then handleStep writes the
     * chosen step. Branches that return early leave the flow waiting for another event.
     */
    void handleResponse(byte[] value, UUID characteristicUUID) {
        DfuCommandType packetStep = null;
        // command that send image size
        if (currentStep == DfuCommandType.WRITE_START_DFU_COMMAND) {
            // After the start command the only accepted next step is the image size; any other
            // result cancels. If frames are not parsed yet, the method returns and
            // FileParseListener resumes this step later.
            currentStep = nextCommand();
            if (currentStep != DfuCommandType.WRITE_IMAGE_SIZE_COMMAND) {
                this.stopUpgrade(DisconnectStatus.CANCEL);
                return;
            }
            if (null == frames || frames.size() <= 0 || imageSize <= 0) {
                // wait for hex file processor
                String msg = "Waiting for hex file processor.....,";
                BleLog.log(this, msg, 3);
                return;
            }
            packetStep = currentStep;
        } else if (currentStep == DfuCommandType.WRITE_IMAGE_SIZE_COMMAND) {
            // The step advances now, but its write happens only if responseReceived is already
            // true; otherwise another response must drive it.
            currentStep = nextCommand();
            if (!responseReceived) {
                // wait for response.
                return;
            }
            packetStep = currentStep;
        } else if (currentStep == DfuCommandType.WRITE_INIT_DFU_COMMAND) {
            // Cleared so that the check after the last frame waits for init completion again.
            initComplete = false;
            packetStep = nextCommand();
        } else if (currentStep == DfuCommandType.WRITE_RECEIVE_FIRMWARE_IMAGE_COMMAND) {
            // The device accepted the receive-image command, so the listener is told that the
            // transfer has begun.
            updateStatus(DeviceUpgradeStatus.UPGRADING, 0);
            packetStep = nextCommand();
        } else if (currentStep == DfuCommandType.WRITE_FILE_DATA_TO_DEVICE) {
            // While frames remain, the sixth, twelfth and later multiples of six responses stop
            // the flow unless frameAcked was set after the last frame. When the list is empty,
            // batch logging ends and the next step is written only if initComplete is true.
            if (frames.size() > 0) {
                frameCounter++;
                if (frameCounter > 0 && frameCounter % 6 == 0) {
                    if (!frameAcked) {
                        // has send 6 frame,but not yet receive the response ??
                        return;
                    }
                }
            } else {
                BleLog.endBatch();
                currentStep = nextCommand();
                if (!initComplete) {
                    return;
                }
                packetStep = currentStep;
            }
            packetStep = currentStep;
        } else if (currentStep == DfuCommandType.WRITE_ACTIVATE_AND_RESET_COMMAND) {
            // A null value or a first byte of 5 counts as acceptance: the status becomes
            // UPGRADE_SUCCESS without a listener call, and handleDisconnect reports it later. Any
            // other reply rewrites the activate command.
            if (value == null || 5 == value[0]) {
                currentStep = nextCommand();
                upgradeStatus = DeviceUpgradeStatus.UPGRADE_SUCCESS;
                return;
            }
            String msg = "resend activate and reset command...";
            printLogMessage(getSupperLogInfo(macAddress, msg, LogReportType.Program_Exception, null, true));
            packetStep = currentStep;
        } else {
            return;
        }
        handleStep(packetStep);
    }

    /**
     * Synchronized on the worker, so the write and the following prepareNextStep call do not
     * overlap between callers. WeChat-family protocols force the WeChat write characteristic.
     * UPGRADE uses the DFU service with the given characteristic. Other protocols send with a null
     * service and characteristic.
     */
    private synchronized void writeData(byte[] data, UUID characteristicUUID, int packageType) {
        int writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT;
        // Only an exact WRITE_TYPE_NO_RESPONSE selects the no-response write. Frames pass it;
        // commands pass the default type.
        if (BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE == packageType) {
            writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE;
        }
        UUID serviceUUID = null;
        if (protocolType == ProtocolType.A5 || protocolType == ProtocolType.WECHAT_PEDOMETER || protocolType == ProtocolType.WECHAT_CALL_PEDOMETER) {
            serviceUUID = ProtocolConstants.PEDOMETER_SERVICE_UUID_WECHAT;
            characteristicUUID = ProtocolConstants.PEDOMETER_WECHAT_WRITE_CHARACTERISTIC_UUID;
        } else if (protocolType == ProtocolType.UPGRADE) {
            serviceUUID = ProtocolConstants.DEVICE_DFU_SERVICE_UUID;
        } else {
            characteristicUUID = null;
        }
        this.sendData(data, serviceUUID, characteristicUUID, writeType, PacketProfile.UNKNOWN, FrameType.UNKNOWN);
        prepareNextStep();
    }

    /**
     * Clears timeouts and queued tasks and resets retryCount. REQUEST skips the disconnect; cancel
     * uses it after super.release.
     */
    void stopUpgrade(DisconnectStatus reason) {
        super.clearTimeouts();
        super.clearQueue();
        this.retryCount = 0;
        if (DisconnectStatus.REQUEST == reason) {
            // do nothing.
        } else {
            this.disconnect(reason);
        }
    }

    /**
     * An auth request is answered with packets built from four of its hex characters, and may move
     * the flow into upgrade mode. Any other packet type is answered with a single FEC8 packet.
     */
    void handleLoginPacket(String value) {
        value = value.replace(" ", "");
        // Needs at least 16 hex characters once spaces are removed. Characters 8–12 are the packet
        // type read as hex (10001 matches "2711"), and 12–16 go to the response builder.
        String packetTypeHex = value.substring(8, 12);
        int packetType = Integer.valueOf(packetTypeHex, 16);
        String data = value.substring(12, 16);

        List frames = new ArrayList();
        if (CommandBuilder.ECI_req_auth == packetType) {
            frames = WechatProtocolCodec.buildResponsePackets(data);
            // Without response packets the login cannot be answered, so the upgrade is cancelled.
            if (null == frames || frames.size() == 0) {
                this.stopUpgrade(DisconnectStatus.CANCEL);
                return;
            }
            this.sendPackets(frames, FrameType.UNKNOWN);
            loginReceived = true;
            // Both conditions must hold. A login that arrives before indications are enabled, or
            // at any other step, is only logged as a repeat.
            if (indicationEnabled && currentStep == DfuCommandType.SET_INDICATE_FOR_CHARACTERISTICS) {
                currentStep = nextCommand();
                if (currentStep == DfuCommandType.WRITE_UPGRADE_MODE_TO_DEVICE) {
                    handleStep(currentStep);
                } else {
                    String msg = "failed to write upgrade command,program exception....";
                    msg += getOperationPath();
                    printLogMessage(getGeneralLogInfo(workerId, msg, LogReportType.Upgrade_Message, null, false));
                    this.stopUpgrade(DisconnectStatus.CANCEL);
                }
            } else {
                String msg = "repeat receive the login packet.....";
                printLogMessage(getGeneralLogInfo(workerId, msg, LogReportType.Upgrade_Message, null, false));
            }
        } else {
            String msg = "not login packet,close characteristic.....";
            printLogMessage(getGeneralLogInfo(this.workerId, msg, LogReportType.Upgrade_Message, null, true));
            List list = new ArrayList();
            list.add("FEC8");
            sendPackets(list, protocolConfig.getFrameType());
        }
    }

    /**
     * Performs the write for one step. A null step fails the upgrade with code -1, and steps not
     * listed cancel it. Command and frame writes go through writeData.
     */
    void handleStep(DfuCommandType step) {
        if (null == step) {
            String msg = "failed to handle working flow,program exception....";
            printLogMessage(getGeneralLogInfo(this.workerId, msg, LogReportType.Upgrade_Message, null, false));
            this.updateStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, -1);
            this.stopUpgrade(DisconnectStatus.CANCEL);
            return;
        }
        switch (step) {
            case SET_INDICATE_FOR_CHARACTERISTICS:
            {
                // do enable indication ,start this work.
                this.loginReceived = false;
                this.indicationEnabled = false;
                this.responseReceived = false;
                List packets = null;
                // For an upgrade-mode device on the UPGRADE protocol, no packet list is passed.
                // Otherwise the one-item list "1531" is sent along with the characteristics to
                // enable.
                if (DeviceUpgradeStatus.CONNECT_UPGRADE_MODE_DEVICE == upgradeStatus && ProtocolType.UPGRADE == protocolType) {
                    // do nothing.
                } else {
                    packets = new ArrayList();
                    packets.add("1531");
                }
                setIndicateForCharacteristics(packets, protocolConfig.getEnableCharacteristics());
                break;
            }
            case WRITE_UPGRADE_MODE_TO_DEVICE:
                // Reports ENTER_UPGRADE_MODE and writes nothing to the device here; only
                // prepareNextStep is called.
                updateStatus(DeviceUpgradeStatus.ENTER_UPGRADE_MODE, 0);
                loginReceived = false;
                // do prepare work.
                prepareNextStep();
                break;
            case WRITE_START_DFU_COMMAND:
                // Two bytes: 0x01 followed by the low byte of dfuType, so dfuType 4 gives 01 04.
                byte[] firmwareType = new byte[] {0x01, (byte)dfuType};
                writeData(firmwareType, ProtocolConstants.DEVICE_DFU_CONTROL_POINT_UUID, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                break;
            case WRITE_IMAGE_SIZE_COMMAND:
            {
                String msg = "upgrade Process >> write image size and check model to device.....";
                BleLog.log(this, msg, 3);
                // pad the model name to 8 characters
                String model = deviceModel;
                // Pads with spaces to 8 characters. Longer names are sent whole, so the payload
                // grows past 12 bytes. deviceModel must not be null.
                for (int i = model.length(); i < 8; i++) {
                    model = model + " ";
                }
                byte[] modelValue = model.getBytes();
                // The image size is written as 4 little-endian bytes, followed by the model bytes.
                // For example, imageSize 70000 (0x00011170) gives 70 11 01 00. With model "AB", an
                // ASCII-compatible charset adds 41 42 and six 0x20 bytes, 12 bytes in all.
                ByteBuffer buffer = ByteBuffer.allocate(4);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                IntBuffer intBuff = buffer.asIntBuffer();
                intBuff.put(imageSize);
                byte[] intBuffValue = buffer.array();
                byte[] itemValue = new byte[intBuffValue.length + modelValue.length];
                System.arraycopy(intBuffValue, 0, itemValue, 0, intBuffValue.length);
                System.arraycopy(modelValue, 0, itemValue, intBuffValue.length, modelValue.length);
                writeData(itemValue, ProtocolConstants.DEVICE_DFU_PACKET_UUID, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                break;
            }
            case WRITE_INIT_DFU_COMMAND:
            {
                // init upgrade config.
                String msg = "write init data to device.....";
                BleLog.log(this, msg, 3);
                // Three bytes: 0x08, then the low two bytes of 6 in little-endian order, giving 08
                // 06 00.
                byte[] initValue = new byte[1 + 2];
                initValue[0] = 0x08;
                ByteBuffer buffer = ByteBuffer.allocate(4);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                IntBuffer intBuff = buffer.asIntBuffer();
                intBuff.put(6);
                byte[] itemValue = buffer.array();
                System.arraycopy(itemValue, 0, initValue, 1, 2);
                writeData(initValue, ProtocolConstants.DEVICE_DFU_CONTROL_POINT_UUID, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                break;
            }
            case WRITE_RECEIVE_FIRMWARE_IMAGE_COMMAND:
                byte[] value = new byte[] {0x03};
                writeData(value, ProtocolConstants.DEVICE_DFU_CONTROL_POINT_UUID, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                break;
            case WRITE_VALIDATE_FIRMWARE_COMMAND:
                value = new byte[] {0x04};
                writeData(value, ProtocolConstants.DEVICE_DFU_CONTROL_POINT_UUID, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                break;
            case WRITE_ACTIVATE_AND_RESET_COMMAND:
                value = new byte[] {0x05};
                writeData(value, ProtocolConstants.DEVICE_DFU_CONTROL_POINT_UUID, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                break;
            case WRITE_FILE_DATA_TO_DEVICE:
                // send packet
                BleLog.startBatch();
                frameAcked = false;
                // For example, frameCount 100 with 40 frames left gives 60 sent, and that count
                // drives the progress percentage.
                int sendCount = frameCount - frames.size();
                String msg = "hex file frame count:" + frameCount + "; current frame number:" + sendCount;
                BleLog.log(this, msg, 3);
                updateProgress(imageSize, frameCount, sendCount);
                // frames must be non-empty here, or remove(0) throws.
                byte[] packet = (byte[])frames.remove(0);
                writeData(packet, ProtocolConstants.DEVICE_DFU_PACKET_UUID, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                break;
            case WAITING_TO_RECEIVE_DATA:
            {
                String debugMsg = "waiting to receive the measure data ...";
                BleLog.log(this, debugMsg, 2);
                break;
            }
            default:
                this.stopUpgrade(DisconnectStatus.CANCEL);
                break;
        }
    }

    /**
     * Returns false for responses on the DFU packet characteristic with type 1, and for
     * control-point values whose first byte is 17. Everything else, including a null
     * characteristic or an empty value, returns true.
     */
    @Override
    protected boolean filterResponse(UUID characteristicUUID, int type, byte[] value) {
        if (null == characteristicUUID) {
            return true;
        }
        boolean active = true;
        int operationCode = 0;
        if (null != value && value.length >= 1) {
            operationCode = HexConverter.byteToInt(value[0]);
        }
        // filter packet response
        if (ProtocolConstants.DEVICE_DFU_PACKET_UUID.equals(characteristicUUID) && 1 == type) {
            active = false;
        } else if (ProtocolConstants.DEVICE_DFU_CONTROL_POINT_UUID.equals(characteristicUUID) && 17 == operationCode) {
            active = false;
        }
        return active;
    }

    @Override
    protected void onCharacteristicWrite(GattMessage message) {

    }

    @Override
    protected void onDescriptorWrite(GattMessage message) {

    }

    @Override
    protected String getCommandPath() {
        // Only the six control-point command steps have a path; during setup, login and frame
        // transfer this returns null. The path loses "operating/" and "/command", so
        // "operating/X/command" becomes "X".
        if (currentStep != DfuCommandType.WRITE_START_DFU_COMMAND && currentStep != DfuCommandType.WRITE_IMAGE_SIZE_COMMAND && currentStep != DfuCommandType.WRITE_INIT_DFU_COMMAND
            && currentStep != DfuCommandType.WRITE_RECEIVE_FIRMWARE_IMAGE_COMMAND && currentStep != DfuCommandType.WRITE_VALIDATE_FIRMWARE_COMMAND && currentStep != DfuCommandType
            .WRITE_ACTIVATE_AND_RESET_COMMAND) {
            return null;
        }
        String path = getOperationPath();
        path = path.replace("operating/", "");
        path = path.replace("/command", "");
        return path;
    }

    /**
     * dfuType becomes the second byte of the start-DFU command, and deviceModel becomes the padded
     * model in the image-size payload.
     */
    public void setFirmwareInfo(int dfuType, String deviceModel) {
        this.dfuType = dfuType;
        this.deviceModel = deviceModel;
    }

    @Override
    public void connect(BluetoothDevice device, java.util.Queue queue, boolean qingXian, SyncState syncState) {
        // Only a FREE worker may connect; a call made while it is busy is logged and ignored.
        if (SyncState.FREE != this.syncState) {
            String msg = "no permission to connect device again,status error >>" + syncState + "; currentStatus:" + this.syncState;
            printLogMessage(getSupperLogInfo(this.workerId, msg, LogReportType.Upgrade_Message, null, true));
            return;
        }
        // A missing or non-regular file fails with code 2 before any connection is attempted.
        if (null == this.firmwareFile || !this.firmwareFile.exists() || !this.firmwareFile.isFile()) {
            // do something -- upgrade failure.
            String msg = "failed to upgrade device,file error...";
            printLogMessage(getSupperLogInfo(this.workerId, msg, LogReportType.Upgrade_Message, null, true));
            this.updateStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, 2);
            this.stopUpgrade(DisconnectStatus.CANCEL);
            return;
        }
        // Copied so that reconnect can reuse the same tasks. frames is cleared so handleResponse
        // waits for this parse rather than using frames left from an earlier run.
        this.pendingQueue = new LinkedList(queue);
        frames = null;
        // parse file content.
        upgradeManager.parse(firmwareFile, workerId);
        this.syncState = syncState;
        // SyncState ENTER_UPGRADE_MODE maps to CONNECT_DEVICE and any other value to
        // CONNECT_UPGRADE_MODE_DEVICE. reconnect uses this status to choose the SyncState it
        // passes back.
        this.upgradeStatus = DeviceUpgradeStatus.CONNECT_UPGRADE_MODE_DEVICE;
        if (SyncState.ENTER_UPGRADE_MODE == syncState) {
            this.upgradeStatus = DeviceUpgradeStatus.CONNECT_DEVICE;
        }
        this.updateStatus(upgradeStatus, 0);
        this.macAddress = device.getAddress();
        parser = new PedometerPacketParser(workerId, parserListener);
        super.connect(macAddress, queue, workerCallback, syncState);
    }

    /**
     * Same checks and setup as the BluetoothDevice overload, but takes the address string
     * directly.
     */
    @Override
    public void connect(String mac, java.util.Queue queue, SyncState syncState) {
        if (SyncState.FREE != this.syncState) {
            String msg = "no permission to connect again,status error >>" + syncState + "; currentStatus:" + this.syncState;
            printLogMessage(getSupperLogInfo(workerId, msg, LogReportType.Upgrade_Message, null, true));
            return;
        }
        if (null == this.firmwareFile || !this.firmwareFile.exists() || !this.firmwareFile.isFile()) {
            // do something -- upgrade failure.
            String msg = "failed to upgrade device,file error...";
            printLogMessage(getSupperLogInfo(workerId, msg, LogReportType.Upgrade_Message, null, true));
            this.updateStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, 2);
            this.stopUpgrade(DisconnectStatus.CANCEL);
            return;
        }
        this.pendingQueue = new LinkedList(queue);
        frames = null;
        // parse file content.
        upgradeManager.parse(firmwareFile, workerId);
        this.syncState = syncState;
        this.upgradeStatus = DeviceUpgradeStatus.CONNECT_UPGRADE_MODE_DEVICE;
        if (SyncState.ENTER_UPGRADE_MODE == syncState) {
            this.upgradeStatus = DeviceUpgradeStatus.CONNECT_DEVICE;
        }
        this.updateStatus(upgradeStatus, 0);
        this.macAddress = mac;
        parser = new PedometerPacketParser(workerId, parserListener);
        super.connect(this.macAddress, queue, workerCallback, syncState);
    }

    @Override
    public void cancel() {
        // Nothing is reported after success. Otherwise the failure carries 26, or 23 when the
        // adapter state is off or turning off.
        if (DeviceUpgradeStatus.UPGRADE_SUCCESS != upgradeStatus) {
            int errorCode = 26;// error user cancel
            String msg = "cancel device upgrade process by user...";
            LsBleManager.getInstance();
            int bluetoothState = LsBleManager.currentBluetoothState;
            if (BluetoothAdapter.STATE_OFF == bluetoothState || BluetoothAdapter.STATE_TURNING_OFF == bluetoothState) {
                // bluetoothAdapter is disable
                errorCode = 23;// error - bluetooth is disable.
                msg = "cancel device upgrade process by bluetooth off...";
            }
            this.updateStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, errorCode);
            printLogMessage(getGeneralLogInfo(this.workerId, msg, LogReportType.Upgrade_Message, null, true));
        }
        // Releases the parser and base resources, then the base worker, and finally stops with
        // REQUEST so no disconnect is issued.
        this.closeResources();
        super.release();
        this.stopUpgrade(DisconnectStatus.REQUEST);
    }

    @Override
    public void closeResources() {
        super.closeResources();
        // Nulled after release, so a second call, for example cancel after a Bluetooth-off
        // disconnect, does not release the parser twice.
        if (null != upgradeManager) {
            upgradeManager.release();
            upgradeManager = null;
        }
    }

    @Override
    protected void onConnectTimeout() {
        this.clearQueue();
        // With Bluetooth off the upgrade fails with 23. Otherwise state is reset and
        // handleDisconnect chooses between a delayed retry and failure.
        if (!BluetoothStateManager.getInstance().isBluetoothEnabled()) {
            String msg = "connect timeout,failed to upgrade device,ble status error...";
            printLogMessage(getGeneralLogInfo(this.workerId, msg, LogReportType.Upgrade_Message, null, true));
            this.updateStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, 23);
            this.stopUpgrade(DisconnectStatus.CANCEL);
        } else {
            this.resetState();
            this.handleDisconnect();
        }
    }

    @Override
    public DeviceUpgradeStatus getUpgradeStatus() {
        return this.upgradeStatus;
    }

    @Override
    public int getRetryCount() {
        return this.retryCount;
    }

    @Override
    protected void reconnect() {
        if (!BluetoothStateManager.getInstance().isBluetoothEnabled()) {
            String msg = "no permission to reconnect upgrade device,ble status error...";
            printLogMessage(getGeneralLogInfo(this.workerId, msg, LogReportType.Upgrade_Message, null, true));
            this.updateStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, 23);
            this.stopUpgrade(DisconnectStatus.CANCEL);
        } else if (DeviceUpgradeStatus.CONNECT_UPGRADE_MODE_DEVICE == this.upgradeStatus) {
            // Each retry bumps retryCount, which canReconnect limits, and reuses pendingQueue.
            // Upgrade-mode devices reconnect with UPGRADING and normal devices with
            // ENTER_UPGRADE_MODE; any other status fails with 24.
            this.releaseConnection();
            this.retryCount++;
            printLogMessage(getGeneralLogInfo(this.workerId, "reconnect upgrade device[" + this.macAddress + "] ;count=" + this.retryCount, LogReportType.Reconnect_Message, null, true));
            this.syncState = SyncState.FREE;
            super.connect(workerId, pendingQueue, workerCallback, SyncState.UPGRADING);
        } else if (DeviceUpgradeStatus.CONNECT_DEVICE == this.upgradeStatus) {
            this.releaseConnection();
            this.retryCount++;
            printLogMessage(getGeneralLogInfo(this.workerId, "reconnect upgrade device[" + this.macAddress + "] ;count=" + this.retryCount, LogReportType.Reconnect_Message, null, true));
            this.syncState = SyncState.FREE;
            super.connect(workerId, pendingQueue, workerCallback, SyncState.ENTER_UPGRADE_MODE);
        } else {
            String msg = "failed to reconnect upgrade device,status error=" + this.upgradeStatus;
            printLogMessage(getGeneralLogInfo(this.workerId, msg, LogReportType.Upgrade_Message, null, true));
            this.updateStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, 24);
            this.stopUpgrade(DisconnectStatus.CANCEL);
        }
    }

    @Override
    public void onPushMessage(BasePushMessage message) {

    }

    /**
     * Only arg1 3, posted by updateProgress, is handled. Its arg2 percentage is passed to
     * progressListener when one is set.
     */
    @Override
    protected void handleMessage(Message message) {
        if (null == message) {
            return;
        }
        if (null != progressListener) {
            if (3 == message.arg1) {
                // 同步进度.
                progressListener.onUpgradeProgress(workerId, message.arg2);
            }
        }
    }
}
