/*
 * Drives device pairing as a chain of DfuCommandType steps in runFlowStep, from reading device
 * info and enabling indications through registering, authenticating, binding, user info and UTC
 * time to disconnecting. Some steps stop and ask the app through the callback; confirmRegister,
 * confirmPairing and confirmUnbind resume them only when currentFlow still matches. The overridden
 * transmit sends non-ack writes one at a time through writeQueue, and onAckResult releases or
 * resends the head. Frame handlers (handleDeviceId, handleRegisterResult, handleSettingResponse,
 * handleBindResult) read device replies and advance currentFlow. callbackPairResult reports the
 * pair result at most once.
 */
package com.calrovia.ble.protocol.worker.pair;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.calrovia.ble.bean.DeviceFeature;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.WeightUserInfo;
import com.calrovia.ble.bean.constant.BindUserState;
import com.calrovia.ble.bean.constant.DeviceConfigInfoType;
import com.calrovia.ble.bean.constant.DeviceConnectState;
import com.calrovia.ble.bean.constant.DeviceRegisterState;
import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.bean.constant.OperationCommand;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.PairedConfirmState;
import com.calrovia.ble.bean.constant.PairedResultsCode;
import com.calrovia.ble.business.BusinessCallback;
import com.calrovia.ble.business.SyncState;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.business.push.msg.BasePushMessage;
import com.calrovia.ble.protocol.CommandBuilder;
import com.calrovia.ble.protocol.ProtocolConstants;
import com.calrovia.ble.protocol.ServiceRegistry;
import com.calrovia.ble.protocol.frame.DeviceDataPackage;
import com.calrovia.ble.protocol.frame.FrameType;
import com.calrovia.ble.protocol.frame.SendPacket;
import com.calrovia.ble.protocol.parser.FrameParser;
import com.calrovia.ble.protocol.parser.ParseListener;
import com.calrovia.ble.protocol.parser.ParseStatus;
import com.calrovia.ble.protocol.stack.DfuCommandType;
import com.calrovia.ble.protocol.worker.BaseSyncWorker;
import com.calrovia.ble.protocol.worker.WorkerCallback;
import com.calrovia.ble.system.BluetoothStateManager;
import com.calrovia.ble.system.gatt.common.GattMessage;
import com.calrovia.ble.tools.HexConverter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

public class PairingWorker extends BaseSyncWorker{
	
	/**
	 * Cleared at the indication step, so a frame from an earlier pass is not kept.
	 */
	com.calrovia.ble.protocol.frame.DeviceDataPackage currentFrame;
	
	/**
	 * Rebuilt by each connect and used by every write step to encode commands, so write steps need
	 * connect to have run first.
	 */
	com.calrovia.ble.protocol.parser.FrameParser parser;
	
	/**
	 * Set together with userNumber by confirmPairing; while both are null, REQUEST_BIND_STATE asks
	 * the app for them instead of skipping ahead.
	 */
	private PairedConfirmState confirmState;
	
	private Integer userNumber;
	
	/**
	 * Reset to null together with bindUserState at the SET_INDICATE_FOR_CHARACTERISTICS step.
	 */
	private Integer bindUserNum;
	
	private Integer bindUserState;
	
	DeviceFeature deviceFeature;
	
	/**
	 * Copy of the queue passed to connect, kept so onReconnect can open the connection again with
	 * the same packets.
	 */
	private Queue pendingQueue;
	
	/**
	 * Id supplied by confirmRegister; it builds the register packet and is copied into deviceInfo
	 * when the register result is 1.
	 */
	private String deviceId=null;
	
	private DeviceRegisterState registerState=null;
	
	/**
	 * Unsigned last byte of the register response; the value 1 makes REQUEST_DEVICE_ID and
	 * WRITE_REGISTER skip to the next step.
	 */
	private int registerResult = 0;
	
	/**
	 * Characters 4 to 15 of the device-ID frame data, sent back in the auth response.
	 */
	private String deviceSerial ="";
	
