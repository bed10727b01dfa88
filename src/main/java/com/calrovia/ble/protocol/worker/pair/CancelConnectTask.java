/*
 * A task that cancels a pairing connection attempt. With Bluetooth off it only logs and returns.
 * Otherwise it stops the worker's connecting and then disconnects and resets it with a CANCEL
 * status.
 */
package com.calrovia.ble.protocol.worker.pair;

import com.calrovia.ble.bean.constant.DisconnectStatus;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.system.BluetoothStateManager;

class CancelConnectTask implements Runnable
{
	 final PairingWorker2 pairWork;
	 
	 CancelConnectTask(PairingWorker2 pairingWorker)
	 {
		 this.pairWork= pairingWorker;
	 }

		@Override
		public void run() {
			
			if(!BluetoothStateManager.getInstance().isBluetoothOn())
			{
				
				pairWork.printLogMessage(pairWork.getSupperLogInfo(pairWork.deviceAddress,"unhandle connection request,bluetooth status error..",LogReportType.Reconnect_Message,null,false));
				  
			    return;
			
			}
			
			// Connecting is stopped before the reset, so the attempt is ended before the worker is
			// disconnected.
			pairWork.stopConnecting();
			
			 pairWork.disconnectAndReset(DisconnectStatus.CANCEL,-1);
			 
		}
	};
