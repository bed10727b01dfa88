/*
 * Singleton factory that chooses, for each device, the data parser, sync worker, pairing worker or
 * firmware upgrade worker to use. Parsers, sync workers and pairing workers are chosen by
 * comparing the device's protocol type string case-insensitively against ProtocolType names.
 * Upgrade workers are chosen from the file instead: first by asking ServiceRegistry about the
 * file, then by the update and check models parsed from its name. Each create method returns a new
 * object, and the factory keeps no state beyond its single instance and the logging it inherits
 * from BusinessLogger.
 */
package com.calrovia.ble.protocol;

import android.content.Context;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.business.log.BusinessLogger;
import com.calrovia.ble.business.log.report.LogReportType;
import com.calrovia.ble.business.sync.SyncManager;
import com.calrovia.ble.protocol.parser.DataParser;
import com.calrovia.ble.protocol.parser.DeviceDataParser;
import com.calrovia.ble.protocol.parser.FrameParser;
import com.calrovia.ble.protocol.parser.ParseListener;
import com.calrovia.ble.protocol.parser.PedometerPacketParser;
import com.calrovia.ble.protocol.parser.WechatDataParser;
import com.calrovia.ble.protocol.stack.ProtocolStackBuilder;
import com.calrovia.ble.protocol.worker.ProtocolHandler;
import com.calrovia.ble.protocol.worker.ota.DeviceUpgradeWorker;
import com.calrovia.ble.protocol.worker.ota.OtaUpgradeWorker;
import com.calrovia.ble.protocol.worker.ota.UpgradeFileWorker;
import com.calrovia.ble.protocol.worker.pair.PairProtocolWorker;
import com.calrovia.ble.protocol.worker.pair.PairingWorker;
import com.calrovia.ble.protocol.worker.pair.PairingWorker2;
import com.calrovia.ble.protocol.worker.sync.DeviceSyncWorker;
import com.calrovia.ble.protocol.worker.sync.SyncWorker;
import com.calrovia.ble.protocol.worker.sync.SyncWorker2;
import com.calrovia.ble.protocol.worker.sync.SyncWorker4;
import com.calrovia.ble.protocol.worker.sync.WechatPedometerWorker;
import com.calrovia.ble.protocol.worker.sync.WeightScaleWorker;
import com.calrovia.ble.tools.FirmwareNameUtils;

import java.io.File;
import java.util.Queue;

/**
 * Function:定义协议生成工厂
 * 
 */
public final class ProtocolFactory extends BusinessLogger {
	private static final String TAG = ProtocolFactory.class.getSimpleName();
	private static ProtocolFactory instance;

	private ProtocolFactory() {
	}

	/**
	 * The instance is built lazily on first call, and the method is synchronized so that
	 * concurrent first calls all receive the same instance.
	 */
	public static synchronized ProtocolFactory getInstance() {
		if (null == instance) {
			instance = new ProtocolFactory();
		}
		return instance;
	}

	/**
	 * Blocks the calling thread for 5000 ms and returns true, or logs and returns false if
	 * interrupted; createUpgradeWorker ignores the result, so an interrupt only shortens the wait.
	 */
	private boolean delayUpgrade() {
		try {
			Thread.sleep(5000);
			return true;
		} catch (InterruptedException e) {
			e.printStackTrace();
			printLogMessage(this.getGeneralLogInfo(null, "delay upgrading,has exception.....",
					LogReportType.Program_Exception, null, true));
			return false;
		}
	}

	/**
	 * 根据协议类型,创建数据解析器
	 */
	public DataParser createParser(LsDeviceInfo deviceInfo, ParseListener listener) {
		// A null protocol type matches none of the equalsIgnoreCase checks and falls through to
		// DeviceDataParser; the five WeChat-family types share WechatDataParser, the only parser
		// given the whole device info rather than just the MAC address.
		String pType = deviceInfo.getProtocolType();
		if (ProtocolType.A5.toString().equalsIgnoreCase(pType))
			return new PedometerPacketParser(deviceInfo.getMacAddress(), listener);
		else if (ProtocolType.A6.toString().equalsIgnoreCase(pType))
			return new FrameParser(deviceInfo.getMacAddress(), listener);
		else if (ProtocolType.WECHAT_CALL_PEDOMETER.toString().equalsIgnoreCase(pType)
				|| ProtocolType.WECHAT_PEDOMETER.toString().equalsIgnoreCase(pType)
				|| ProtocolType.WECHAT_WEIGHT_SCALE.toString().equalsIgnoreCase(pType)
				|| ProtocolType.WECHAT_GLUCOSE_METER.toString().equalsIgnoreCase(pType)
				|| ProtocolType.WECHAT.toString().equalsIgnoreCase(pType))
			return new WechatDataParser(deviceInfo, listener);
		else
			return new DeviceDataParser(deviceInfo.getMacAddress(), listener);
	}