	/**
	 * Stays DEFAULT until callbackPairResult first reports; after that, later results are not
	 * reported.
	 */
	private PairResult pairResult = PairResult.DEFAULT;
	
	/**
	 * Set at READ_FEATURE_INFO; after that, READ_DEVICE_INFO skips its read.
	 */
	private boolean featureRequested = false;

	/**
	 * Counts reconnect attempts: onReconnect raises it, reconnect allows a retry only below 2, and
	 * disconnectAndReset sets it back to 0.
	 */
	int reconnectCount;
	
	public PairingWorker(String deviceAddress,LsDeviceInfo deviceInfo,Context inContext) {
		
		super(deviceAddress);
		
		super.initWorker(deviceAddress,deviceInfo,inContext);
		
		reconnectCount =0;
		
		pendingPacket = null;
		
		pendingData =null;
	}
	

	
	/**
	 * FIFO of sent non-ack packets; the head is the packet waiting for an ack, and the packets
	 * behind it have not been sent yet.
	 */
	Queue writeQueue = new LinkedList();

	
	private ParseListener parserListener = new A6PacketHandler(this);
	
     private WorkerCallback stackListener = new PairWorkerCallback(this);
     
    Runnable reconnectTask = new TimeoutTask(this);
	
	Runnable resendTask = new ResendTask(this);
	
	/**
	 * Removes reconnectTask and reconnectRunnable. resendTask is removed separately by
	 * cancelResendTask.
	 */
	private void cancelCallbacks()
	{
		// handler belongs to the base worker; the check avoids a null dereference when it has not
		// been set.
		if(handler!=null)
		{
			
		    handler.removeCallbacks(reconnectTask);
			
			handler.removeCallbacks(reconnectRunnable);
		}
	}
	private void cancelResendTask()
	{
		if(handler!=null)
		handler.removeCallbacks(resendTask);
	}
	
	/**
	 * onReconnect raises the count after each retry, so counts 0 and 1 each post reconnectRunnable
	 * after 1000 ms, and the call at count 2 ends pairing.
	 */
	protected final void reconnect()
	{
		if(reconnectCount<2) 
		{
			
			printLogMessage(getPrintLogInfo("reconnect device with count="+reconnectCount, 1));
			handler.postDelayed(reconnectRunnable, 1000);	
			
		}
		else
		{
		
			printLogMessage(getPrintLogInfo("failed to reconnect device with count="+reconnectCount,1));
			// failPairing resets reconnectCount through disconnectAndReset; syncState is then
			// forced to FREE and listeners get DISCONNECTED even if no pair result was reported.
			failPairing(DisconnectStatus.CANCEL, PairResult.FAIL);
			this.syncState= SyncState.FREE;
			if(getCallback()!=null)
			getCallback().onConnectStateChanged(this.getAddress(), DeviceConnectState.DISCONNECTED, this);
		}
	}

	/**
	 * Synchronized with transmit because both change writeQueue.
	 */
	synchronized void onAckResult(int results)
       {
            // The ack has arrived, so the pending resend timer for the head packet is stopped
            // first.
            cancelResendTask();		
		
		
		
		    if(ParseStatus.FAIL.getValue()==results)
		    {
			
		    	printLogMessage(getGeneralLogInfo(deviceAddress,"resend packet ",LogReportType.Warning_Message,null,true));
		    
		    }
		    else
		    {
		    	// the head packet was acknowledged
		    	writeQueue.poll();
		    }
		    
			// On FAIL the same head is sent again; otherwise the next packet goes out. With an
			// empty queue peek returns null and sendFrame does nothing.
			sendFrame((SendPacket) writeQueue.peek());
	   }
    	/**
    	 * Codes: FAIL and FAILED_USER_CANCEL give 4, FAILED_BLUETOOTH_CLOSE gives 5, TIMEOUT and
    	 * REGISTER_FAIL give 9, SUCCESS gives 0, and any other value stays -2. Only the first
    	 * report is delivered, and syncState becomes FREE on every call, even with no callback
    	 * set.
    	 */
    	void callbackPairResult(LsDeviceInfo deviceInfo,PairResult pairResult)
    	{
    		
			if(getCallback()!=null )
			{
				if(this.pairResult ==PairResult.DEFAULT ){
					
				 this.pairResult = pairResult;
				 
				int resultsCode =-2;
				
				switch(pairResult)
				{
				  case FAILED_USER_CANCEL:
				   case FAIL: resultsCode = 4;break;
				   case FAILED_BLUETOOTH_CLOSE:resultsCode = 5;break;
				   case TIMEOUT:
				   case REGISTER_FAIL:
					   resultsCode = 9;break;
					   case SUCCESS: resultsCode = 0;break;
			     }
			
			   
			   printLogMessage(getGeneralLogInfo(deviceAddress,"call back paired results >> "+PairedResultsCode.getValue(resultsCode),LogReportType.Pair_Results,null,(PairResult.SUCCESS==pairResult)));
			   
			   getCallback().onPairResult(deviceInfo, resultsCode);
			
				}	
			}
			syncState = SyncState.FREE;
    	}
    	
