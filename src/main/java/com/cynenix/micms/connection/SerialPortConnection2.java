/*
 * Drives a USB serial link through the FTDI D2xx library as a process-wide singleton, turning raw
 * bytes into framed replies for a Handler. connect opens and configures device 0, and
 * startCOMListener then polls it every millisecond through ReadPollTask. readAvailableData feeds
 * the bytes to parseFrame, which assembles a frame, checks its checksum and either posts a message
 * code to the handler or passes the payload to the watcher. Each write arms an 18-second
 * TimeoutTask, and each read chunk restarts a 300 ms FrameResetTask that drops a half-built frame.
 * startUpgrade and upgrading stream a file in chunks of up to 1024 bytes.
 */
package com.cynenix.micms.connection;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ftdi.j2xx.D2xxManager;
import com.ftdi.j2xx.FT_Device;
import com.cynenix.micms.connection.packets.PacketBuilder;
import com.cynenix.micms.connection.parsing.ResponseParser;
import com.cynenix.micms.interfaces.ICOMConnection;
import com.cynenix.micms.interfaces.ICOMWatched;
import com.cynenix.micms.interfaces.ICOMWatcher;
import com.cynenix.micms.util.ByteUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;

public class SerialPortConnection2 implements ICOMConnection, ICOMWatched {

    private static D2xxManager ftdiManager;
    /**
     * Volatile so the double-checked locking in getInstance sees a fully built object.
     */
    private static volatile SerialPortConnection2 instance;
    private List<ICOMWatcher> watchers;
    private Context context = null;
    Handler handler = null;
    /**
     * Buffered so that mark and reset can rewind to the start of the chunk last sent.
     */
    private InputStream upgradeStream = null;
    private File upgradeFile;
    /**
     * Copied into arg1 of every response message, so the handler knows which step a reply belongs
     * to.
     */
    private int upgradeState = 0;
    /**
     * Count of file bytes sent so far, reported as upgrade progress.
     */
    private int upgradeOffset = 0;
    /**
     * Size of the chunk last read; reUpgradeLastFrame steps the offset back by this amount.
     */
    private int chunkSize = 1024;
    private FT_Device ftDevice = null;
    private int deviceCount = -1;
    boolean connected = false;
    private Timer listenerTimer;
    /**
     * Set by the first successful write and cleared only by resetState. Until then, incoming bytes
     * are read and discarded.
     */
    private boolean writePending = false;
    private Timer timeoutTimer;
    private Timer frameResetTimer;
    private int queuedBytes;
    /**
     * Bytes of the frame being assembled, or null when none is in progress. The polling thread and
     * the FrameResetTask thread both change these three fields.
     */
    byte[] frameBuffer;
    /**
     * Payload length read from bytes 2 to 5 of the frame, or -1 until it is known.
     */
    int frameLength = -1;
    boolean frameStarted = false;

    public static SerialPortConnection2 getInstance() {
        if (instance == null) {
            synchronized (SerialPortConnection2.class) {
                if (instance == null) {
                    instance = new SerialPortConnection2();
                }
            }
        }
        return instance;
    }

