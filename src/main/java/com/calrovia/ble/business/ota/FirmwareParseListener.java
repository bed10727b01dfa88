package com.calrovia.ble.business.ota;

import java.util.List;

/**
 * Result of reading a firmware file: the image size in bytes, the frames (byte[] of at most 20
 * bytes) written one by one to the DFU packet characteristic, their count and the whole image.
 * On failure the frames are null and error says why.
 */
public interface FirmwareParseListener {

	void onParseResult(int imageSize, List frames, int frameCount, byte[] image, String error);
}