        void failPairing(DisconnectStatus status,PairResult results)
		{
		   // The result is reported only while the worker is still pairing, but the disconnect and
		   // reset below always run.
		   if(SyncState.PAIRING==this.syncState)
		   {
			
			printLogMessage(getPrintLogInfo("failed to pair device,status error >>"+describeState(), 1));
			
			callbackPairResult(deviceInfo,results);
		   }
		   disconnectAndReset(status);
		
	    }
    	
		/**
		 * Calls the base transmit directly rather than the queueing override, so a resent head is
		 * not added to writeQueue a second time.
		 */
		void sendFrame(SendPacket packet)
		{
			if(null!=packet)
			{
		   super.transmit(packet.getContent(),  packet.getServiceUuid(),packet.getCharacteristicUuid(), packet.getWriteMode(),packet.getCmdCode(),packet.getResponseType());
		   processNextPacket();
			}
		}
		
		
        void handleDeviceId(com.calrovia.ble.protocol.frame.DeviceDataPackage frame)
        {
		      // The frame data must hold at least 16 characters, or substring throws; for example,
		      // characters at indexes 4 to 15 become the serial.
		      deviceSerial = frame.getData().substring(4, 16);
				
				String deviceId = deviceSerial;
				
				deviceId = com.calrovia.ble.protocol.parser.CommandCode.xorWithAddress(deviceId, this.deviceAddress);
				
				deviceInfo.setDeviceId(deviceId);
				
			  // The auth response is sent here only if the flow is already waiting at
			  // WRITE_AUTH_RESPONSE.
			  if(currentFlow == DfuCommandType.WRITE_AUTH_RESPONSE)
				this.runFlowStep(currentFlow);
        }
        
