package com.calrovia.ble.business.ota;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads a firmware file (Intel HEX, a package (.zip) whose .bin entry is the image, or a raw
 * binary image for any other extension) on a worker
 * thread and cuts the image into 20-byte frames. The result reaches the listener on the main
 * thread.
 */
public class FirmwareFileParser {

	/** Bytes of one frame written to the DFU packet characteristic. */
	public static final int FRAME_SIZE = 20;

	private final FirmwareParseListener listener;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile boolean released;

	public FirmwareFileParser(FirmwareParseListener listener) {
		this.listener = listener;
	}

	/** Parses the file; the name only labels the worker thread. */
	public void parse(final File file, String name) {
		released = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] image = null;
				String error = null;
				try {
					image = readImage(file);
				} catch (IOException | RuntimeException e) {
					error = e.toString();
				}
				deliver(image, error);
			}
		}, "firmware-" + name).start();
	}

	/** Drops a result still on its way; the listener is not called afterwards. */
	public void release() {
		released = true;
	}

	private void deliver(final byte[] image, final String error) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (released || listener == null) {
					return;
				}
				if (image == null || image.length == 0) {
					listener.onParseResult(0, null, 0, null, error != null ? error : "empty firmware image");
					return;
				}
				List<byte[]> frames = toFrames(image);
				listener.onParseResult(image.length, frames, frames.size(), image, null);
			}
		});
	}

	public static List<byte[]> toFrames(byte[] image) {
		List<byte[]> frames = new ArrayList<byte[]>();
		for (int offset = 0; offset < image.length; offset += FRAME_SIZE) {
			frames.add(Arrays.copyOfRange(image, offset, Math.min(image.length, offset + FRAME_SIZE)));
		}
		return frames;
	}

	static byte[] readImage(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			if (file.getName().toUpperCase().endsWith(".HEX")) {
				return readIntelHex(in);
			}
			if (file.getName().toUpperCase(Locale.ROOT).endsWith(".ZIP")) {
				ZipInputStream zip = new ZipInputStream(in);
				for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
					if (entry.getName().toUpperCase(Locale.ROOT).endsWith(".BIN")) {
						return readAll(zip);
					}
				}
				return null;
			}
			return readAll(in);
		} finally {
			in.close();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** The data records (type 00) of an Intel HEX file, in file order. */
	static byte[] readIntelHex(InputStream in) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.US_ASCII));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (String line; (line = reader.readLine()) != null;) {
			line = line.trim();
			if (line.length() < 11 || line.charAt(0) != ':') {
				continue;
			}
			int length = Integer.parseInt(line.substring(1, 3), 16);
			int type = Integer.parseInt(line.substring(7, 9), 16);
			if (type == 0x01) {
				break;
			}
			if (type == 0x00) {
				for (int i = 0; i < length; i++) {
					out.write(Integer.parseInt(line.substring(9 + i * 2, 11 + i * 2), 16));
				}
			}
		}
		return out.toByteArray();
	}
}