    /**
     * A frame starts with a byte equal to cmdErase[0]. Bytes 2 to 5 hold the payload length, the
     * payload starts at index 6 and one checksum byte ends it. Chunks are appended until the
     * buffered length, minus the header (cmdPing's length) and minus one, equals the declared
     * length. A chunk that arrives with no frame in progress is dropped.
     */
    private void parseFrame(byte[] bytes) {
        if (PacketBuilder.cmdErase[0] == bytes[0]
                && !this.frameStarted) {
            this.frameBuffer = bytes;
            this.frameStarted = true;
        } else {
            if (null == this.frameBuffer) {
                this.frameBuffer = null;
                this.frameStarted = false;
                return;
            } else {
                // Grows the buffer to hold the old bytes followed by the new chunk.
                int l = bytes.length + this.frameBuffer.length;
                byte[] newBuffer = Arrays.copyOf(this.frameBuffer, l);
                System.arraycopy(bytes, 0, newBuffer, this.frameBuffer.length, bytes.length);
                this.frameBuffer = newBuffer;
            }
        }
        int headerLength = PacketBuilder.cmdPing.length;
        int packetLen = this.frameBuffer.length - headerLength - 1;
        if (packetLen > 0) {
            // The length is decoded once per frame, from the first buffer long enough to pass the
            // check above.
            if (-1 == this.frameLength) {
                byte[] lenbuf = new byte[4];
                lenbuf[0] = this.frameBuffer[2];
                lenbuf[1] = this.frameBuffer[3];
                lenbuf[2] = this.frameBuffer[4];
                lenbuf[3] = this.frameBuffer[5];
                this.frameLength = ByteUtils.toInt(lenbuf);
            }
            Message msg = this.handler.obtainMessage();
            msg.arg1 = this.upgradeState;
            // With header length h, a declared length of n completes the frame once h + n + 1
            // bytes are buffered. A longer buffer cannot match later, because the buffer only
            // grows until the reset timer clears it.
            if (this.frameLength == packetLen
                    && this.frameStarted) {
                // A complete frame stops every pending write timeout.
                cancelTimeout();
                byte[] rep = new byte[this.frameLength];
                if (extractPayload(this.frameBuffer, rep)) {
                    msg.what = -1;
                    msg.obj = rep;
                    // Erase-style replies are split by byte 6, the first payload byte, into 4003
                    // or 4002. Replies matching the second byte of cmdPing go to 4004, those
                    // matching cmdStepMode go to the watcher, and other frames are dropped.
                    if (PacketBuilder.cmdErase[1] == this.frameBuffer[1]
                            && PacketBuilder.cmdErase[2] == this.frameBuffer[2]) {
                        if (PacketBuilder.cmdErase[6] == this.frameBuffer[6]) {
                            msg.what = 4003;
                        } else {
                            msg.what = 4002;
                        }
                        this.handler.sendMessage(msg);
                    } else if (PacketBuilder.cmdPing[1] == this.frameBuffer[1]) {
                        msg.what = 4004;
                        this.handler.sendMessage(msg);
                    } else if (PacketBuilder.cmdStepMode[1] == this.frameBuffer[1]) {
                        notifyWatchers(rep);
                    }
                } else {
                    // A bad checksum sends the raw buffer as 9003, so the handler resends the
                    // command.
                    msg.what = 9003;
                    msg.obj = this.frameBuffer;
                    this.handler.sendMessage(msg);
                }
                // Clearing all three fields lets the next cmdErase[0] byte start a new frame.
                this.frameBuffer = null;
                this.frameStarted = false;
                this.frameLength = -1;
            }
        }
    }

    /**
     * Copies payload.length bytes starting at index 6. The checksum is checked over the whole
     * frame by ResponseParser.
     */
    private boolean extractPayload(byte[] input, byte[] payload) {
        for (int i = 0; i < payload.length; i++) {
            payload[i] = input[i + 6];
        }
        return ResponseParser.isChecksumValid(input);
    }

    /**
     * Returns -1 rather than 0 when no device is found, so connect skips opening one.
     */
    private int countDevices() {
        int devCount = ftdiManager.createDeviceInfoList(context);
        if (devCount > 0) {
            return devCount;
        }
        return -1;
    }

    /**
     * Opens device index 0 only when no open handle is held, and configures it on every call that
     * finds it open. Returns false when opening fails.
     */
    private boolean openDevice() {
        if (this.ftDevice == null || !this.ftDevice.isOpen()) {
            // The first device is always opened, whatever deviceCount holds.
            this.ftDevice = ftdiManager.openByIndex(this.context, 0);
        }
        if (this.ftDevice == null) {
            return false;
        }
        if (this.ftDevice.isOpen()) {
            configureDevice();
        } else {
            return false;
        }
        return true;
    }

    /**
     * Resets the chip and selects plain UART mode at 2,000,000 baud, 8 data bits, one stop bit and
     * no parity. It also sets no flow control, with the standard XON 0x11 and XOFF 0x13
     * characters, and an 80 ms latency timer.
     */
    private void configureDevice() {
        this.ftDevice.resetDevice();
        this.ftDevice.setBitMode((byte) 0, (byte) 0);
        this.ftDevice.setBaudRate(2000000);
        this.ftDevice.setDataCharacteristics((byte) 8, (byte) 0, (byte) 0);
        this.ftDevice.setFlowControl((short) 0, (byte) 0x11, (byte) 0x13);
        this.ftDevice.setLatencyTimer((byte) 80);
    }