     void runFlowStep(DfuCommandType commandType)
     {
    	 switch(commandType)
    	 {
    	   // The last step reports SUCCESS through failPairing, which delivers it only while still
    	   // pairing, then closes with CLOSE.
    	   case WRITE_DISCONNECT:
    		   failPairing(DisconnectStatus.CLOSE, PairResult.SUCCESS);
    		   break;
    	   case READ_DEVICE_INFO:{
    		   
    		   // The read starts only when the device supports it and features were not yet
    		   // requested; both else branches move on to the next step.
    		   if(supportsDeviceInfo() && (!featureRequested))
    		   {
			  super.readCharacteristics(ServiceRegistry.READ_DEVICE_INFO_CHARACTERISTIC);
    		   }
    		   else{
    			 
    			 		if(featureRequested)
    			 		{
    			 			runFlowStep(nextFlow());
    			 		}
    			 		else
    			 		{
    			    	  
						   runFlowStep(nextFlow());
    			    	}
    		      }
    		 }
    		 break;
    	   case READ_FEATURE_INFO:
    		   
    		   // Set before the support check, so any later READ_DEVICE_INFO step skips its read
    		   // whether or not this read happens.
    		   featureRequested = true;
    		   
    		   if(!supportsDeviceInfo()){
    		   
    			   runFlowStep(nextFlow());
            	 	
               }
    		    else{
    		    
			   List<String> qulifierList = new ArrayList<String>();
				
				qulifierList.add("A641");
				
				qulifierList.add("A640");
				
			   super.readCharacteristics(qulifierList);
    		   }
    		 break;
    	   case SET_INDICATE_FOR_CHARACTERISTICS:
    		   
    		   // Clears indication and bind state before enabling the characteristics listed by
    		   // deviceProtocol.
    		   indicateEnabled =false;
    		   bindUserNum = null;
    		   bindUserState = null;
    		   this.currentFrame = null;
    		   super.enableIndicate(null, deviceProtocol.getEnableCharacteristics());
    		   
    		 break;
    	   case REQUEST_DEVICE_ID:
    	   {
    		   if(registerResult==1)
        	    {
        	    	
        	    	this.runFlowStep(nextFlow());
        	       	 return;
        	    }
    		   
        	      // currentFlow moves past this step before the app is asked, so the device-ID
        	      // reply is matched against the following step.
        	      this.currentFlow =nextFlow();
        	      
        		   printLogMessage(getAdvancedLogInfo(deviceAddress,"call back request deviceId,next flow "+currentFlow,LogReportType.Warning_Message,null,false));
					   
        		   
        	       getCallback().onRequestCommand(this.deviceInfo.getMacAddress(), OperationCommand.CMD_DEVICE_ID);
    	   }
               break;
    	   case WRITE_REGISTER:
    	    {
        	   if(registerResult==1)
        	    {
        	    	
        	    	this.runFlowStep(nextFlow());
        	       	 return;
        	    
        	    }
        	    
        	    // Uses deviceId and registerState set by confirmRegister, which reruns this step
        	    // while currentFlow is WRITE_REGISTER.
        	    byte[] command = CommandBuilder.buildRegisterPacket(deviceId, registerState);
        	    
        	    byte[] content = parser.encodeFrames(command);
    		    
    		    sendPacket(content, ProtocolConstants.DEVICE_A6_WRITE_DATA_UUID);
    		   }
    		 break;
    	   case WRITE_AUTH_RESPONSE:
    	   {
    		   
    		   byte[] command = CommandBuilder.buildAuthRequestPacket(true,deviceSerial,1);
    	    	
    	    	byte[] content = parser.encodeFrames(command);
    	    	
    	    	sendPacket(content, ProtocolConstants.DEVICE_A6_WRITE_DATA_UUID);
    	   }
    	   
    		 break;
    	   case REQUEST_BIND_STATE:
    	     {
    		   // The app is asked only when no confirmation is held; confirmPairing then accepts
    		   // the reply only while currentFlow is WRITE_BIND_NOTICE.
    		   if(confirmState==null&&userNumber==null)
    		   {
    			   this.currentFlow =nextFlow();
    			   
    			   printLogMessage(getAdvancedLogInfo(deviceAddress,"call back request bind state,next flow "+currentFlow,LogReportType.Warning_Message,null,false));
		        	    getCallback().onRequestBindState(this.deviceInfo.getMacAddress());
    		   }
    		   else
    		   {
    			   runFlowStep(nextFlow());
    		   }
    	     }
	    	   
    	     break;
    	   case WRITE_BIND_NOTICE:
    		   
    		 byte[] pairedConfirmCommand = CommandBuilder.buildPairedConfirmPacket(confirmState, userNumber);
    		
    		 byte[] content = parser.encodeFrames(pairedConfirmCommand);
    		   
    		sendPacket(content, ProtocolConstants.DEVICE_A6_WRITE_DATA_UUID);
    		  
    		 break;
    	   case WRITE_USER_INFO:
    	    {
    		   WeightUserInfo weightUser = deviceInfo.getUserInfo();
          	    
          	    // With no user info on deviceInfo, this step is skipped rather than sending an
          	    // empty config packet.
          	    if(weightUser ==null) {
          	    	   
          	    	printLogMessage(getAdvancedLogInfo(deviceAddress,"no user info update,next",LogReportType.Warning_Message,null,false));
          	    
          	    	this.runFlowStep(nextFlow());
          	    	
          	    	return;
          	    }
          	    byte[] userInfocommand = CommandBuilder.buildConfigInfoPacket(DeviceConfigInfoType.A6_WEIGHT_SCALE_USER_INFO, weightUser).getPushData();
          	    
          	    byte[] dataContent = parser.encodeFrames(userInfocommand);
         		   
          	    printLogMessage(getAdvancedLogInfo(deviceAddress,"update user info on pairing mode "+HexConverter.bytesToHex(dataContent),LogReportType.Warning_Message,null,false));
 		   
          	    sendPacket(dataContent, ProtocolConstants.DEVICE_A6_WRITE_DATA_UUID);
    	    }
    		 break;
    	   case REQUEST_UNBIND_STATE:
    		   
    		   this.currentFlow =nextFlow();
    		   
    		   printLogMessage(getAdvancedLogInfo(deviceAddress,"call back request unbind state,next flow "+currentFlow,LogReportType.Warning_Message,null,false));
					    
		        	    getCallback().onRequestUnbindState(this.deviceInfo.getMacAddress());
    		   
    		   break;
    	   case WRITE_UNBIND_NOTICE:
    		   
    		    byte[] unbindPacket =    CommandBuilder.buildBindStatePacket(BindUserState.USER1);
    		   
    		   byte[] unbindStateContent = parser.encodeFrames(unbindPacket);
    		       
    		   sendPacket(unbindStateContent, ProtocolConstants.DEVICE_A6_WRITE_DATA_UUID);
    		   
    		   break;
    	   case WRITE_UTC_TIME:
    	    
    		      // The command code is 0x1102 when the protocol's service UUID equals the BPM
    		      // service UUID, and 0x1002 otherwise.
    		      byte[] utcPacket = FrameParser.buildCommandPacket(ProtocolConstants.SERVICE_UUID_A6_BPM.equals(deviceProtocol.getServiceUuid())?0x1102:0x1002);
    		
 		   byte[] utcContent = parser.encodeFrames(utcPacket);
 		   
 		  sendPacket(utcContent, ProtocolConstants.DEVICE_A6_WRITE_DATA_UUID);
    		   
    		 break;
    	  // Any step not handled above ends pairing with FAIL and a CANCEL disconnect.
    	  default:
    		   printLogMessage(getGeneralLogInfo(deviceAddress,"undefined action flow,cancel connection"+commandType,LogReportType.Warning_Message,null,true));
    	      failPairing(DisconnectStatus.CANCEL, PairResult.FAIL);
    	     break;
    	  
    	 }
    	 
     }
     