	/**
	 * 创建设备同步帧工作器
	 */
	public synchronized ProtocolHandler createSyncWorker(Context context, LsDeviceInfo deviceInfo) {
		ProtocolHandler worker = null;
		String pType = deviceInfo.getProtocolType();
		// A5 and both WeChat pedometer types share SyncWorker2, and WECHAT_GLUCOSE_METER gets
		// WechatPedometerWorker; plain WECHAT, any unlisted type and a null type all fall through
		// to SyncWorker.
		if (ProtocolType.A5.toString().equalsIgnoreCase(pType)
				|| ProtocolType.WECHAT_PEDOMETER.toString().equalsIgnoreCase(pType)
				|| ProtocolType.WECHAT_CALL_PEDOMETER.toString().equalsIgnoreCase(pType))
			worker = new SyncWorker2(deviceInfo.getMacAddress(), deviceInfo, context);
		else if (ProtocolType.A6.toString().equalsIgnoreCase(pType)) {
			worker = new DeviceSyncWorker(deviceInfo.getMacAddress(), deviceInfo, context);
		} else if (ProtocolType.WECHAT_WEIGHT_SCALE.toString().equalsIgnoreCase(pType)) {
			worker = new WeightScaleWorker(deviceInfo.getMacAddress(), deviceInfo, context);
		} else if (ProtocolType.WECHAT_GLUCOSE_METER.toString().equalsIgnoreCase(pType)) {
			worker = new WechatPedometerWorker(deviceInfo.getMacAddress(), deviceInfo, context);
		} else if (ProtocolType.STANDARD.toString().equalsIgnoreCase(pType)) {
			worker = new SyncWorker4(deviceInfo.getMacAddress(), deviceInfo, context);
		} else
			worker = new SyncWorker(deviceInfo.getMacAddress(), deviceInfo, context);
		return worker;
	}

	/**
	 * 创建升级帧工作器
	 */
	public ProtocolHandler createUpgradeWorker(Context context, String macAddress, File file) {
		ProtocolHandler worker = null;
		Queue queue = null;
		// The upper-cased name is what FirmwareNameUtils parses and what gets logged, so model
		// parsing does not depend on the case of the file name.
		String upgradeFileName = file.getName().toUpperCase();
		// Files the registry recognises take this branch before any name parsing, so their names
		// need not carry an update or check model.
		if (ServiceRegistry.getInstance().isUpgradeFile(file)) {
			printLogMessage(this.getSupperLogInfo(macAddress, "upgrade file name=" + upgradeFileName,
					LogReportType.Upgrade_Message, null, true));
			worker = SyncManager.getInstance().getProtocolHandler(macAddress);
			// If the MAC address has no current handler, or that handler is not upgrading, the
			// basic stack is used; the upgrade stack is used only while an existing handler is
			// mid-upgrade.
			if (worker == null || worker.getUpgradeStatus() != DeviceUpgradeStatus.UPGRADING)
				queue = ProtocolStackBuilder.buildBasicStack();
			else
				queue = ProtocolStackBuilder.buildUpgradeStack();
			return new UpgradeFileWorker(context, macAddress, queue, file);
		}
		int update = FirmwareNameUtils.parseUpdateModel(upgradeFileName);
		String check = FirmwareNameUtils.parseCheckModel(upgradeFileName);
		// An update model of 0 or a null check model means the file name could not be parsed; the
		// method then returns null, and callers must handle that.
		if (update == 0 || check == null) {
			printLogMessage(this.getGeneralLogInfo(macAddress, "faield to send upgrade request,update model (" + update
					+ ") or check model(" + check + ") is invalid...", LogReportType.Upgrade_Message, null, false));
			return null;
		}
		// A check model the registry supports gets the DFU stack and a DeviceUpgradeWorker; any
		// other model gets the firmware upgrade stack and an OtaUpgradeWorker.
		if (ServiceRegistry.getInstance().isSupportedModel(check)) {
			worker = SyncManager.getInstance().getProtocolHandler(macAddress);
			// If the existing handler for this address is still upgrading, the method waits 5 s
			// before building the new worker and then continues whether or not the wait completed.
			if (null != worker && worker.getUpgradeStatus() == DeviceUpgradeStatus.UPGRADING) {
				printLogMessage(this.getGeneralLogInfo(macAddress, "delay 5s from upgrade worker...",
						LogReportType.Upgrade_Message, null, true));
				delayUpgrade();
			}
			printLogMessage(this.getSupperLogInfo(macAddress, "upgrade file name=" + upgradeFileName + "; update model="
					+ update + "; check model=" + check, LogReportType.Upgrade_Message, null, true));
			queue = ProtocolStackBuilder.buildDfuStack();
			DeviceUpgradeWorker upgradeWorker = new DeviceUpgradeWorker(context, macAddress, queue, file);
			upgradeWorker.setModel(update, check);
			return upgradeWorker;
		} else {
			printLogMessage(this.getSupperLogInfo(macAddress, "upgrade process >> update model=" + update
					+ "; check model=" + check + " ; file name=" + upgradeFileName, LogReportType.Upgrade_Message,
					null, true));
			queue = ProtocolStackBuilder.buildFirmwareUpgradeStack();
			OtaUpgradeWorker upgradeWorker = new OtaUpgradeWorker(context, macAddress, queue, file);
			upgradeWorker.setFirmwareInfo(update, check);
			return upgradeWorker;
		}
	}

	/**
	 * 创建配对帧工作器
	 */
	public ProtocolHandler createPairWorker(Context context, LsDeviceInfo deviceInfo) {
		ProtocolHandler worker = null;
		// A5 maps to PairingWorker2 and A6 to PairingWorker; every other type, including a null
		// type, gets PairProtocolWorker.
		if (ProtocolType.A5.toString().equalsIgnoreCase(deviceInfo.getProtocolType()))
			worker = new PairingWorker2(deviceInfo.getMacAddress(), deviceInfo, context);
		else if (ProtocolType.A6.toString().equalsIgnoreCase(deviceInfo.getProtocolType()))
			worker = new PairingWorker(deviceInfo.getMacAddress(), deviceInfo, context);
		else {
			worker = new PairProtocolWorker(deviceInfo.getMacAddress(), deviceInfo, context);
		}
		return worker;
	}

}
