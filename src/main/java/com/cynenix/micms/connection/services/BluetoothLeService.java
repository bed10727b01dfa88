/*
 * Connects to one BLE device through the Android Bluetooth stack and turns what it sends into app
 * events. Callers call initialize, then connect, discoverServices and startNotificationQueue;
 * GattCallbackHandler reports each step back here. Incoming ECG packets are decoded by
 * ResponseParser, filtered and diagnosed per sample, then pushed to registered IBLEWatcher
 * objects. Command, step, battery and info values go out as broadcasts, while history and alert
 * bytes go to their single callbacks. Outgoing writes and notification setup use readQueue and
 * writeQueue, which GattCallbackHandler creates on connect and drains one entry per completion
 * callback.
 */
package com.cynenix.micms.connection.services;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.cynenix.micms.util.ByteUtils;
import com.cynenix.micms.connection.parsing.ResponseParser;
import com.cynenix.micms.connection.uuids.GattUuids;
import com.cynenix.micms.interfaces.IAlertInfoCallBack;
import com.cynenix.micms.interfaces.IBLEWatched;
import com.cynenix.micms.interfaces.IBLEWatcher;
import com.cynenix.micms.interfaces.IHistroryCallBack;
import com.cynenix.mirhythm.algthm.RTECG;
import com.cynenix.mirhythm.algthm.RTFilter;
import com.cynenix.mirhythm.algthm.SegmentEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public class BluetoothLeService extends Service implements IBLEWatched {

    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    BluetoothGatt bluetoothGatt;

    private String deviceAddress;           // target device mac address
    private boolean connected;
    private List<IBLEWatcher> watchers = new ArrayList<>();
    /**
     * Created on each successful connect by GattCallbackHandler and null before that. readQueue
     * holds the characteristics still waiting for notification setup, and writeQueue holds pending
     * command writes.
     */
    Queue<BluetoothGattCharacteristic> readQueue = null;
    Queue<BluetoothGattCharacteristic> writeQueue = null;

    private IAlertInfoCallBack alertCallback;
    private IHistroryCallBack historyCallback;

    /**
     * Holds diagnosis state for RTECG. connect replaces it, so each new connection starts from a
     * fresh SegmentEvent.
     */
    private SegmentEvent segmentEvent;
    private boolean leadOff;

    private int[] statusFlags = new int[] {
            -1, 0, 0
    };

    private final IBinder binder = new LocalBinder(this);

    private final BluetoothGattCallback gattCallback = new GattCallbackHandler(this);

    // dispatch a changed or read characteristic; ECG data goes to the algorithm and the watchers
    final void handleCharacteristic(final BluetoothGattCharacteristic characteristic) {
        // Routes by characteristic UUID. ECG samples go to the watchers and return with no
        // broadcast, history and alert bytes go to their callbacks, the remaining known
        // characteristics become one broadcast each, and unknown UUIDs are dropped.
        byte[] vGatt = characteristic.getValue();
        if (GattUuids.ecgDataChar.equals(characteristic.getUuid())) {
            // Byte 6 is read as the lead-off flag, so packets shorter than 7 bytes are ignored.
            // That minimum also covers the six bytes that decodeSamples needs for its first four
            // samples.
            if (vGatt == null || vGatt.length < 7) {
                return;
            }

            List<Short> samples = ResponseParser.decodeSamples(vGatt);
            leadOff = 0 != vGatt[6];

            // The second-to-last byte, masked as unsigned, is the battery value. A 20-byte packet
            // gives 8 samples and takes its battery value from vGatt[18].
            short battery = (short)(vGatt[vGatt.length - 2] & 255);
            // Watchers first get one filtered and diagnosed update per sample, then the raw
            // packet.
            notifyWatchers(samples, leadOff, battery);
            notifyRealTimeData(vGatt);

        } else {
            Intent intent;
            if (GattUuids.commandChar.equals(characteristic.getUuid())) {
                intent = new Intent("com.cynenix.bluenrg.ACTION_GATT_COMMAND_AVAILABLE");
                intent.putExtra("ble_commands_response", vGatt);
            } else if (GattUuids.historyChar.equals(characteristic.getUuid())) {
                notifyHistoryData(vGatt);
                return;
            } else if (GattUuids.alertChar.equals(characteristic.getUuid())) {
                notifyAlertInfo(vGatt);
                return;
            } else if (GattUuids.stepDataChar.equals(characteristic.getUuid())) {
                intent = new Intent("com.cynenix.bluenrg.ACTION_GATT_STEP_AVAILABLE");
                intent.putExtra("ble_step_data", ByteUtils.bytesToNumber(vGatt));
            } else if (GattUuids.batteryChar.equals(characteristic.getUuid())) {
                if (vGatt == null || vGatt.length == 0) {
                    return;
                }
                intent = new Intent("com.cynenix.bluenrg.ACTION_GATT_BATTARY_LEVEL");
                // Only the first byte of the battery level value is sent.
                intent.putExtra("devices_battery_level", vGatt[0]);
            } else {
                // Manufacturer, firmware, serial and model reads all share one broadcast action
                // carrying the raw bytes, so receivers cannot tell them apart by action alone.
                if (!GattUuids.manufacturerNameChar.equals(characteristic.getUuid()) && !GattUuids.firmwareChar.equals(characteristic.getUuid()) && !GattUuids.serialChar.equals(characteristic.getUuid()) && !GattUuids.modelChar.equals(characteristic.getUuid())) {
                    return;
                }

                intent = new Intent("com.cynenix.bluenrg.ACTION_GATT_GET_INFO_SUCCESS");
                intent.putExtra("device_info", vGatt);
            }

            sendBroadcast(intent);
        }
    }

    private void notifyAlertInfo(byte[] gattData) {
        if (alertCallback != null) {
            alertCallback.updateAlertInfo(gattData);
        }
    }

    private void notifyHistoryData(byte[] gattData) {
        if (historyCallback != null) {
            historyCallback.updateHistoryData(gattData);
        }
    }

    void broadcastAction(String action) {
        Intent intent = new Intent(action);
        sendBroadcast(intent);
    }

    // asynchronously to get the specified characteristic
    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            return;
        }

        bluetoothGatt.readCharacteristic(characteristic);
    }

    public void setNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        int prop = characteristic.getProperties();
        // Enables local delivery of changes. The descriptor write below tells the device itself to
        // start or stop sending, and its completion arrives in
        // GattCallbackHandler.onDescriptorWrite.
        boolean read = (prop | BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0;
        if (read) {
            bluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        }

        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(GattUuids.notifyDescriptor);
        descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        bluetoothGatt.writeDescriptor(descriptor);
    }

    public void setAlertInfoCallBack(IAlertInfoCallBack callback) {
        this.alertCallback = callback;
    }

    public void setHistoryCallBack(IHistroryCallBack callback) {
        this.historyCallback = callback;
    }

    public void startNotificationQueue(Queue<BluetoothGattCharacteristic> characteristicQueue, boolean enabled) {
        if (bluetoothAdapter != null && bluetoothGatt != null) {
            this.readQueue = characteristicQueue;
            // Only the head entry is started here. onDescriptorWrite removes it on success and
            // starts the next entry, so the whole queue is worked through one descriptor write at
            // a time. element() throws on an empty queue.
            setNotification(characteristicQueue.element(), enabled);
        }
    }

    /**
     * Must succeed before connect, readCharacteristic or writeCharacteristic, because those return
     * or skip while bluetoothAdapter is null.
     */
    public boolean initialize() {
        if (this.bluetoothManager == null) {
            this.bluetoothManager = (BluetoothManager)this.getSystemService(BLUETOOTH_SERVICE);
            if (this.bluetoothManager == null) {
                return false;
            }
        }

        this.bluetoothAdapter = this.bluetoothManager.getAdapter();
        return this.bluetoothAdapter != null;
    }

    public boolean connect(String address) {
        if (this.bluetoothAdapter != null && address != null) {
            BluetoothDevice device = this.bluetoothAdapter.getRemoteDevice(address);
            if (device == null) {
                return false;
            } else {
                // Blocks the calling thread for 128 ms before any GATT connection is opened.
                SystemClock.sleep(128L);
                // An existing GATT for the same address is kept as is. Otherwise a new one is
                // opened with autoConnect false, so the stack makes a direct connection attempt
                // rather than waiting for the device to appear.
                if (this.bluetoothGatt == null || !this.bluetoothGatt.getDevice().getAddress().equals(address)) {
                    this.bluetoothGatt = device.connectGatt(BluetoothLeService.this, false, this.gattCallback);
                }

                this.deviceAddress = address;
                segmentEvent = new SegmentEvent();

                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public void addWatcher(IBLEWatcher ibleWatcher) {
        // Matching uses equals, so a watcher equal to one already registered is not added a second
        // time.
        boolean found = false;

        for(int i = 0; i < this.watchers.size(); ++i) {
            if (this.watchers.get(i).equals(ibleWatcher)) {
                found = true;
            }
        }

        if (!found) {
            this.watchers.add(ibleWatcher);
        }
    }

    public void discoverServices() {
        if (this.bluetoothGatt != null) {
            this.bluetoothGatt.discoverServices();
        }
    }

    public void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (bluetoothAdapter != null && bluetoothGatt != null) {
            // Writes go without a response from the device, but completion is still reported
            // through onCharacteristicWrite, which advances the queue.
            characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            // writeQueue must already exist, so this call needs a prior connection. The head of
            // the queue is written, which is not this characteristic when earlier writes are still
            // pending.
            writeQueue.add(characteristic);
            bluetoothGatt.writeCharacteristic(writeQueue.element());
            // Blocks the caller for 20 ms after each write.
            SystemClock.sleep(20L); // delay millisecond
        }
    }

    public void disconnect() {
        if (this.bluetoothAdapter != null && this.bluetoothGatt != null) {
            this.connected = false;
            // Keeps the GATT object. The STATE_DISCONNECTED callback then calls close to release
            // it.
            this.bluetoothGatt.disconnect();
        }
    }

    public void close() {
        if (this.bluetoothGatt == null) {
            return;
        }

        this.bluetoothGatt.close();
        // Nulling the field makes the next connect open a fresh GATT, and makes the guarded
        // methods return early until then.
        this.bluetoothGatt = null;
    }

    public boolean readRssi() {
        // Returns false when there is no GATT. Otherwise the value arrives later in
        // onReadRemoteRssi.
        return bluetoothGatt != null && bluetoothGatt.readRemoteRssi();
    }

    /** Returns the three required services, or an empty list if any of them is missing. */
    public List<BluetoothGattService> getRequiredServices() {
        // Returns null, not an empty list, when there is no GATT connection.
        if (bluetoothGatt == null) return null;

        List<BluetoothGattService> matchedServices = new ArrayList<>();

        BluetoothGattService ecgService = bluetoothGatt.getService(GattUuids.serviceEcg);
        BluetoothGattService infoService = bluetoothGatt.getService(GattUuids.serviceInfo);
        BluetoothGattService batteryService = bluetoothGatt.getService(GattUuids.serviceBattery);

        if (ecgService != null && infoService != null && batteryService != null) {
            matchedServices.add(ecgService);
            matchedServices.add(infoService);
            matchedServices.add(batteryService);
        }

        return matchedServices;
    }

    @Override
    public void notifyRealTimeData(byte[] data) {
        for (int i = 0; i < watchers.size(); i++) {
            watchers.get(i).notifyRealTimeData(data);
        }
    }

    @Override
    public void notifyWatchers(List<Short> data, boolean leadOff, short batter) {
        // Out parameters for RTECG.diagnose, reused across all samples of the packet.
        short[] diagnosises = new short[1];
        boolean[] heartRateFlags = new boolean[1];
        boolean abnormal = false;

        for (int i = 0; i < data.size(); i++) {
            short point = data.get(i);
            short[] ecgData = new short[] { point };
            // The filter works in place on a one-element array, so ecgData[0] holds the filtered
            // value passed on below.
            RTFilter.filter(ecgData);

            short[] leadOn = new short[1];
            if (leadOff) leadOn[0] = 0;
            else leadOn[0] = 1;

            // Once diagnose reports an abnormality, abnormal stays true for the remaining samples
            // of this packet. It only resets on the next call.
            if (RTECG.diagnose(ecgData, leadOn, diagnosises, false, heartRateFlags, segmentEvent)) abnormal = true;
            for (int j = 0; j < watchers.size(); j++) {
                watchers.get(j).update(ecgData[0], batter, leadOff, abnormal, diagnosises[0], heartRateFlags[0], segmentEvent);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        disconnect();
        connected = false;

        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Releases the GATT when the last client unbinds, so a later bind needs a new connect.
        close();
        return super.onUnbind(intent);
    }

    @Override
    public void removeAll() {
        if (watchers != null) {
            watchers.clear();
        }
    }

    @Override
    public void removeWatcher(IBLEWatcher ibleWatcher) {
        if (watchers != null && watchers.contains(ibleWatcher)) {
            watchers.remove(ibleWatcher);
        }
    }

}