    void sendPacket(byte[] data,UUID characterUUID)
    {
    	// Goes through the queueing transmit override, so this write waits behind any packet not
    	// yet acknowledged.
    	transmit(data, deviceProtocol.getServiceUuid(), characterUUID, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE, PacketProfile.UNKNOWN, FrameType.UNKNOWN);
    	processNextPacket();
    }
    
     void notifyConnectState(DeviceConnectState state)
     {
	    	this.setConnectState(state);
	    
	    	// The state is always stored, but listeners hear only of success, disconnect or
	    	// failure.
	    	if(DeviceConnectState.CONNECTED_SUCCESS==state||DeviceConnectState.DISCONNECTED ==state||DeviceConnectState.CONNECTED_FAILED==state)
	    	{
	    		if(getCallback()!=null)
	    		
	    			getCallback().onConnectStateChanged(this.getAddress(), state, this);
	    		
	    	}
	 }

     /**
      * REQUEST skips the disconnect here, because cancelPairing closes the connection itself
      * afterward.
      */
     void disconnectAndReset(DisconnectStatus status)
     {
    	 super.stopWork();
    	 
    	 cancelResendTask();
    	 
    	 cancelCallbacks();
    	 
    	 reconnectCount =0;
    	 
    	 if(DisconnectStatus.REQUEST!=status)
    	 {
    		 disconnect(status);
    	 }
     }