    /**
     * Reads everything queued on the device in one call. The frame reset timer is cancelled before
     * the read and rearmed after parsing, so it fires only 300 ms after the last chunk. When the
     * device is no longer open but connected is still true, it tries to reconnect and posts 4001
     * on failure.
     */
    final void readAvailableData() {
        if (this.ftDevice != null && this.ftDevice.isOpen()) {
            this.queuedBytes = this.ftDevice.getQueueStatus();
            if (this.queuedBytes > 0) {
                byte[] bytes = new byte[this.queuedBytes];

                if (this.ftDevice != null && this.ftDevice.isOpen()) {
                    cancelFrameReset();
                    this.ftDevice.read(bytes, this.queuedBytes);
                    if (this.writePending) {
                        parseFrame(bytes);
                        scheduleFrameReset();
                    }
                }
            }
        } else {
            if (this.connected) {
                this.connected = connect();
                if (!this.connected) {
                    this.handler.sendEmptyMessage(4001);
                }
            }
        }
    }

    /**
     * 20 * 900 gives 18000 ms. Each write adds a task to the same timer, and cancelTimeout drops
     * all of them together.
     */
    private void scheduleTimeout() {
        if (null == this.timeoutTimer) {
            this.timeoutTimer = new Timer();
        }
        this.timeoutTimer.schedule(new TimeoutTask(this), 20 * 900);
    }

    private void scheduleFrameReset() {
        // Timer.cancel leaves a timer unusable, so the cancel methods null the field and a new
        // Timer is created here when needed.
        if (null == this.frameResetTimer) {
            this.frameResetTimer = new Timer();
        }
        this.frameResetTimer.schedule(new FrameResetTask(this), 300);
    }

    private void cancelTimeout() {
        // Locks on the class as write does, because a timeout can be cancelled from the polling
        // thread while write schedules one.
        synchronized (SerialPortConnection2.class) {
            if (null != this.timeoutTimer) {
                this.timeoutTimer.cancel();
                this.timeoutTimer = null;
            }
        }
    }

    private void cancelFrameReset() {
        if (null != this.frameResetTimer) {
            this.frameResetTimer.cancel();
            this.frameResetTimer = null;
        }
    }

    private void cancelListenerTimer() {
        if (null != this.listenerTimer) {
            this.listenerTimer.cancel();
            this.listenerTimer = null;
        }
    }

