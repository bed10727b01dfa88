/*
 * Runs a firmware upgrade on one BLE device. connect or connectByAddress checks the firmware file,
 * starts parsing it in the background and opens the connection with a queue of DfuCommandType
 * steps. handleWorkingFlow performs the write for the current step. Each write response goes to
 * handleWriteResponse, which either repeats the step, polls the next one from the queue, or
 * pauses. UpgradeFileParseListener and WechatDataListener feed the parse result and the login
 * packets back in through the static bridge methods. upgradeStatus is shared by all of these and
 * decides reconnects, what a disconnect means and which statuses reach the callback.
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
import com.calrovia.ble.business.log.LogInfo;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.business.ota.UpgradeFileParseCallback;
import com.calrovia.ble.business.ota.UpgradeFileParser;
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
import com.calrovia.ble.tools.ProgressUtils;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

public class DeviceUpgradeWorker extends BaseSyncWorker {
	/**
	 * Receives the parse result and writes firmwareFrames, imageSize and frameCount straight into
	 * this worker, which is why those fields are package-private.
	 */
	private UpgradeFileParseCallback fileParseListener = new UpgradeFileParseListener(this);
	// 设备数据解析工具
	private UpgradeFileParser fileParser;
	// 固件文件
	private File firmwareFile;
	// 解析后包数据包
	List firmwareFrames;
	// 数据包个数
	int frameCount;
	// 文件大小
	int imageSize;
	// 模块型号
	private int modelId;
	// 模块名称，注意大小写
	private String modelName;
	// 解析数据
	PedometerPacketParser parser;
	// 接收到了登录包
	boolean loginReceived;
	// 订阅通知特征值
	boolean indicateEnabled;
	/**
	 * Chooses the service and characteristic pair used in sendPacket. Together with upgradeStatus
	 * it also decides whether SET_INDICATE sends the simulated login write.
	 */
	ProtocolType protocolType;	
	//升级状态
    private DeviceUpgradeStatus upgradeStatus;
    //控制包是否准备好
    boolean initSent;
    /**
     * Cleared every time a frame is sent. While it is false, every sixth data response makes
     * handleWriteResponse stop sending instead of writing the next frame.
     */
    boolean frameWaiting;
    /**
     * Counts write responses during data transfer. For example, responses 6, 12 and 18 reach a
     * multiple of 6 and trigger the pause check.
     */
    int frameCounter;
    // Set on the non-UPGRADE path until DISABLE_DONE resumes the flow
    boolean disableIndicatePending;
    
    /**
     * The parser created in connect delivers its text results here, and they continue to
     * handleLoginPacket.
     */
    private ParseListener wechatListener = new WechatDataListener(this);
    
    /**
     * Passed to every startConnect call, both on first connect and on each reconnect.
     */
    private WorkerCallback connectCallback= new LegacyOtaCallback(this);
    /**
     * The parser is built here so that connect can start parsing at once. Status starts as
     * UNKNOWN, so canReconnect refuses until a connect sets one of the two connecting states.
     */
    public DeviceUpgradeWorker(Context context, String mac,
                               Queue initQueue,File file) {
        super(mac);
        super.initialize(context, mac, initQueue);
        upgradeStatus=DeviceUpgradeStatus.UNKNOWN;
        this.retryCount = 0;
        this.pendingPacket = null;
        this.pendingResult = null;
        this.firmwareFile=file;
        fileParser=new UpgradeFileParser(fileParseListener);
    }
    /**
     * Allows a reconnect only while Bluetooth is on, the status is CONNECT_DEVICE or
     * CONNECT_UPGRADE_MODE_DEVICE, and retryCount is 0 through 4. reconnectDevice adds one per
     * attempt, so at 5 the next disconnect is final.
     */
    private boolean canReconnect()
    {
    	boolean canReconnect=false;
    	if(!BluetoothStateManager.getInstance().isBluetoothEnabled())
    	{
    		return false;
    	}
    	if(DeviceUpgradeStatus.CONNECT_DEVICE==upgradeStatus||DeviceUpgradeStatus.CONNECT_UPGRADE_MODE_DEVICE==upgradeStatus)
    	{
    		if(this.retryCount<=4)
    		{
    			canReconnect=true;
    		}
    	}
    	return canReconnect;
    }
	final void handleDisconnect() {
		// The pending timeoutTask is removed first, so at most one delayed timeoutTask is queued,
		// 5000 ms out.
		handler.removeCallbacks(timeoutTask);
		if (canReconnect()) {
			handler.postDelayed(timeoutTask, 5000);
		} 
		else 
		{
			String log=getWorkingStatusInfo();
			this.printLogMessage(getGeneralLogInfo(this.workerName, log, LogReportType.Abnormal_Disconnect,null, true));
			// In these two states a disconnect closes the phase instead of failing it.
			// UPGRADE_SUCCESS was stored at activate time without a callback, so it is reported
			// here. ENTER_UPGRADE_MODE calls onEnterUpgradeMode instead.
			if(DeviceUpgradeStatus.ENTER_UPGRADE_MODE==this.upgradeStatus|| DeviceUpgradeStatus.UPGRADE_SUCCESS==this.upgradeStatus)
			{
				if(DeviceUpgradeStatus.UPGRADE_SUCCESS==this.upgradeStatus)
				{
					this.updateStatus(DeviceUpgradeStatus.UPGRADE_SUCCESS, 0);
				}
				this.syncState=SyncState.FREE;
				if (this.getCallback() != null) {
					if(DeviceUpgradeStatus.ENTER_UPGRADE_MODE==this.upgradeStatus)
					{
						this.getCallback().onEnterUpgradeMode(this.workerName);
					}
				}
				return;
			}
			// Every other state fails: code 23 with release when Bluetooth is off, otherwise code
			// 24.
			int code=24;
			if(!BluetoothStateManager.getInstance().isBluetoothEnabled())
			{
				code=23;
				this.release();
			}
			this.updateStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, code);
		}
	}
	//通知升级进度
	private void updateProgress(int totalSize,int totalFrame,int index)
	{
		// Progress only moves forward. It is posted to the handler as a message with arg1 3, and
		// onMessage forwards it to progressListener.
		int progress=ProgressUtils.computeProgress(totalFrame, index);
		if(this.progress!=progress&&this.progress<progress)
		{
			this.progress=progress;
			Message msg =this.handler.obtainMessage();
	        msg.arg1 = 3;
	        msg.arg2 = this.progress;
	        this.handler.sendMessage(msg);
		}
	}
	private void updateStatus(DeviceUpgradeStatus status,int errorCode)
	{
		// After a failure is recorded, every later status, including another failure, is dropped.
		// The callback therefore sees only one failure and nothing after it.
		if(DeviceUpgradeStatus.UPGRADE_FAILURE==this.upgradeStatus)
		{
			return;
		}
		this.upgradeStatus=status;
		if (this.getCallback() != null) 
		{
			this.getCallback().onUpgradeStatusChanged(this,this.workerName, status,errorCode);
		}
	}
	/**
	 * Performs the write for one command. Branches that call sendPacket also start
	 * waitForResponse, so the reply comes back through handleWriteResponse. A null command fails
	 * with code -1 and cancels.
	 */
	void handleWorkingFlow(DfuCommandType command) {
		if (command == null) {
			this.printLogMessage(this.getGeneralLogInfo(this.workerName, "failed to handle working flow,program exception....",LogReportType.Upgrade_Message, null, false));
			this.updateStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, -1);
			terminate(DisconnectStatus.CANCEL);
			return;
		}
		switch (command) {
		case SET_INDICATE_FOR_CHARACTERISTICS:
			loginReceived=false;
			indicateEnabled=false;
			//模拟手表登录
			List jsonCommands=null;
			// On a reconnect to a device already in upgrade mode using the UPGRADE protocol,
			// jsonCommands stays null and nothing is written. Otherwise a single empty string is
			// written.
			if(!(DeviceUpgradeStatus.CONNECT_UPGRADE_MODE_DEVICE==this.upgradeStatus&& ProtocolType.UPGRADE==this.protocolType))
			{
				jsonCommands=new ArrayList();
				jsonCommands.add("");
			}
			this.writeWechatPackets(jsonCommands,frameProvider.getFrameType());
			break;
		case WRITE_UPGRADE_MODE_TO_DEVICE:
			// This status makes the next disconnect report onEnterUpgradeMode rather than a
			// failure.
			this.updateStatus(DeviceUpgradeStatus.ENTER_UPGRADE_MODE, 0);
			loginReceived=false;
			waitForResponse();
			break;
		case WRITE_START_DFU_COMMAND:
			// Opcode 0x01 is followed by modelId cast to one byte, so only its low 8 bits are
			// sent.
			byte[] cmd=new byte[]{0x01,(byte)this.modelId};		
			this.sendPacket(cmd, ProtocolConstants.DEVICE_DFU_CONTROL_POINT_UUID, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
			break;
		case WRITE_IMAGE_SIZE_COMMAND:
			BleLog.log(this, "upgrade Process >> write image size and check model to device.....", 3);
			// The 8-byte payload holds imageSize little-endian in bytes 0 to 3 and the first four
			// bytes of modelName in bytes 4 to 7. For example, 0x00012345 becomes 45 23 01 00.
			// setModel must have supplied a name of at least four bytes in the platform charset,
			// or arraycopy throws.
			byte[] modelName = this.modelName.getBytes();
			byte[] args = new byte[8];
			System.arraycopy(modelName, 0, args, 4, 4);
			ByteBuffer buf = ByteBuffer.allocate(4);
			buf.order(ByteOrder.LITTLE_ENDIAN);
			// asIntBuffer takes the buffer's byte order when it is created, so the order has to be
			// set before this call.
			IntBuffer ibuf = buf.asIntBuffer();
			ibuf.put(this.imageSize);
			System.arraycopy(buf.array(), 0, args, 0, 4);
			sendPacket(args, ProtocolConstants.DEVICE_DFU_PACKET_UUID, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
			break;
		case WRITE_INIT_DFU_COMMAND:
			BleLog.log(this, "write init data to device.....", 3);
			// The result is 08 06 00: a leading 8, then the low two bytes of 0x0006 in
			// little-endian order.
			byte[] initValue = new byte[3];
			initValue[0] = 8;
			ByteBuffer buffer = ByteBuffer.allocate(4);
			buffer.order(ByteOrder.LITTLE_ENDIAN);
			IntBuffer intBuf = buffer.asIntBuffer();
			intBuf.put(0x0006);
			System.arraycopy(buffer.array(), 0, initValue, 1, 2);
			sendPacket(initValue, ProtocolConstants.DEVICE_DFU_CONTROL_POINT_UUID, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
			break;
		case WRITE_RECEIVE_FIRMWARE_IMAGE_COMMAND:
			// Receive-image, validate and activate are single-byte opcodes 0x03, 0x04 and 0x05
			// written to the control point.
			byte[] startFirmware=new byte[]{0x03};					
			this.sendPacket(startFirmware, ProtocolConstants.DEVICE_DFU_CONTROL_POINT_UUID, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
			break;
		case WRITE_VALIDATE_FIRMWARE_COMMAND:
			byte[] validate=new byte[]{0x04};
			this.sendPacket(validate, ProtocolConstants.DEVICE_DFU_CONTROL_POINT_UUID, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
			break;
		case WRITE_ACTIVATE_AND_RESET_COMMAND:
			byte[] activate=new byte[]{0x05};
			this.sendPacket(activate, ProtocolConstants.DEVICE_DFU_CONTROL_POINT_UUID, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
			break;
		case WRITE_FILE_DATA_TO_DEVICE:
			BleLog.beginTransfer();
			this.frameWaiting=false;
			// The index is counted before the removal. For example, frameCount 100 with 100 frames
			// left gives index 0, and with 1 frame left gives 99. Each call sends exactly one
			// frame from the head of the list, without response.
			int currentFrameIndex=this.frameCount-this.firmwareFrames.size();
			BleLog.log(this,"hex file frame count:"+this.frameCount+"; current frame number:"+currentFrameIndex,3);
			this.updateProgress(imageSize, frameCount, currentFrameIndex);
			this.sendPacket((byte[])this.firmwareFrames.remove(0), ProtocolConstants.DEVICE_DFU_PACKET_UUID, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
			break;
		// Writes nothing, so the flow stays here until some other event moves currentCommand on.
		case WAITING_TO_RECEIVE_DATA:
			BleLog.log(this, "waiting to receive the measure data ...", 2);
			break;
		default:
			terminate(DisconnectStatus.CANCEL);
			break;
		}
	}

	/**
	 * These static bridges let the listener classes reach the private updateStatus and
	 * handleLoginPacket as well as the flow methods.
	 */
	static void notifyUpgradeStatus(DeviceUpgradeWorker worker, DeviceUpgradeStatus status, int errorCode) {
		worker.updateStatus(status, errorCode);
	}

	static void terminateWorker(DeviceUpgradeWorker worker, DisconnectStatus disconnectStatus) {
		worker.terminate(disconnectStatus);
	}

	static void runWorkingFlow(DeviceUpgradeWorker worker, DfuCommandType command) {
		worker.handleWorkingFlow(command);
	}

	static void receiveLoginPacket(DeviceUpgradeWorker worker, String json) {
		worker.handleLoginPacket(json);
	}

	static void receiveWriteResponse(DeviceUpgradeWorker worker, byte[] data, UUID characteristicUUID) {
		worker.handleWriteResponse(data, characteristicUUID);
	}

	/**
	 * A null or empty list writes nothing. Square brackets are stripped from each entry's text
	 * before it goes to the Wechat write characteristic.
	 */
	void writeWechatPackets(List jsonCommands,FrameType frameType)
	{
		if (jsonCommands != null && jsonCommands.size() > 0) {
			UUID chService=ProtocolConstants.PEDOMETER_SERVICE_UUID_WECHAT;
			UUID chWrite=ProtocolConstants.PEDOMETER_WECHAT_WRITE_CHARACTERISTIC_UUID;
			for (int i = 0; i < jsonCommands.size(); i++) 
			{
				String jsonText=jsonCommands.get(i).toString().replace("[", "").replace("]", "");
				this.writeCommand(jsonText, chService, chWrite, BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT,PacketProfile.PACKET_RESPONSE_COMMAND,frameType);
			}
		}
	}
	void handleWriteResponse(byte[] data,UUID characteristicUUID) 
	{
		DfuCommandType nextCommand=null;		
    	// The step after start-DFU must be image size, or the worker cancels. If parsing has not
    	// produced frames and a size yet, it stops here, and UpgradeFileParseListener reruns the
    	// step when the result arrives.
    	if (currentCommand == DfuCommandType.WRITE_START_DFU_COMMAND) {
    		currentCommand = pollNextCommand();
    		if(currentCommand!=DfuCommandType.WRITE_IMAGE_SIZE_COMMAND)
        	{
        		//状态错误
        		terminate(DisconnectStatus.CANCEL);
        		return;
        	}	
    		if(this.firmwareFrames==null||this.firmwareFrames.size()<=0||this.imageSize<=0)
    		{
    			BleLog.log(this, "Waiting for hex file processor.....,", 3);
    			return;
    		}
    		nextCommand=currentCommand;
		} 
    	else if (currentCommand == DfuCommandType.WRITE_IMAGE_SIZE_COMMAND) 
    	{
    		// Responses to image size, and to validate below, do not advance the flow by
    		// themselves.
    		return;
		} 
    	else if (currentCommand == DfuCommandType.WRITE_INIT_DFU_COMMAND)
    	{
			// Clearing initSent means that, unless it is set again, transfer stops after the last
			// frame in the data branch.
			initSent = false;
			nextCommand=pollNextCommand();
		} 
    	else if (currentCommand == DfuCommandType.WRITE_RECEIVE_FIRMWARE_IMAGE_COMMAND) 
    	{
    		// UPGRADING is reported once, when the device accepts receive-image. The first frame
    		// follows right away.
    		this.updateStatus(DeviceUpgradeStatus.UPGRADING, 0);
    		//直接发送数据包
			nextCommand=pollNextCommand();
		} 
    	else if (currentCommand == DfuCommandType.WRITE_FILE_DATA_TO_DEVICE) 
    	{
			// Each response sends the next frame. On responses 6, 12, 18 and so on, if
			// frameWaiting is false, it returns without sending.
			if (this.firmwareFrames.size() > 0) 
			{
				this.frameCounter++;
				if(this.frameCounter>0&&this.frameCounter%6==0&&!this.frameWaiting)
				{
					return;
				}
				nextCommand=this.currentCommand;
			}
    		else
    		{
    			// After the last frame the next command is polled, but it only runs if initSent is
    			// true.
    			BleLog.endTransfer();
    			currentCommand = pollNextCommand();
    			if(!this.initSent)
    			{
    				return;
    			}
    			nextCommand=this.currentCommand;
    		}
		} 
    	else if (currentCommand == DfuCommandType.WRITE_VALIDATE_FIRMWARE_COMMAND) 
    	{
			return;
		} 
    	else if (currentCommand == DfuCommandType.WRITE_ACTIVATE_AND_RESET_COMMAND) 
    	{
    		// A null response or a first byte of 5 counts as done. The status is set directly,
    		// with no callback, and handleDisconnect reports it later. Any other first byte
    		// resends activate, once per such response.
    		if(null==data||5==data[0])
    		{
    			//升级已完成,设备将重启。。。
    			currentCommand = pollNextCommand();
    			this.upgradeStatus=DeviceUpgradeStatus.UPGRADE_SUCCESS;
    			return;
    		}
    		//下位机执行失败
    		LogInfo log=getSupperLogInfo(workerName, "resend activate and reset command...", LogReportType.Program_Exception,null, true);
    		printLogMessage(log);
    		nextCommand=currentCommand;
    	}
    	else
    	{
    		return;
    	}
    	this.handleWorkingFlow(nextCommand);
	}
	/**
	 * Wechat protocol types always write to the Wechat write characteristic and ignore the
	 * characteristic argument. UPGRADE writes to the DFU service using the given characteristic.
	 * Other types leave both null. Any write type other than no-response becomes the default type.
	 */
	private synchronized void sendPacket(byte[] cmd,UUID characteristic,int writeType) {
		// 发送升级指令
    	 int type=BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE==writeType?BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE:BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT;
    	 UUID service=null;
		 UUID cs=null;
    	 if(ProtocolType.A5==this.protocolType||ProtocolType.WECHAT_PEDOMETER==this.protocolType||ProtocolType.WECHAT_CALL_PEDOMETER==this.protocolType)
    	 {
    		 service=ProtocolConstants.PEDOMETER_SERVICE_UUID_WECHAT;
    		 cs=ProtocolConstants.PEDOMETER_WECHAT_WRITE_CHARACTERISTIC_UUID;
    	 }
    	 else if(ProtocolType.UPGRADE==this.protocolType)
    	 {
    		 service=ProtocolConstants.DEVICE_DFU_SERVICE_UUID;
    		 cs=characteristic;
    	 }
    	 writeData(cmd,service,cs,type,PacketProfile.UNKNOWN,FrameType.UNKNOWN);
    	 waitForResponse();
	}
    /**
     * REQUEST skips disconnect; cancelUpgrade uses it after stopWorking. Every other status also
     * disconnects.
     */
    void terminate(DisconnectStatus disconnectStatus) {
        super.clearWorkState();
        super.cancelConnectTimer();
        this.retryCount = 0;  
        if( DisconnectStatus.REQUEST!=disconnectStatus)
        {
        	disconnect(disconnectStatus);
        }
    }
 // 处理登录数据包
 	private void handleLoginPacket(String json) 
 	{
 		// Spaces are removed so that the text can be read by position: characters 8 to 11 hold the
 		// packet type in hex, and 12 to 15 go to buildLoginResponse. Text shorter than 16
 		// characters makes substring throw.
 		json=json.replace(" ", "");
 		String hex="";
 		int packetType = Integer.valueOf(json.substring(8, 12), 16);
 		hex = json.substring(12, 16);
 		List jsonCommands = new ArrayList();
 		// Only an auth request gets a login reply; an empty reply list cancels. Any other packet
 		// type gets an empty write.
 		if (CommandBuilder.ECI_req_auth == packetType) {
 			jsonCommands = WechatProtocolCodec.buildLoginResponse(hex);
 			if (jsonCommands == null || jsonCommands.size() == 0) {
 				terminate(DisconnectStatus.CANCEL);
 				return;
 			}
 			this.writeWechatPackets(jsonCommands,FrameType.UNKNOWN);
 			loginReceived = true;
 			// The flow advances only when indicateEnabled is set and the step is still
 			// SET_INDICATE. The next queued step must be WRITE_UPGRADE_MODE_TO_DEVICE, or the
 			// worker cancels. Later logins are only logged.
 			if (this.indicateEnabled && currentCommand == DfuCommandType.SET_INDICATE_FOR_CHARACTERISTICS) 
 			{
 				currentCommand = pollNextCommand();
 				if(currentCommand==DfuCommandType.WRITE_UPGRADE_MODE_TO_DEVICE)
 				{
 					this.handleWorkingFlow(currentCommand);
 				}
 				else
 				{
 					String log = "failed to write upgrade command,program exception...." + getWorkingStatusInfo();
 					this.printLogMessage(this.getGeneralLogInfo(workerName, log, LogReportType.Upgrade_Message, null, false));
 					terminate(DisconnectStatus.CANCEL);
 				}				
 			} 
 			else 
 			{			
 				this.printLogMessage(this.getGeneralLogInfo(this.workerName, "repeat receive the login packet.....",LogReportType.Upgrade_Message, null, false));
 			}
 		} 
 		else 
 		{
 			this.printLogMessage(this.getGeneralLogInfo(this.workerName, "not login packet,close characteristic.....",LogReportType.Upgrade_Message, null, true));
 			jsonCommands = new ArrayList();
 			jsonCommands.add("");
 			this.writeWechatPackets(jsonCommands,frameProvider.getFrameType());
 		}
 	}
    @Override
    protected void onCharacteristicChanged(GattMessage msg) {
    }

    @Override
    protected void onCharacteristicRead(GattMessage msg) {
    }

    @Override
    protected void onCharacteristicWrite(GattMessage msg) {
    }

    @Override
    protected void onConnectTimeout() {
        // With Bluetooth off the upgrade fails with code 23. Otherwise the timeout is handled like
        // a disconnect, so the same retry limits apply.
        cancelConnectTimer();
        if(!BluetoothStateManager.getInstance().isBluetoothEnabled())
    	{
        	String log="connect timeout,failed to upgrade device,ble status error...";
        	this.printLogMessage(this.getGeneralLogInfo(this.workerName, log,LogReportType.Upgrade_Message, null, true));
    		updateStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, 23);
    		terminate(DisconnectStatus.CANCEL);
    		return;
    	}
        closeConnection();
        handleDisconnect();
    }

    @Override
    public String getWorkerName() {
        return this.workerName;
    }
	@Override
	public void handlePushMessage(BasePushMessage msg) {
		
	}
	@Override
	public void release() {
		super.release();
		// fileParser is null afterwards, and connect and connectByAddress call parse without
		// checking, so they must not follow release.
		if(this.fileParser!=null)
		{
			this.fileParser.cancel();
			this.fileParser=null;
		}
	}
    @Override
    public void connect(BluetoothDevice device, Queue commandQueue,boolean retry,SyncState state) {
    	// Only a FREE worker may connect. A missing file, or a path that is not a regular file,
    	// fails with code 2.
    	if (SyncState.FREE != this.syncState) {
			String log = "no permission to connect device again,status error >>" + state + "; currentStatus:" + this.syncState;
			this.printLogMessage(this.getSupperLogInfo(this.workerName, log,LogReportType.Upgrade_Message, null, true));
			return;
		}
    	if(this.firmwareFile==null||!this.firmwareFile.exists()||!this.firmwareFile.isFile())
    	{
    		String log = "failed to upgrade device,file error...";
    		this.printLogMessage(this.getSupperLogInfo(this.workerName, log,LogReportType.Upgrade_Message, null, true));
    		this.updateStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, 2);
    		terminate(DisconnectStatus.CANCEL);
    		return;
    	}
    	// firmwareFrames is reset so handleWriteResponse waits for this parse instead of an
    	// earlier one. Parsing runs while the connection is being opened.
    	firmwareFrames=null;
    	fileParser.parse(this.firmwareFile, this.workerName);
    	this.syncState=state;
    	this.upgradeStatus= DeviceUpgradeStatus.CONNECT_UPGRADE_MODE_DEVICE;
    	// ENTER_UPGRADE_MODE maps to CONNECT_DEVICE; any other state maps to
    	// CONNECT_UPGRADE_MODE_DEVICE.
    	if(SyncState.ENTER_UPGRADE_MODE==state)
    	{
    		this.upgradeStatus= DeviceUpgradeStatus.CONNECT_DEVICE;
    	}
    	this.updateStatus(this.upgradeStatus, 0);
    	this.deviceAddress=device.getAddress();
    	this.parser = new PedometerPacketParser(this.workerName, this.wechatListener);
        super.startConnect(device.getAddress(), commandQueue,this.connectCallback, state);
    }
    @Override
    public void connectByAddress(String macAddress, Queue commandQueue,
                                 SyncState syncState) {
        if (SyncState.FREE != this.syncState) {
			String log = "no permission to connect again,status error >>" + syncState + "; currentStatus:" + this.syncState;
			this.printLogMessage(this.getSupperLogInfo(this.workerName, log,LogReportType.Upgrade_Message, null, true));
			return;
		}
    	if(this.firmwareFile==null||!this.firmwareFile.exists()||!this.firmwareFile.isFile())
    	{
    		String log = "failed to upgrade device,file error...";
    		this.printLogMessage(this.getSupperLogInfo(this.workerName, log,LogReportType.Upgrade_Message, null, true));
    		this.updateStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, 2);
    		terminate(DisconnectStatus.CANCEL);
    		return;
    	}
	    // Same as connect, except that the queue is also copied into taskQueue, which
	    // reconnectDevice passes to startConnect.
	    this.taskQueue = new LinkedList(commandQueue);
	    this.firmwareFrames=null;
		this.fileParser.parse(this.firmwareFile, this.workerName);
		this.syncState=syncState;
		this.upgradeStatus= DeviceUpgradeStatus.CONNECT_UPGRADE_MODE_DEVICE;
		if(SyncState.ENTER_UPGRADE_MODE==syncState)
		{
			this.upgradeStatus= DeviceUpgradeStatus.CONNECT_DEVICE;
		}
		this.updateStatus(this.upgradeStatus, 0);
		this.deviceAddress=macAddress;
		this.parser = new PedometerPacketParser(this.workerName, this.wechatListener);
        super.startConnect(macAddress, commandQueue,this.connectCallback, syncState);
    }

	@Override
	protected void onMessage(Message msg) {
		// Only messages with arg1 3 are forwarded, and only when a progressListener is set.
		if (msg != null && this.progressListener != null) {
            //升级进度
            if (msg.arg1 == 3) {
                progressListener.onUpgradeProgress(workerName, msg.arg2);
            }            
        }
	}

	/**
	 * Must be called before the flow reaches WRITE_START_DFU_COMMAND, since modelId and modelName
	 * are read there and at the image-size step.
	 */
	public void setModel(int modelUnit, String modelStr) {
		this.modelId=modelUnit;
		this.modelName=modelStr;
	}

	@Override
	protected boolean isValidNotification(java.util.UUID characteristic, int index,
			byte[] data) {
		// A null characteristic passes. Empty data reads as 0 and passes, unless it comes on the
		// packet characteristic at index 1, which is always rejected.
		if(characteristic==null)
		{
			return true;
		}
		int ret=0;
		if(data!=null&&data.length>=1)
		{
			ret=HexConverter.byteToInt(data[0]);
		}
		if(ProtocolConstants.DEVICE_DFU_PACKET_UUID.equals(characteristic)&&1==index)
		{
			return false;
		}
		if(ProtocolConstants.DEVICE_DFU_CONTROL_POINT_UUID.equals(characteristic)&&17==ret)
		{
			return false;
		}
		return true;
	}
	@Override
	protected void reconnectDevice() 
	{
		if(!BluetoothStateManager.getInstance().isBluetoothEnabled())
    	{
    		String log="no permission to reconnect upgrade device,ble status error...";
    		this.printLogMessage(this.getGeneralLogInfo(this.workerName, log,LogReportType.Upgrade_Message, null, true));
    		updateStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, 23);
    		terminate(DisconnectStatus.CANCEL);
    		return;
    	}
		// Both connecting states increment retryCount and restart with taskQueue.
		// CONNECT_UPGRADE_MODE_DEVICE resumes as UPGRADING and CONNECT_DEVICE as
		// ENTER_UPGRADE_MODE. Any other state fails with code 24.
		if(DeviceUpgradeStatus.CONNECT_UPGRADE_MODE_DEVICE==this.upgradeStatus)
		{
			resetConnection();
			this.retryCount=this.retryCount + 1;
			String log = "reconnect upgrade device[" + this.deviceAddress + "]; count="+ this.retryCount;
			this.printLogMessage(this.getGeneralLogInfo(this.workerName, log,LogReportType.Reconnect_Message, null, true));
			this.syncState=SyncState.FREE;
			this.startConnect(this.deviceAddress, this.taskQueue,this.connectCallback, SyncState.UPGRADING);
		}
		else if(DeviceUpgradeStatus.CONNECT_DEVICE==this.upgradeStatus)
		{
			resetConnection();
			this.retryCount=this.retryCount + 1;
			String log = "reconnect upgrade device[" + this.deviceAddress + "]; count="+ this.retryCount;
			this.printLogMessage(this.getGeneralLogInfo(this.workerName, log,LogReportType.Reconnect_Message, null, true));
			this.syncState=SyncState.FREE;
	        this.startConnect(this.deviceAddress, this.taskQueue,this.connectCallback,SyncState.ENTER_UPGRADE_MODE);
		}
		else
		{
			String log = "failed to reconnect upgrade device,status error="+upgradeStatus;
			this.printLogMessage(this.getGeneralLogInfo(this.workerName, log,LogReportType.Upgrade_Message, null, true));
			this.updateStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, 24);
			terminate(DisconnectStatus.CANCEL);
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
	public void cancelUpgrade() {
		// Code 23 is used when the adapter is off or turning off, otherwise 26. After an earlier
		// failure, updateStatus drops this one.
		if(DeviceUpgradeStatus.UPGRADE_SUCCESS!=this.upgradeStatus)
		{
			String log ="";
			int blestatus=LsBleManager.currentBluetoothState;
			if(blestatus==BluetoothAdapter.STATE_OFF||blestatus==BluetoothAdapter.STATE_TURNING_OFF)
			{
				this.updateStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, 23);
				log="cancel device upgrade process by bluetooth off...";
			}
			else
			{
				this.updateStatus(DeviceUpgradeStatus.UPGRADE_FAILURE, 26);
				log="cancel device upgrade process by user...";
			}
			
			this.printLogMessage(this.getGeneralLogInfo(this.workerName, log,LogReportType.Upgrade_Message, null, true));
		}
		this.release();
		super.stopWorking();
        terminate(DisconnectStatus.REQUEST);
    }
	@Override
	protected String getCommandName() 
	{
		String cmd=null;
		// Gives a name only for the six control and size commands, taken from the status info with
		// "operating/" and "/command" removed. Otherwise it returns null.
		if(currentCommand==DfuCommandType.WRITE_START_DFU_COMMAND||currentCommand==DfuCommandType.WRITE_IMAGE_SIZE_COMMAND||currentCommand==DfuCommandType.WRITE_INIT_DFU_COMMAND||currentCommand==DfuCommandType.WRITE_RECEIVE_FIRMWARE_IMAGE_COMMAND||currentCommand==DfuCommandType.WRITE_VALIDATE_FIRMWARE_COMMAND||currentCommand==DfuCommandType.WRITE_ACTIVATE_AND_RESET_COMMAND)
		{
			String status=getWorkingStatusInfo();
			status=status.replace("operating/", "").replace("/command", "");				
			cmd=status;
		}
		return cmd;
	}
}
