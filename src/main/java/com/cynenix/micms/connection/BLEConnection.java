/*
 * Manages one ECG device over Bluetooth LE as a process-wide singleton. It binds a
 * BluetoothLeService, sends command packets through a single write characteristic, and gets device
 * output through the watcher callbacks update, updateHistoryData and updateAlertInfo. Live samples
 * are queued in sampleQueue. processSample turns them into batches for the wave drawer and keeps a
 * rolling window that can be saved as an abnormal piece. History sync sends a calibrate command
 * with an offset and checksum, buffers the returned packets, and flushes them on an io scheduler.
 * init must run first because it creates context, callResult and successResult, which almost every
 * other method uses. Each command is also stored in lastCommand so that handleCommandFailure can
 * tell a start from a stop that share a command id.
 */
package com.cynenix.micms.connection;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alibaba.fastjson.JSON;
import com.cynenix.micms.db.AbNormalEcgStorage;
import com.cynenix.micms.util.ByteUtils;
import com.cynenix.micms.util.DateFormatter;
import com.cynenix.micms.util.DisplayHelper;
import com.cynenix.micms.util.EcgConstants;
import com.cynenix.micms.util.FileStorage;
import com.cynenix.micms.util.HexUtils;
import com.cynenix.micms.util.PacketUtils;
import com.cynenix.micms.util.PrefsManager;
import com.cynenix.micms.util.StringUtils2;
import com.cynenix.micms.util.TimeUtils;
import com.cynenix.micms.bean.CallResult;
import com.cynenix.micms.bean.DeviceStatusInfo;
import com.cynenix.micms.bean.SuccessResult;
import com.cynenix.micms.connection.packets.PacketBuilder;
import com.cynenix.micms.connection.services.BluetoothLeService;
import com.cynenix.micms.connection.uuids.GattUuids;
import com.cynenix.micms.draw.WaveView2;
import com.cynenix.micms.greendao.AbNormalECGPiece;
import com.cynenix.micms.interfaces.ConnectCallBack;
import com.cynenix.micms.interfaces.IAlertInfoCallBack;
import com.cynenix.micms.interfaces.IBLEConnection;
import com.cynenix.micms.interfaces.IBLEWatcher;
import com.cynenix.micms.interfaces.ICompleteRRAnalyseListener;
import com.cynenix.micms.interfaces.IGetHistoricalData;
import com.cynenix.micms.interfaces.IHistroryCallBack;
import com.cynenix.micms.interfaces.IQueryDeviceStatusCallBack;
import com.cynenix.micms.interfaces.IQueryHistoricalDataCountListener;
import com.cynenix.micms.interfaces.IStartAlert;
import com.cynenix.micms.interfaces.IStartLive;
import com.cynenix.micms.interfaces.IStartRecord;
import com.cynenix.micms.interfaces.IStopAlart;
import com.cynenix.micms.interfaces.IStopLive;
import com.cynenix.micms.interfaces.IStopRecord;
import com.cynenix.mirhythm.algthm.RTECG;
import com.cynenix.mirhythm.algthm.RTFilter;
import com.cynenix.mirhythm.algthm.SegmentEvent;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingDeque;

