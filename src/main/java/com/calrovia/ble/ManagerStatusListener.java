/*
 * Turns status changes from business managers into LsBleManager status updates. Pairing changes
 * also make ScanManager refresh its scan status, upgrade changes do not, and other manager types
 * are ignored.
 */
package com.calrovia.ble;

import com.calrovia.ble.bean.constant.ManagerStatus;
import com.calrovia.ble.business.BusinessCallback;
import com.calrovia.ble.business.BaseBusinessManager;
import com.calrovia.ble.business.ota.OtaUpgradeManager;
import com.calrovia.ble.business.pair.PairManager;
import com.calrovia.ble.business.scan.ScanManager;

class ManagerStatusListener extends BusinessCallback {

	final LsBleManager manager;

	ManagerStatusListener(LsBleManager manager) {
		this.manager = manager;
	}

	@Override
	public void onStatusChanged(BaseBusinessManager manager, ManagerStatus status) {
		if (manager == null)
			return;
		// Pairing is checked first, so the scan refresh runs only for PairManager changes, and
		// always after the new status is set.
		if (manager instanceof PairManager) {
			this.manager.setManagerStatus(status, "on status change from pair centre");
			ScanManager.getInstance().updateScanStatus();
		} else if (manager instanceof OtaUpgradeManager) {
			this.manager.setManagerStatus(status, "on status change from upgrade centre");
		}
	}

}