        public void confirmPairing(int userNum,PairedConfirmState userConfirmState)
        {
	    	// The reply is taken only at the bind-notice step; at any other step it is logged and
	    	// dropped, and the stored state stays unchanged.
	    	if(DfuCommandType.WRITE_BIND_NOTICE==this.currentFlow)
	    	{
	    	
	    	printLogMessage(getGeneralLogInfo(deviceAddress,"pairing confirm,userNum ="+userNum+"; state = "+userConfirmState,LogReportType.Warning_Message,"",true));
	    	this.confirmState = userConfirmState;
	    	this.userNumber = userNum;
	    	
	    	
	    	if(deviceInfo.getUserInfo()!=null)
	    	{
		    	deviceInfo.getUserInfo().setProductUserNumber(userNum);
	    	}
	    	// The user number goes both to deviceInfo and, when present, to its user info, before
	    	// the bind notice is sent again with these values.
	    	deviceInfo.setDeviceUserNumber(userNum);
	    	this.runFlowStep(currentFlow);
	    	
	    	}
	    	else
	    	{
	    		
    			printLogMessage(getGeneralLogInfo(deviceAddress,"failed to send pairing confirm,status error ="+this.currentFlow,LogReportType.Warning_Message,null,false));
	    	}
	    }
	    
        @Override
        public void onDeviceFound(BluetoothDevice bluetoothDevice, Queue sendQueue, boolean cacheServiceChange,SyncState state){	    }

	@Override
	protected void handleMessage(Message msg) {
		
	}

	@Override
	public void setCallback(BusinessCallback callback) {
		this.callback = callback;		
	}

	@Override
	public void onPushMessage(BasePushMessage msg) {
	
		
	}



	public void confirmRegister(String id,DeviceRegisterState registerState) 
	{
		
         // The id is accepted only at the register step; rerunning that step builds and sends the
         // register packet.
         if(DfuCommandType.WRITE_REGISTER==this.currentFlow)
         {
			 printLogMessage(this.getGeneralLogInfo(deviceAddress, "register device's id="+id+"; state="+registerState, LogReportType.Warning_Message, "", true));
			 
			this.deviceId = id;
			
			this.registerState = registerState;
			
			this.runFlowStep(this.currentFlow);
         }
         else
         {
        	 
        	 printLogMessage(this.getGeneralLogInfo(deviceAddress, "failed to register device's id,status error = "+this.currentFlow, LogReportType.Warning_Message, null, false));
         }
	}

	@Override
	public void connect(String address, Queue writeQueue, SyncState syncState) {

		
		// The guards below refuse a second connect while busy, an invalid address, or a null
		// queue.
		if(SyncState.FREE != this.syncState)
	    {
		
		    printLogMessage(getGeneralLogInfo(deviceInfo.getMacAddress(),"failed to send connect device request,status error="+this.syncState,LogReportType.Warning_Message,null,false));
		
		   return;
	    }
	    
	    if(!BluetoothAdapter.checkBluetoothAddress(address)||null==writeQueue)
	    {
		    printLogMessage(getGeneralLogInfo(deviceInfo.getMacAddress(),"failed to send connect device request with address="+address,LogReportType.Warning_Message,null,false));
	
		    return;
	    }
	    
	    // A new parser and an empty write queue for each connection, so no partial frame or
	    // unacknowledged packet carries over.
	    parser = new FrameParser(address,this.parserListener);
	    
	    this.writeQueue.clear();
	    
        // The parameter writeQueue hides the field, so the caller's queue, not the cleared field,
        // is handed to openConnection.
        super.openConnection(address, writeQueue, this.stackListener, syncState);
	    
	    // Copies the caller's queue for onReconnect, which passes pendingQueue back into this
	    // method.
	    pendingQueue = new LinkedList(writeQueue);
	    
	    indicateEnabled = false;
	    
	}