public class BLEConnection
        implements
        IAlertInfoCallBack,
        IBLEConnection,
        IBLEWatcher,
        IHistroryCallBack {

    static int sResendCount;

    /**
     * Event type stored in each saved AbNormalECGPiece.
     */
    int eventType;
    String deviceAddress;
    String dataFilePath;
    IStartRecord startRecordCallback;
    IStopRecord stopRecordCallback;
    IStartLive startLiveCallback;
    IStopLive stopLiveCallback;
    IGetHistoricalData historicalDataCallback;
    IStartAlert startAlertCallback;
    IStopAlart stopAlertCallback;
    IBLEWatcher watcher;
    IQueryHistoricalDataCountListener historicalCountListener;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile IBLEConnection sInstance = null;

    private IQueryDeviceStatusCallBack deviceStatusCallback;

    private DeviceStatusInfo deviceStatusInfo;

    SegmentEvent segmentEvent;

    Context context;
    ConnectCallBack connectCallBack;

    int segmentCounter;

    /**
     * Zero selects full-history mode and any positive value selects partial mode;
     * updateHistoryData picks its completion rule from this.
     */
    private int partialEndIndex;

    int stepCount;

    private BluetoothGattCharacteristic batteryCharacteristic = null;
    private BluetoothGattCharacteristic writeCharacteristic = null;

    /**
     * handleCommandFailure reads byte 3 of this packet as the command id and byte 4 as the result.
     */
    byte[] receivedPacket;
    /**
     * Holds the four device-information characteristics; readDeviceInfo only reads when all four
     * are present.
     */
    Queue<BluetoothGattCharacteristic> infoCharacteristics = new LinkedBlockingDeque<>();
    List<BluetoothGattCharacteristic> readCharacteristics = new LinkedList<>();
    /**
     * Filled by discoverCharacteristics with up to five notifying characteristics, including the
     * command characteristic.
     */
    Queue<BluetoothGattCharacteristic> notifyCharacteristics = new LinkedList<>();

    private List<byte[]> historyPackets = new LinkedList<>();

    private ArrayList<Integer> alertInfoList;

    /**
     * Passed to ByteUtils.sampleCountFor to get how many display samples must build up before the
     * drawer is called.
     */
    float paperSpeed = 25;
    /**
     * filterPhase and filterOffset set the batch threshold phase*filterRate*2 - offset. With rate
     * 5 and exactly 10 samples per batch, phase p has offset 10(p-1), so the threshold stays at
     * 10.
     */
    private int filterPhase = 1;
    private int filterOffset = 0;
    float filterRate = 5f;

    private List<Short> displayBuffer = new ArrayList<>();
    private List<Short> rawSampleBuffer = new ArrayList<>();
    /**
     * Four seconds of samples; the rolling raw window is kept just under this size.
     */
    private int rawBufferSize = EcgConstants.sampleRate * 4;

    /**
     * processSample clears this after it saves one abnormal piece.
     */
    boolean abnormalSavePending = false;
    /**
     * Counts samples toward the once-per-second check; update resets it to 0 when an abnormal beat
     * is reported.
     */
    private int sampleTick;

    WaveView2 waveDrawer = null;

    SurfaceView surfaceView;

    static {
        System.loadLibrary("rtecg");
    }

    /**
     * Wraps code and message with the shared successResult and sends them to the connect callback
     * as fastjson JSON. It needs init to have run first.
     */
    void notifyConnectResult(int code, String msg) {
        callResult.setCode(code);
        callResult.setErrorMsg(msg);
        callResult.setSuccessResult(successResult);
        connectCallBack.connectResult(JSON.toJSONString(callResult));
    }

    private CallResult callResult;
    SuccessResult successResult;

    /**
     * Private constructor, so instances only come from getInstance.
     */
    private BLEConnection() {
    }

    /**
     * Both are reset by resetSampleCounters; sampleCount only grows while successResult reports
     * sampling.
     */
    long sessionOffset;
    long sampleCount;

    /**
     * Handles one sample. It batches samples for the drawer when a surface is set, runs a
     * per-second task while recording, and keeps a rolling raw window that is saved once when an
     * abnormal save is pending.
     */
    void processSample(short data) {

        // The first sample after a surface is attached, or after unBindService resets drawStarted,
        // triggers one full redraw.
        if (!drawStarted && surfaceView != null) {
            waveDrawer.redraw();
            drawStarted = true;
        }

        // The sampling state is read once, so every branch below uses the same value for this
        // sample.
        boolean recording = successResult.isSampling();

        sampleTick++;
        if (recording)
            sampleCount++;


        if (surfaceView != null) {
            pendingSamples.add(data);
            float requiredSamples = filterPhase * filterRate * 2 - filterOffset;
            int available = pendingSamples.size();

            if (available > 0 && available >= requiredSamples) {
                // pendingSamples is cleared below, so the batch moves into displayBuffer before
                // that.
                List<Short> filtered = ByteUtils.copyShorts(pendingSamples);
                displayBuffer.addAll(filtered);

                filterOffset += available;
                filterPhase++;

                // The phase counter wraps at (displayWidthUnits - 5) * 8 so the required count does
                // not grow without bound.
                if (filterPhase >= (displayWidthUnits - 5) * 8) {
                    filterPhase = 1;
                    filterOffset = 0;
                }

                pendingSamples.clear();
            }

            // Drawn samples are cleared, so each call to drawSamples gets only the samples that
            // built up since the last draw.
            int targetCount = ByteUtils.sampleCountFor(paperSpeed);
            // The drawer is only called once more than the sample count for paperSpeed has
            // built up.
            if (displayBuffer.size() > targetCount) {
                waveDrawer.drawSamples(displayBuffer);
                displayBuffer.clear();
            }
        }

        // Runs once every sampleRate samples, i.e. once per second of data. While recording it
        // starts a RecordTimeTask; otherwise sampleTick goes back to 0 (remainder is 0 here).
        int remainder = sampleTick % EcgConstants.sampleRate;
        if (remainder == 0) {
            if (recording) {
                new Thread(new RecordTimeTask(this)).start();
            } else {
                sampleTick = remainder;
            }
        }

        // The add comes before the save check and the removal comes after it, so bufferCount
        // reaches rawBufferSize only at this check and the buffer never holds more than
        // rawBufferSize-1 samples between calls.
        rawSampleBuffer.add(data);
        int bufferCount = rawSampleBuffer.size();

        // Because the buffer never grows past rawBufferSize, the modulo test is only true when the
        // window is full. The saved piece therefore always covers the last four seconds.
        if (recording && abnormalSavePending && bufferCount % rawBufferSize == 0) {
            short[] snapshot = ByteUtils.toShortArray(rawSampleBuffer);
            AbNormalECGPiece piece = new AbNormalECGPiece(null, deviceAddress, abnormalEcgName, eventType, "", new Date());
            abnormalEcgStore.save(piece, snapshot);
            abnormalSavePending = false;
        }

        if (bufferCount == rawBufferSize) {
            rawSampleBuffer.remove(0);
        }
    }

    float baseOffset = 0f;
    /**
     * Set by setSurfaceView. The phase wrap in processSample uses (displayWidthUnits - 5) * 8, so
     * a width of 5 units or less wraps after every batch.
     */
    int displayWidthUnits = 0;

    /**
     * Sets the bytes on the command characteristic, then writes it while holding the class lock
     * that updateHistoryData and updateAlertInfo also take.
     */
    void writeCommand(byte[] value) {
        writeCharacteristic.setValue(value);
        if (bleService != null) {
            synchronized (BLEConnection.class) {
                bleService.writeCharacteristic(writeCharacteristic);
            }
        }
    }

    /**
     * The last command sent; handleCommandFailure compares against it to pick which callback
     * failed.
     */
    byte[] lastCommand = PacketBuilder.cmdUpload;

    /**
     * Set by requestDeviceInfo to mark that a device info reply is expected.
     */
    boolean deviceInfoPending;

    /**
     * Appends data to the named file; an IOException is only printed, so the caller never learns
     * of a failed write.
     */
    void saveDataFile(byte[] receivedData, String name) {
        try {
            FileStorage.appendEcgData(receivedData, name);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorts characteristics by UUID into the write, battery, notify and info slots. The command
     * characteristic fills both the write slot and the notify queue. It returns false only for a
     * null or empty list and true otherwise, even if some characteristics were not found.
     */
    boolean discoverCharacteristics(List<BluetoothGattService> gattServices) {
        if (gattServices == null || gattServices.size() == 0) {
            return false;
        }
        infoCharacteristics.clear();
        notifyCharacteristics.clear();
        boolean isEnd = false;
        for (BluetoothGattService service : gattServices) {
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                UUID cUuid = c.getUuid();
                if (GattUuids.ecgDataChar.equals(cUuid)) {
                    notifyCharacteristics.offer(c);
                } else if (GattUuids.commandChar.equals(cUuid)) {
                    writeCharacteristic = c;
                    notifyCharacteristics.offer(c);
                } else if (GattUuids.historyChar.equals(cUuid)) {
                    notifyCharacteristics.offer(c);
                } else if (GattUuids.alertChar.equals(cUuid)) {
                    notifyCharacteristics.offer(c);
                } else if (GattUuids.stepDataChar.equals(cUuid)) {
                    notifyCharacteristics.offer(c);
                } else if (GattUuids.batteryChar.equals(cUuid)) {
                    batteryCharacteristic = c;
                } else if (GattUuids.manufacturerNameChar.equals(cUuid)) {
                    infoCharacteristics.offer(c);
                } else if (GattUuids.firmwareChar.equals(cUuid)) {
                    infoCharacteristics.offer(c);
                } else if (GattUuids.serialChar.equals(cUuid)) {
                    infoCharacteristics.offer(c);
                } else if (GattUuids.modelChar.equals(cUuid)) {
                    infoCharacteristics.offer(c);
                }
                // stop once every expected characteristic has been found
                if (5 == notifyCharacteristics.size() && 4 == infoCharacteristics.size() && batteryCharacteristic != null) {
                    isEnd = true;
                    break;
                }
            }
            // The inner loop's break only leaves the inner loop; this flag also ends the outer
            // loop once everything is found.
            if (isEnd) {
                break;
            }
        }
        return true;
    }

    /**
     * Set by queryDeviceState to mark that a status reply should go to deviceStatusCallback.
     */
    boolean deviceStateQueryPending;

    /**
     * Byte 4 is a flag byte: bit 0 is sampling, bit 2 (value 4) is an existing record, and bit 1
     * (value 2) is receiving data. The connect result is only reported in the receiving branch;
     * otherwise cmdSetTime is sent instead.
     */
    final void handleDeviceStatus(byte[] data) {
        // sampling status
        if ((data[4] & 1) == 0) {
            segmentCounter = 0;
            successResult.setSampling(false);
        } else {
            // When sampling, the counters are reseeded from historicalDataCount before the
            // sampling flag is set.
            resetSampleCounters();
            successResult.setSampling(true);
        }
        // existRecord
        if ((data[4] & 4) == 0) {
            successResult.setExistRecord(false);
        } else {
            successResult.setExistRecord(true);
        }
        // receiving data
        if ((data[4] & 2) == 0) {
            lastCommand = PacketBuilder.cmdSetTime;
            writeCommand(lastCommand);
            receivingData = false;
        } else {
            receivingData = true;
            // Clears old samples and starts the queue thread before the callback reports
            // receivingData.
            startSampleThread();

            successResult.setReceivingData(receivingData);
            notifyConnectResult(0, "");
        }
    }

    /**
     * Needs surfaceView to be set; setSurfaceView assigns it just before calling this.
     */
    private void initSurfaceView() {
        SurfaceHolder holder = surfaceView.getHolder();
        surfaceView.setZOrderOnTop(true);
        // Together with setZOrderOnTop, the wave is drawn over the window.
        holder.setFormat(PixelFormat.TRANSPARENT);
        holder.addCallback(new SurfaceCallback(this));
    }

    /**
     * Decodes a record reply into deviceStatusInfo. Bytes 17 to 30 are the record id as text,
     * bytes 9 to 12 hold a packed start time, and bytes 13 to 16 hold the alert count.
     */
    final void handleRecordInfo(byte[] data) {
        byte[] uuid_buffer = new byte[14];
        System.arraycopy(data, 17, uuid_buffer, 0, 14);
        String recordUuid = new String(uuid_buffer);
        deviceStatusInfo.setRecordUuid(recordUuid);
        byte[] date_buffer = new byte[4];
        date_buffer[0] = data[9];
        date_buffer[1] = data[10];
        date_buffer[2] = data[11];
        date_buffer[3] = data[12];
        // Packed fields from the high bits down: 6 bits year after 2000, 4 bits month, 5 bits day,
        // 5 bits hour, 6 bits minute and 6 bits second.
        int dateBytes = ByteUtils.bytesToInt(date_buffer);
        int year = (dateBytes >> 26 & 0x3f) + 2000;
        int month = (dateBytes >> 22 & 0x0f);
        int day = (dateBytes >> 17 & 0x1f);
        int hour = (dateBytes >> 12 & 0x1f);
        int minute = (dateBytes >> 6 & 0x3f);
        int second = (dateBytes & 0x3f);
        String hangingTime = year + "-" + month + "-" + day +
                " " + hour + ":" + minute + ":" + second;
        Date before = DateFormatter.parseDate(hangingTime, DateFormatter.DATE_TIME_PATTERN);
        long bf = before.getTime();
        deviceStatusInfo.setStartDate(bf);
        if (!successResult.isSampling()) {
            // Integer division drops any partial second. For example, sampleRate*10 + 1 samples
            // gives a 10 s end offset.
            int second_long = historicalDataCount / EcgConstants.sampleRate;
            deviceStatusInfo.setEndDate(bf + second_long * 1000L);
        }
        byte[] counts_buffer = new byte[4];
        counts_buffer[0] = data[13];
        counts_buffer[1] = data[14];
        counts_buffer[2] = data[15];
        counts_buffer[3] = data[16];
        int countsBytes = ByteUtils.bytesToInt(counts_buffer);
        deviceStatusInfo.setAlertCounts(countsBytes);
        if (deviceStatusCallback != null) {
            deviceStatusCallback.onSuccess(deviceStatusInfo);
        }
    }

    final void requestDeviceInfo() {
        // A fresh DeviceStatusInfo each time, so fields from an earlier reply do not carry over.
        deviceStatusInfo = new DeviceStatusInfo();
        deviceInfoPending = true;
        lastCommand = PacketBuilder.cmdUpload;
        writeCommand(lastCommand);
    }


    /**
     * Sends a calibrate command made of cmdCalibrate, the 8-aligned start offset, and a one-byte
     * checksum over those bytes. totalPages then drives both progress and the partial completion
     * rule in updateHistoryData.
     */
    private void startPartialHistorySync() {
        historySyncComplete = false;
        historicalProgressCounter = 0;
        connectCallBack.startSynchronization();
        connectCallBack.synchronousProgress(0);

        // The offset is rounded down to a page of 8 samples. For example, start 13 and end 50 give
        // offset 8 and range 42, which is 6 pages (rounded up).
        int offset = historicalStartIndex;
        if (offset % 8 != 0) {
            offset = (offset / 8) * 8;
        }

        int range = partialEndIndex - offset;
        totalPages = (range % 8 != 0) ? (range / 8) + 1 : range / 8;

        byte[] offsetBytes = HexUtils.intToBytes(offset);
        byte[] command = PacketUtils.concatBytes(PacketBuilder.cmdCalibrate, new byte[][]{offsetBytes});
        byte[] checksumByte = {PacketUtils.checksum(command)};
        command = PacketUtils.concatBytes(command, new byte[][]{checksumByte});

        lastCommand = command;
        writeCommand(lastCommand);
    }

    BluetoothLeService bleService;
    boolean serviceBound = false;
    boolean liveStreamActive = false;
    boolean receivingData = false;

    /**
     * The service is only torn down when connected, but unbinding and the result callback always
     * run. The callback is sent after connected is cleared, so it reports the disconnected state.
     */
    private void disconnectDevice() {
        if (successResult.isConnected()) {
            if (bleService != null) {
                bleService.disconnect();
                bleService.close();
                bleService.stopSelf();
            }
            successResult.setConnected(false);
        }
        unBindService();
        notifyConnectResult(0, "");
        bleService.removeAll();
        bleService = null;
    }

    /**
     * Only these service broadcast actions reach gattReceiver.
     */
    private static IntentFilter createGattIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cynenix.bluenrg.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.cynenix.bluenrg.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.cynenix.bluenrg.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.cynenix.bluenrg.ACTION_GATT_COMMAND_AVAILABLE");
        intentFilter.addAction("com.cynenix.bluenrg.ACTION_GATT_STEP_AVAILABLE");
        intentFilter.addAction("com.cynenix.bluenrg.ACTION_GATT_NOTIFYCATION_SETTED");
        intentFilter.addAction("com.cynenix.bluenrg.ACTION_GATT_BATTARY_LEVEL");
        intentFilter.addAction("com.cynenix.bluenrg.ACTION_GATT_GET_INFO_SUCCESS");
        intentFilter.addAction("com.cynenix.bluenrg.ACTION_GATT_GET_INFO_FAIL");
        intentFilter.addAction("com.cynenix.bluenrg.ACTION_GATT_RSSI");
        return intentFilter;
    }

    private boolean historySyncComplete;

    /**
     * Lazily builds the single instance; the second null check inside the lock stops two threads
     * from each creating one.
     */
    public static IBLEConnection getInstance() {
        if (sInstance == null) {
            synchronized (BLEConnection.class) {
                if (sInstance == null) {
                    sInstance = new BLEConnection();
                }
            }
        }
        return sInstance;
    }

    @Override
    public IBLEConnection addWatcher(IBLEWatcher w) {
        watcher = w;
        return this;
    }

    @Override
    public void analyseRR(String file, ICompleteRRAnalyseListener l) {
        if (file == null || file.length() == 0) return;
        new Thread(new RrAnalyseTask(this, file, l)).start();
    }

    private boolean abnormalEcgEnabled = false;

    @Override
    public void clearAbNormalEcg(String dateStr, String timeStr) {
        if (abnormalEcgStore != null && abnormalEcgEnabled) {
            abnormalEcgStore.removeByDate(dateStr);
            abnormalEcgStore.removeByTime(timeStr);
            abnormalEcgStore.flush();
        }
        abnormalEcgEnabled = false;
    }

    @Override
    public void closeReceiveHistoricalData() {
        byte[] ack = PacketBuilder.keyAck69;
        lastCommand = ack;
        writeCommand(ack);
    }

    @Override
    public void connect(String address) {
        if (StringUtils2.isEmpty(address))
            return;
        deviceAddress = address;
        Intent intent = new Intent(context, BluetoothLeService.class);
        context.startService(intent);
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        context.registerReceiver(gattReceiver, createGattIntentFilter());
    }

    ServiceConnection serviceConnection = new BleServiceConnection(this);

    @Override
    public void disConnect() {
        if (receivingData) {
            byte[] cmd = PacketBuilder.keyAck66;
            lastCommand = cmd;
            writeCommand(cmd);
        } else {
            disconnectDevice();
        }
    }

    @Override
    public void enableAbnormalShow(String fileName) {
        abnormalEcgEnabled = true;
        segmentEvent = new SegmentEvent();
        abnormalEcgName = fileName;
        abnormalEcgStore = new AbNormalEcgStorage(context, fileName, deviceAddress);
    }

    @Override
    public String getDataFilePath() {
        return dataFilePath;
    }


    @Override
    public void getHistoricalData(int index, IGetHistoricalData callBack) {
        try {
            historicalStartIndex = index;
            partialEndIndex = 0;
            historicalDataCallback = callBack;
            dataFilePath = FileStorage.createRecordDir(context);
            if (index < 0)
                throw new Exception("Please enter a value greater than zero");
            if (index > historicalDataCount)
                throw new Exception("Please enter a number less than the number of historical data");

            startFullHistorySync();
        } catch (Exception e) {
            // sneakyThrow passes the checked exception on to the caller unwrapped.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void getPartialHistoricalData(int start, int end, IGetHistoricalData callback) {
        try {
            historicalStartIndex = start;
            partialEndIndex = end;
            historicalDataCallback = callback;
            dataFilePath = FileStorage.createRecordDir(context);

            if (start < 0 || end <= 0 || start >= end)
                throw new Exception("Please enter a value greater than zero");

            startPartialHistorySync();
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public IBLEConnection init(Context context, ConnectCallBack callBack) {
        this.context = context;
        connectCallBack = callBack;
        callResult = new CallResult();
        successResult = new SuccessResult();
        PrefsManager.init(this.context);
        RTFilter.initFilter(1, EcgConstants.sampleRate, (short) 1, 0.67f, 50, 45);
        RTECG.initDiagnose(EcgConstants.sampleRate, (float) EcgConstants.voltage, (short) 1);
        return this;
    }


    @Override
    public void notifyRealTimeData(byte[] data1) {
    }

    @Override
    public void queryDeviceState(IQueryDeviceStatusCallBack callBack) {
        if (successResult.isConnected()) {
            deviceStatusCallback = callBack;
            deviceStateQueryPending = true;
            byte[] cmd = PacketBuilder.cmdUpload;
            lastCommand = cmd;
            writeCommand(cmd);
        } else {
            callBack.onFail();
        }
    }

    @Override
    public void queryHistoricalDataCount(IQueryHistoricalDataCountListener listener) {
        // Sets the flag and listener before writing, so the reply finds them ready.
        historicalCountListener = listener;
        historyCountQueryPending = true;
        byte[] cmd = PacketBuilder.cmdUpload;
        lastCommand = cmd;
        writeCommand(cmd);
    }

    @Override
    public void readBattery() {
        if (bleService != null)
            bleService.readCharacteristic(batteryCharacteristic);
    }

    @Override
    public void readDeviceInfo() {
        if (bleService != null)
            if (4 == infoCharacteristics.size()) {
                readCharacteristics.clear();
                bleService.readCharacteristic(infoCharacteristics.peek());
            }
    }

    @Override
    public void readRSSI() {
        if (bleService != null)
            bleService.readRssi();
    }

    @Override
    public int readStepCount() {
        return stepCount;
    }

    /**
     * Clears the drawn trace after changing the gain, so old and new scales are never mixed on
     * screen.
     */
    public void setGain(float gain) {
        waveDrawer.setGain(gain);
        waveDrawer.clear();
    }

    private boolean drawStarted;

    @Override
    public IBLEConnection setSurfaceView(SurfaceView view) {
        DisplayHelper dh = new DisplayHelper(context);
        // Needs the context from init. This width in units becomes the limit for the phase wrap in
        // processSample.
        displayWidthUnits = dh.getWidthInUnits(context);
        surfaceView = view;
        initSurfaceView();
        return this;
    }

    @Override
    public void showAbNormalEcg() {
        if (abnormalEcgStore != null) {
            abnormalEcgStore.show();
        }
    }



    @Override
    public void startAlertInfo(IStartAlert callBack) {
        alertInfoList = new ArrayList<Integer>();
        startAlertCallback = callBack;
        byte cmd[] = PacketBuilder.cmdFirmware;
        lastCommand = cmd;
        writeCommand(cmd);
    }

    @Override
    public void startLive(IStartLive l) {
        startLiveCallback = l;
        byte[] cmd = PacketBuilder.cmdSetTime;
        lastCommand = cmd;
        writeCommand(cmd);
    }

    @Override
    public void startSampling(IStartRecord callBack) {
        startRecordCallback = callBack;
        byte[] cmd2 = PacketBuilder.buildInfoPacket();
        lastCommand = cmd2;
        writeCommand(cmd2);
    }

    @Override
    public void stopAlertInfo(IStopAlart callBack) {
        stopAlertCallback = callBack;
        byte cmd[] = PacketBuilder.keyAck71;
        lastCommand = cmd;
        writeCommand(cmd);
    }

    @Override
    public void stopLive(IStopLive l) {
        stopLiveCallback = l;
        byte[] cmd = PacketBuilder.keyAck66;
        lastCommand = cmd;
        writeCommand(cmd);
    }

    @Override
    public BLEConnection stopSampling(IStopRecord callBack) {
        stopRecordCallback = callBack;
        byte[] cmd = PacketBuilder.keyAck65;
        lastCommand = cmd;
        writeCommand(cmd);
        return this;
    }

    @Override
    public void unBindService() {
        if (watcher == null) {
            return;
        }
        if (serviceBound) {
            try {
                context.unbindService(serviceConnection);
                bleService.removeWatcher(watcher);
                context.unregisterReceiver(gattReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (waveDrawer != null) {
            waveDrawer.recycleBackground();
        }
        drawStarted = false;
        serviceBound = false;
    }

    @Override
    public void update(short sample, short battery, boolean leadOff, boolean isBradycardia, int hr, boolean isAbnormal,
                       SegmentEvent segmentEvent) {
        if (receivingData) {
            synchronized (sampleQueue) {
                sampleQueue.offer(Short.valueOf(sample));
                if (isAbnormal && abnormalEcgEnabled && successResult.isSampling()) {
                    sampleTick = 0;
                    this.segmentEvent = segmentEvent;
                    sampleHandler.sendEmptyMessage(3);
                }
            }
        } else {
            sampleQueue.clear();
        }
    }

    @Override
    public void updateAlertInfo(byte[] data) {
        synchronized (BLEConnection.class) {
            try {
                int cycles = (data.length - 2) / 5;
                for (int i = 0; i < cycles; i++) {
                    byte[] temp = new byte[4];
                    System.arraycopy(data, i * 5, temp, 0, 4);
                    alertInfoList.add(ByteUtils.bytesToInt(temp));
                }
                if (data[data.length - 2] == (byte) 0xFF && startAlertCallback != null) {
                    startAlertCallback.onData(alertInfoList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    private int historicalProgressCounter = 0;
    /**
     * Number of 8-sample pages expected; it is the denominator for sync progress.
     */
    private int totalPages = 0;
    private int historicalStartIndex = 0;
    int historicalDataCount = 0;

    private int pendingPageCount = 0;

    /**
     * The offset is count minus index, rounded down to 8, and pages are index/8 rounded up. For
     * example, count 100 and index 20 give offset 80 and 3 pages.
     */
    private void startFullHistorySync() {
        historySyncComplete = false;
        historicalProgressCounter = 0;
        connectCallBack.startSynchronization();
        connectCallBack.synchronousProgress(0);

        int offset = historicalDataCount - historicalStartIndex;
        if (offset % 8 != 0) {
            offset = (offset / 8) * 8;
        }

        if (historicalStartIndex % 8 != 0) {
            pendingPageCount = (historicalStartIndex / 8) + 1;
        } else {
            pendingPageCount = historicalStartIndex / 8;
        }

        totalPages = pendingPageCount;
        byte[] offsetBytes = HexUtils.intToBytes(offset);
        byte[] command = PacketUtils.concatBytes(PacketBuilder.cmdCalibrate, new byte[][]{offsetBytes});
        byte[] checksumByte = {PacketUtils.checksum(command)};
        command = PacketUtils.concatBytes(command, new byte[][]{checksumByte});

        lastCommand = command;
        writeCommand(lastCommand);
    }

    private List<Short> pendingSamples = new ArrayList<>();
    /**
     * Also used as the lock in update.
     */
    final LinkedBlockingDeque<Short> sampleQueue = new LinkedBlockingDeque<>();

    boolean historyCountQueryPending;
    private String abnormalEcgName;
    private AbNormalEcgStorage abnormalEcgStore;

    @Override
    public void updateHistoryData(byte[] data) {
        synchronized (BLEConnection.class) {
            if (!PacketUtils.verifyChecksum(data))
                return;
            if (historySyncComplete)
                return;
            byte[] dataWithoutFlag = Arrays.copyOfRange(data, 0, 234);
            // Each packet counts as 18 pages of 8 samples. With totalPages 36 the denominator is
            // 288, so two packets reach 100%.
            int progressAdvance = 18 * 8;
            historicalProgressCounter += progressAdvance;
            double progress = ByteUtils.progressRatio(historicalProgressCounter, totalPages * 8);
            connectCallBack.synchronousProgress((int) (100 * progress));

            synchronized (BLEConnection.class) {
                historyPackets.add(dataWithoutFlag);
            }

            // write buffered packets in batches
            if (historyPackets.size() == 3000) {
                flushHistoryPackets();
            }

            historySyncComplete = (data[234] == (byte) 0xFF);
            // In partial mode the 0xFF flag is overridden. Sync ends once counter/8 exceeds
            // totalPages-18; with totalPages 6 that is the first packet (18 > -12), and the device
            // is then told to stop.
            if (partialEndIndex > 0) {
                historySyncComplete = historicalProgressCounter / 8 > totalPages - 18;
                if (historySyncComplete) {
                    closeReceiveHistoricalData();
                }
            }

            if (historySyncComplete) {
                EcgConstants.headerValues[13] = PrefsManager.getInstance().getRecordDate();
                EcgConstants.headerValues[14] = PrefsManager.getInstance().getRecordTime();
                // Duration in whole seconds: totalPages*8 samples divided by the sample rate.
                int second = totalPages * 8 / EcgConstants.sampleRate;
                EcgConstants.headerValues[17] = TimeUtils.formatDuration(second);

                String deviceSerial = deviceAddress.replace(":", "");
                EcgConstants.headerValues[4] = deviceSerial;

                Observable.just(this).subscribeOn(Schedulers.io()).subscribe(new RecordSaveConsumer(this));

                // Sends the last partial batch, since the 3000-packet check may not have run for
                // it.
                flushHistoryPackets();
                pendingPageCount = 0;
                connectCallBack.completeSynchronization();
            }

        }
    }

    /**
     * Copies and clears under the caller's flow, so new packets can build up while DataObserver
     * handles the copy on an io thread.
     */
    private void flushHistoryPackets() {
        if (historyPackets.size() > 0) {
            LinkedList<byte[]> tempList = new LinkedList<>(historyPackets);
            historyPackets.clear();
            Observable.fromIterable(tempList).subscribeOn(Schedulers.io()).subscribe(new DataObserver(this));
        }
    }

    /**
     * Byte 4 equal to 0 marks a failure and byte 3 is the command id. Ids shared by a start and a
     * stop are resolved with lastCommand. A null callback makes the failure return silently.
     */
    final void handleCommandFailure() {
        if (receivedPacket[4] == 0) {
            if (64 == receivedPacket[3]) {
                if (startRecordCallback == null) return;
                startRecordCallback.Fail();
            } else if (65 == receivedPacket[3]) {
                if (Arrays.equals(lastCommand, PacketBuilder.keyAck65)) {
                    if (stopRecordCallback == null) return;
                    stopRecordCallback.Fail();
                    return;
                }
                if (startRecordCallback == null) return;
                startRecordCallback.Fail();
            } else if (66 == receivedPacket[3]) {
                if (Arrays.equals(lastCommand, PacketBuilder.keyAck66)) {
                    if (stopLiveCallback == null) return;
                    stopLiveCallback.Fail();
                    return;
                }
                if (startLiveCallback == null) return;
                startLiveCallback.Fail();
            } else if (69 == receivedPacket[3]) {
                if (Arrays.equals(lastCommand, PacketBuilder.keyAck69)) {
                    return;
                }
                if (historicalDataCallback == null) return;
                historicalDataCallback.Fail();
            } else if (71 == receivedPacket[3]) {
                if (Arrays.equals(lastCommand, PacketBuilder.cmdFirmware)) {
                    return;
                }
                if (startAlertCallback == null) return;
                startAlertCallback.onFail();
            }
        }
    }

    /**
     * Seeds segmentCounter with the whole seconds already recorded and zeroes the session
     * counters.
     */
    private void resetSampleCounters() {
        segmentCounter = historicalDataCount / EcgConstants.sampleRate;
        sessionOffset = 0;
        sampleCount = 0;
    }

    /**
     * Clears stale samples before the worker starts, so it only sees fresh data; the priority is
     * raised right after start.
     */
    final void startSampleThread() {
        sampleQueue.clear();
        Thread sampleThread = new Thread(new QueueDrainTask(this));
        sampleThread.start();
        sampleThread.setPriority(Thread.MAX_PRIORITY);
    }

    private BroadcastReceiver gattReceiver = new GattEventReceiver(this);

    Handler sampleHandler = new BleMessageHandler(this);

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