    private void closeUpgradeStream() {
        if (null != upgradeStream) {
            try {
                upgradeStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            upgradeStream = null;
        }
        upgradeFile = null;
    }

    /**
     * Closes the device if it is open and clears the frame and write state; the connected flag is
     * left to the caller.
     */
    private void resetState() {
        if (this.ftDevice != null && this.ftDevice.isOpen()) {
            this.ftDevice.close();
        }
        this.writePending = false;
        this.queuedBytes = 0;
        this.deviceCount = -1;
        this.frameLength = -1;
        this.frameBuffer = null;
        this.frameStarted = false;
    }

    public SerialPortConnection2 attach(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        // Returns the static instance, which is this object when it was reached through
        // getInstance.
        return instance;
    }

    public void setUpgradeState(int upgradeState) {
        this.upgradeState = upgradeState;
    }

    @Override
    public void addWatcher(ICOMWatcher watcher) {
        // only a single watcher is kept; a new one replaces the previous
        this.watchers = new ArrayList<ICOMWatcher>();
        this.watchers.add(watcher);
    }

    @Override
    public boolean connect() {
        boolean success = false;
        // connected stays false for the whole attempt and becomes true only when a device was
        // found and opened.
        this.connected = false;
        try {
            ftdiManager = D2xxManager.getInstance(this.context);
        } catch (D2xxManager.D2xxException d2xxe) {
            d2xxe.printStackTrace();
            return false;
        }
        this.deviceCount = countDevices();
        if (this.deviceCount > 0) {
            success = openDevice();
        }
        this.connected = success;
        return success;
    }

    @Override
    public void disConnect() {
        // All three timers are stopped before the device closes. The singleton is then nulled, so
        // the next getInstance builds a fresh object that needs attach and connect again.
        cancelFrameReset();
        cancelTimeout();
        cancelListenerTimer();
        resetState();
        this.connected = false;
        this.upgradeOffset = 0;
        this.upgradeState = -1;
        closeUpgradeStream();
        instance = null;
    }

    @Override
    public ICOMConnection init(Context context, Handler handler) {
        return attach(context, handler);
    }

    @Override
    public void notifyWatchers(byte[] payload) {
        // Only the first watcher receives the payload; nothing happens when there is none.
        if (null == this.watchers
                || this.watchers.size() == 0) {

        } else {
            this.watchers.get(0).update(payload);
        }
    }

    @Override
    public void reUpgradeLastFrame() {
        // Steps the progress offset back by the last chunk's size and rewinds the stream to the
        // mark set before that chunk, so upgrading re-reads and resends the same bytes.
        this.upgradeOffset -= this.chunkSize;
        try {
            if (null != upgradeStream) {
                upgradeStream.reset();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        upgrading();
    }

    @Override
    public void removeWatcher(ICOMWatcher watcher) {
        // Clears every watcher, whatever argument is passed.
        if (null == this.watchers || this.watchers.size() == 0) {

        } else {
            this.watchers.clear();
        }
    }

    @Override
    public void startCOMListener() {
        // Replaces any running poller with one that starts at once and repeats every 1 ms.
        if (null != this.listenerTimer) {
            this.listenerTimer.cancel();
            this.listenerTimer = null;
        }

        this.listenerTimer = new Timer();
        this.listenerTimer.schedule(new ReadPollTask(this), 0, 1);
    }

    @Override
    public void startUpgrade(File file) {
        // Opens the file, sets state 5003 and sends the first chunk. If the file is missing, it
        // returns without posting a message.
        closeUpgradeStream();
        try {
            upgradeStream = new BufferedInputStream(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        this.upgradeFile = file;
        this.upgradeState = 5003;
        upgrading();
    }

    @Override
    public void upgrading() {
        // Sends the next chunk of the upgrade file as one packet. Bytes 0 and 1 come from
        // cmdStepReset, the chunk length starts at index 2, the data starts at index 6 and a
        // checksum comes last. At end of file it sets state 5002 and posts that code with cmdSync.
        // This branch reopens the stream from upgradeFile when it was closed.
        if (null == this.upgradeStream) {
            try {
                upgradeStream = new BufferedInputStream(new FileInputStream(upgradeFile));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        try {
            // Reset on each call so that a short previous chunk does not shrink the next one.
            chunkSize = 1024;
            byte[] chunk = new byte[chunkSize];

            // Marking and then resetting keeps the mark at the chunk start, which
            // reUpgradeLastFrame returns to. A read limit of 1024 covers the whole chunk.
            upgradeStream.mark(chunkSize);
            upgradeStream.reset();
            int readLen = upgradeStream.read(chunk);
            if (readLen > 0) {
                if (readLen < chunkSize) {
                    chunkSize = readLen;
                }
                // For example, a final read of 300 bytes sets chunkSize to 300 and builds a packet
                // of 300 + cmdStepReset.length + 5 bytes.
                int packetLen = chunkSize + PacketBuilder.cmdStepReset.length + 4 + 1;
                byte[] packet = new byte[packetLen];
                packet[0] = (byte) (PacketBuilder.cmdStepReset[0] & 0xff);
                packet[1] = (byte) (PacketBuilder.cmdStepReset[1] & 0xff);
                byte[] lenBuf = ByteUtils.toBytes(chunkSize);
                System.arraycopy(lenBuf, 0, packet, 2, lenBuf.length);
                for (int i = 0; i < chunkSize; i++) {
                    packet[i + 6] = chunk[i];
                    // One progress message is posted per byte, each carrying the running offset in
                    // arg1.
                    ++this.upgradeOffset;
                    //update upgrade progress.
                    Message msg = this.handler.obtainMessage();
                    msg.what = 5003;
                    msg.arg1 = this.upgradeOffset;
                    this.handler.sendMessage(msg);
                }
                byte cs = ResponseParser.checksum(packet);
                packet[packetLen - 1] = cs;
                write(packet);
            } else if (-1 == readLen) {
                this.upgradeState = 5002;
                Message msg = this.handler.obtainMessage();
                msg.what = this.upgradeState;
                msg.obj = PacketBuilder.cmdSync;
                this.handler.sendMessage(msg);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void write(byte[] content) {
        // Empty arrays are ignored. On an open device it arms the timeout before writing and marks
        // a write as pending, so that replies get parsed.
        if (content.length > 0) {
            synchronized (SerialPortConnection2.class) {
                if (this.ftDevice != null && this.ftDevice.isOpen()) {
                    scheduleTimeout();
                    this.ftDevice.write(content, content.length);
                    this.writePending = true;
                } else {//send write error msg.
                    this.handler.sendEmptyMessage(4010);
                }
            }
        }
    }
}