	public void confirmUnbind(boolean isSuccess)
	{
		// Acts only at the unbind-notice step; rerunning that step sends the unbind packet for
		// USER1.
		if(DfuCommandType.WRITE_UNBIND_NOTICE==this.currentFlow)
	     {
	    	 
	     	runFlowStep(currentFlow);
	     	
	     }
	    else
	    {
		 	printLogMessage(getGeneralLogInfo(deviceAddress,
					"input unbind state err, flow err..."+currentFlow,
						LogReportType.Warning_Message, null, false)); 
	    }
	}


	@Override
	public void cancelPairing()
	{
	    // With REQUEST status, failPairing reports FAILED_USER_CANCEL (code 4) if still pairing
	    // but leaves closing to the lines below.
	    failPairing(DisconnectStatus.REQUEST, PairResult.FAILED_USER_CANCEL); 
	    super.stopWork();
	    
		cancelCallbacks();
		
		closeConnection();
		
		super.release();
	}
	
	@Override
	protected void onReconnect() {
		// With Bluetooth off, pairing fails with FAILED_BLUETOOTH_CLOSE, reported as code 5.
		if(!BluetoothStateManager.getInstance().isBluetoothOn())
		{
			printLogMessage(getSupperLogInfo(deviceAddress,"failed to reconnect device,bluetooth status error..",LogReportType.Reconnect_Message,null,false));
			
			failPairing(DisconnectStatus.CANCEL, PairResult.FAILED_BLUETOOTH_CLOSE);
			
			return;
		}
		
		// connect refuses to run unless syncState is FREE, so it is reset before the retry.
		this.syncState = SyncState.FREE;
		
		reconnectCount++;
		
		printLogMessage(getSupperLogInfo(deviceAddress,"reconnect device with count="+reconnectCount,LogReportType.Reconnect_Message,null,true));
		
		connect(deviceAddress, pendingQueue, SyncState.PAIRING);
	}


	@Override
		protected void onDisconnected() {
		}
	
	
	@Override
	public String getDeviceAddress() {
		return this.deviceAddress;
	}



	// ack packets go out at once; other packets are queued and only the head is sent until it is acknowledged
	@Override
	protected synchronized void transmit(byte[] content, UUID serviceUUID, UUID characterUUID, int writeType,PacketProfile profile,FrameType responseType) {
		
		SendPacket sendPacket = new SendPacket(content, serviceUUID, characterUUID, writeType,profile,responseType);
		
		// Ack writes skip the queue. For example, with an empty queue packet A is sent and stored
		// as head; packet B then only waits in the queue; after A is acked, onAckResult polls A
		// and sends B.
		if(!characterUUID.equals(ProtocolConstants.DEVICE_A6_WRITE_ACK_UUID))
		   if(writeQueue.size()==0)
     	   {
	         super.transmit(content, serviceUUID, characterUUID, writeType,profile,responseType);
	
		  writeQueue.add(sendPacket);
		
     	   }
     	 else
     	 {
		
		   writeQueue.add(sendPacket);
		
     	 }
		else
		{
			
			 super.transmit(content, serviceUUID, characterUUID, writeType,profile,responseType);
		
		}
}

	@Override
	public DeviceConnectState getConnectState() {
		return this.connectState;
	}



	@Override
		protected void onReadCharacteristicTimeout(GattMessage message) {
			
			printLogMessage(getSupperLogInfo(deviceAddress,"failed to read character,times out....",LogReportType.Read_Character,null,false));
			
			// With Bluetooth off the timeout is only logged; otherwise the worker is disconnected
			// with CANCEL, and this path itself reports no pair result.
			if(!BluetoothStateManager.getInstance().isBluetoothOn())
			{
				
				printLogMessage(getSupperLogInfo(deviceAddress,"unhandle read character request,bluetooth status error..",LogReportType.Warning_Message,null,false));
				  
			    return;
			
			}
			
			disconnectAndReset(DisconnectStatus.CANCEL);
		}





	@Override
		protected void onCharacteristicWriteTimeout(GattMessage message) {
			
			
		}




	@Override
	public DeviceUpgradeStatus getUpgradeStatus() {
		
		return null;
	}



	@Override
	public int getReconnectCount() {
		
		return reconnectCount;
	}




