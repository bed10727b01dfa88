package com.calrovia.ble.protocol;

import com.calrovia.ble.OnDeviceUpgradeListener;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.constant.DeviceUpgradeStatus;
import com.calrovia.ble.bean.constant.GattServiceType;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.bean.constant.ProtocolType;
import com.calrovia.ble.business.sync.SyncManager;
import com.calrovia.ble.protocol.worker.ProtocolHandler;
import com.calrovia.ble.tools.FirmwareNameUtils;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * What the SDK supports: which services mean which protocol, which devices can sync, which
 * firmware files can be upgraded and which pushes a connection may carry.
 */
public final class ServiceRegistry {

	public static final List<String> READ_DEVICE_INFO_CHARACTERISTIC = ProtocolConstants.READ_DEVICE_INFO_CHARACTERISTIC;

	private static ServiceRegistry instance;

	private ServiceRegistry() {
	}

	public static synchronized ServiceRegistry getInstance() {
		if (instance == null) {
			instance = new ServiceRegistry();
		}
		return instance;
	}

	/** The protocol of the first known main service (upgrade services last); UNKNOWN if none. */
	public ProtocolType getProtocolType(List services) {
		ProtocolType found = ProtocolType.UNKNOWN;
		if (services != null) {
			for (Object service : services) {
				ProtocolType type = ProtocolConstants.deviceServiceMap.get(String.valueOf(service).toLowerCase());
				if (type != null && (found == ProtocolType.UNKNOWN || found == ProtocolType.UPGRADE || found == ProtocolType.APOLLO_UPGRADE)) {
					found = type;
				}
			}
		}
		return found;
	}

	public ProtocolType resolveProtocol(List services) {
		return getProtocolType(services);
	}

	public ProtocolType findProtocolType(List services) {
		return getProtocolType(services);
	}

	public ProtocolType parseProtocolType(List services) {
		return getProtocolType(services);
	}

	public boolean isSupported(List services) {
		return getProtocolType(services) != ProtocolType.UNKNOWN;
	}

	public boolean isSupportedService(UUID service) {
		return service != null && ProtocolConstants.deviceServiceMap.containsKey(service.toString().toLowerCase());
	}

	/** A device found by a scan that names a protocol the SDK speaks. */
	public boolean isSupportedDevice(LsDeviceInfo device) {
		if (device == null || device.getProtocolType() == null) {
			return false;
		}
		for (ProtocolType type : ProtocolConstants.deviceServiceMap.values()) {
			if (type.toString().equalsIgnoreCase(device.getProtocolType())) {
				return true;
			}
		}
		return false;
	}

	/** A firmware package (.zip) holds its own description and is read by UpgradeFileWorker. */
	public boolean isUpgradeFile(File file) {
		return file != null && file.getName().toUpperCase(Locale.ROOT).endsWith(".ZIP");
	}

	/** Models upgraded through the DFU service; Apollo models (check model "AP...") are not. */
	public boolean isSupportedModel(String checkModel) {
		return checkModel != null && !checkModel.toUpperCase().startsWith("AP");
	}

	/** Apollo firmware enters upgrade mode over the live connection. */
	public boolean canUpgradeWhileConnected(File file) {
		return file != null && !isSupportedModel(FirmwareNameUtils.parseCheckModel(file.getName().toUpperCase()));
	}

	/** The file must exist and name its models; otherwise the listener gets UPGRADE_FAILURE (2). */
	public boolean checkUpgradeRequest(String macAddress, File file, OnDeviceUpgradeListener listener) {
		if (file != null && file.exists() && (isUpgradeFile(file) || FirmwareNameUtils.parseCheckModel(file.getName().toUpperCase()) != null)) {
			return true;
		}
		if (listener != null) {
			listener.onDeviceUpdradeStateChange(macAddress, DeviceUpgradeStatus.UPGRADE_FAILURE, 2);
		}
		return false;
	}

	/** True when one of the found devices already has a connected worker. */
	public static boolean hasActiveDevice(Map devices) {
		for (Object device : devices.values()) {
			ProtocolHandler worker = SyncManager.getInstance().getProtocolHandler(((LsDeviceInfo) device).getMacAddress());
			if (worker != null && worker.isActive()) {
				return true;
			}
		}
		return false;
	}

	/** A connection used only for the call service carries call and message reminders alone. */
	public static boolean isPushSupported(ProtocolType protocolType, GattServiceType serviceType, PacketProfile profile) {
		return serviceType != GattServiceType.CALL_SERVICE || profile == PacketProfile.PUSH_CALL_MESSAGE
				|| profile == PacketProfile.PUSH_ANCS_MESSAGE;
	}

	public static boolean hasPermission(ProtocolType protocolType, GattServiceType serviceType, PacketProfile profile) {
		return isPushSupported(protocolType, serviceType, profile);
	}

	public static boolean isCommandSupported(ProtocolType protocolType, GattServiceType serviceType, PacketProfile profile) {
		return isPushSupported(protocolType, serviceType, profile);
	}
}
