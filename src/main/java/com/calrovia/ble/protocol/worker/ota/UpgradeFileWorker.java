package com.calrovia.ble.protocol.worker.ota;

import android.content.Context;

import com.calrovia.ble.tools.FirmwareNameUtils;

import java.io.File;
import java.util.Queue;

/**
 * Upgrade from a firmware package (.zip): the image is the package's .bin entry (read by
 * UpgradeFileParser) and goes through the DFU steps of DeviceUpgradeWorker; the models are taken
 * from the package name when it names them.
 */
public class UpgradeFileWorker extends DeviceUpgradeWorker {

	public UpgradeFileWorker(Context context, String macAddress, Queue steps, File file) {
		super(context, macAddress, steps, file);
		String name = file.getName().toUpperCase();
		String checkModel = FirmwareNameUtils.parseCheckModel(name);
		setModel(FirmwareNameUtils.parseUpdateModel(name), checkModel != null ? checkModel : "");
	}
}