	@Override
		protected void onDescriptorTimeout(GattMessage message) {
			
		}
	
	
  void handleRegisterResult(DeviceDataPackage frame)
  {
	  byte[] bytes = HexConverter.hexToBytes(frame.getData());
	  // hexToBytes returning null ends handling with a log, leaving registerResult unchanged.
	  if(null==bytes)
	  {
		  
		  printLogMessage(getGeneralLogInfo(deviceInfo.getMacAddress(),"failed to parse register status,exception"+frame.getData(),LogReportType.Warning_Message,null,true));
		  
		 return;
	  }
	  
	  // the last byte carries the register result
	  registerResult = HexConverter.toUnsignedInt(bytes[bytes.length-1]);
	  
	  Log.e("LS-BLE", "register resutls >> "+registerResult);
	  
	  // For example, data ending in "01" gives registerResult 1, so the id from confirmRegister is
	  // copied into deviceInfo.
	  if(registerResult==1)
	  {
		  printLogMessage(getGeneralLogInfo(deviceInfo.getMacAddress(),"reset device id="+deviceId+"("+registerResult+")",LogReportType.Warning_Message,null,true));
		  
		  deviceInfo.setDeviceId(deviceId);
	  }
	  
	  // Only currentFlow advances; the next step does not run here.
	  if(this.currentFlow==DfuCommandType.WRITE_REGISTER)
       this.currentFlow =nextFlow();
  }
	
  void handleSettingResponse(DeviceDataPackage frame)
  {
	  byte[] bytes = HexConverter.hexToBytes(frame.getData());
	  // At least 5 bytes are needed: 2 flag bytes, 2 type bytes and 1 state byte.
	  if(null==bytes||bytes.length<5)
	  {
		  
		  printLogMessage(getGeneralLogInfo(this.deviceAddress,"failed to parse setting response,format error="+frame.getData(),LogReportType.Warning_Message,null,true));
		  
		 return;
	  }
	  ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN);
	  

	  buffer.getShort(); //2 flags
	  
	  // getShort sign-extends, so a type of 0x8001 becomes -32767 and is logged by %04X as
	  // FFFF8001.
	  int cmd = buffer.getShort(); //2 settings type
	  
	  byte state = buffer.get(); //1 settings state
	
	  String content = "response of setting cmd="+String.format("%04X", cmd)+"; state="+state;
	  
	  printLogMessage(getSupperLogInfo(this.deviceAddress,content,LogReportType.Callback_Message,null,true));
	  
	  // The state byte is only logged; any setting response moves the user-info or UTC-time step
	  // on.
	  if(this.currentFlow==DfuCommandType.WRITE_USER_INFO||this.currentFlow==DfuCommandType.WRITE_UTC_TIME)
       this.runFlowStep(nextFlow());
	  
  }	
  
  void handleBindResult(DeviceDataPackage frame)
  {
	  byte[] bytes = HexConverter.hexToBytes(frame.getData());
	  // At least 3 bytes are needed: 2 type bytes and 1 state byte, with no flags before them.
	  if(null==bytes||bytes.length<3)
	  {
		  
		  printLogMessage(getGeneralLogInfo(this.deviceAddress,"failed to parse setting response,format error="+frame.getData(),LogReportType.Warning_Message,null,true));
		  
		 return;
	  }
	  ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN);
	  
	  int cmd = buffer.getShort(); //2 settings type
	  
	  byte state = buffer.get(); //1 settings state
	
	  String content = "response of bind resutls="+String.format("%04X", cmd)+"; state="+state;
	  
	  printLogMessage(getSupperLogInfo(this.deviceAddress,content,LogReportType.Callback_Message,null,true));
	  
	  if(this.currentFlow==DfuCommandType.WRITE_BIND_NOTICE)
       this.currentFlow =nextFlow();
	  
	  // A state of 1 reports SUCCESS and any other value reports FAIL; the connection is then
	  // closed either way.
	  callbackPairResult(deviceInfo, state==1?PairResult.SUCCESS:PairResult.FAIL);
	      
	  this.disconnectAndReset(DisconnectStatus.CLOSE);
  }
 
    
}
