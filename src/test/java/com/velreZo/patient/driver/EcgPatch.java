package com.velreZo.patient.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.Intent;

import com.cynenix.micms.connection.parsing.ResponseParser;
import com.cynenix.micms.connection.services.BluetoothLeService;
import com.cynenix.micms.connection.uuids.GattUuids;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the ECG patch, on Robolectric's Bluetooth shadows: it shows up in a discovery,
 * takes GATT connections, answers the SDK's commands in the SDK's frame format and streams ECG
 * samples: a synthetic ECG at the heart rate it is given (P, QRS and T waves as Gaussian bumps).
 * It records while told to and sends the recording back as history frames.
 * <p>
 * Frames: a reply is FF 50, its length, the command (64 start, 65 time/stop, 66 stop live, 67
 * status, 69 history), 1 (done) or the status bits, the payload, and the low byte of the sum. A live
 * frame is four 12-bit samples (two to three bytes), the lead-off byte, the battery and a sum; a
 * history frame, 18 blocks of eight samples and a lead-off flag, the end flag (FF on the last) and a
 * sum. The SDK's command keys (PacketBuilder) are empty, so bare commands are told apart by
 * the patch's state: the host asks for the status once after subscribing and once after a
 * recording; any other bare command stops the recording, or if none runs, the live stream.
 */
public class EcgPatch {
    public static final String ADDRESS = "C4:7F:51:0E:3D:71";
    public static final String NAME = "mi-rhythm2-3D71";
    static final int RATE = 125;
    /** µV of one sample unit, as the SDK's EcgConstants.voltage. */
    static final double MICROVOLTS = 3.516;

    private final int beatsPerMinute;
    private final ScheduledExecutorService radio = Executors.newSingleThreadScheduledExecutor(task -> {
        Thread thread = new Thread(task, "ecg-patch");
        thread.setDaemon(true);
        return thread;
    });
    private final long powerOn = System.nanoTime();
    private BluetoothGatt gatt;
    private BluetoothGattCallback host;
    private BluetoothGattCharacteristic ecg, command, history;
    private volatile boolean inRange = true, connected, streaming, recording, statusDue;
    private long sent, recordStart, recordEnd;
    private byte[] recordId = new byte[14], recordTime = new byte[4];

    public EcgPatch(int beatsPerMinute) {
        this.beatsPerMinute = beatsPerMinute;
    }

    /**
     * Switches the patch on beside the phone. The phone's side too: Bluetooth on, the app's
     * permissions granted and its BluetoothLeService run for binding (Robolectric binds none).
     */
    public EcgPatch on() {
        BluetoothDevice device = BloodPressureCuff.besidePhone(ADDRESS, NAME, this::connecting);
        Application app = RuntimeEnvironment.getApplication();
        BluetoothLeService service = Robolectric.buildService(BluetoothLeService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class),
                service.onBind(new Intent()));
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false); // as Android does
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        radio.scheduleWithFixedDelay(() -> advertise(adapter, device), 0, 100, TimeUnit.MILLISECONDS);
        radio.scheduleWithFixedDelay(this::stream, 1, 1, TimeUnit.SECONDS);
        return this;
    }

    public void off() {
        outOfRange();
        radio.shutdownNow();
    }

    /** The link drops, as when the patch is carried away; it keeps recording. */
    public synchronized void outOfRange() {
        inRange = false;
        if (connected) {
            connected = false;
            streaming = false;
            shadowOf(gatt).notifyDisconnection(ADDRESS);
        }
    }

    private long now() {
        return (System.nanoTime() - powerOn) * RATE / 1_000_000_000L;
    }

    /** One sample of the synthetic ECG, in sample units. */
    static short sample(long index, int beatsPerMinute) {
        double t = (double) index / RATE % (60.0 / beatsPerMinute);
        double millivolts = bump(t, 0.10, 0.025, 0.15) - bump(t, 0.20, 0.010, 0.15) + bump(t, 0.22, 0.012, 1.2)
                - bump(t, 0.245, 0.010, 0.3) + bump(t, 0.45, 0.045, 0.3);
        return (short) Math.round(millivolts * 1000 / MICROVOLTS);
    }

    private static double bump(double t, double at, double width, double height) {
        return height * Math.exp(-(t - at) * (t - at) / (2 * width * width));
    }

    private boolean discovering;

    /** A discovery of the phone finds the patch and ends a second later. */
    private void advertise(BluetoothAdapter adapter, BluetoothDevice device) {
        if (!adapter.isDiscovering() || !inRange) {
            discovering = false;
            return;
        }
        Application app = RuntimeEnvironment.getApplication();
        if (!discovering) {
            discovering = true;
            app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
            app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                    .putExtra(BluetoothDevice.EXTRA_NAME, NAME));
            radio.schedule(() -> {
                adapter.cancelDiscovery();
                app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
            }, 1, TimeUnit.SECONDS);
        }
    }

    /** connectGatt: the patch's services, and the link up a moment later if in range, else a failure later (133, GATT_ERROR). */
    private void connecting(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        gatt = newGatt;
        host = shadow.getGattCallback();
        shadow.setGattCallback(new Link());
        BluetoothGattService ecgService = new BluetoothGattService(GattUuids.serviceEcg, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        ecg = notifying(ecgService, GattUuids.ecgDataChar, 0);
        command = notifying(ecgService, GattUuids.commandChar, BluetoothGattCharacteristic.PROPERTY_WRITE);
        history = notifying(ecgService, GattUuids.historyChar, 0);
        notifying(ecgService, GattUuids.alertChar, 0);
        notifying(ecgService, GattUuids.stepDataChar, 0);
        BluetoothGattService battery = new BluetoothGattService(GattUuids.serviceBattery, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic level = new BluetoothGattCharacteristic(GattUuids.batteryChar,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        level.setValue(new byte[]{87});
        battery.addCharacteristic(level);
        shadow.addDiscoverableService(ecgService);
        shadow.addDiscoverableService(new BluetoothGattService(GattUuids.serviceInfo, BluetoothGattService.SERVICE_TYPE_PRIMARY));
        shadow.addDiscoverableService(battery);
        radio.schedule(() -> {
            if (inRange) {
                connected = true;
                shadow.notifyConnection(ADDRESS);
            } else {
                radio.schedule(() -> shadow.getGattCallback().onConnectionStateChange(newGatt, 133, BluetoothGatt.STATE_DISCONNECTED),
                        2, TimeUnit.SECONDS);
            }
        }, 50, TimeUnit.MILLISECONDS);
    }

    private BluetoothGattCharacteristic notifying(BluetoothGattService service, java.util.UUID uuid, int more) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | more, BluetoothGattCharacteristic.PERMISSION_WRITE);
        c.addDescriptor(new BluetoothGattDescriptor(GattUuids.notifyDescriptor, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(c);
        shadowOf(gatt).allowCharacteristicNotification(c);
        return c;
    }

    /** The patch's end of the link: sees what the phone writes and hands the callbacks on. */
    private class Link extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                connected = false;
                streaming = false;
            }
            // a moment later, from the radio, as on a device: not within the phone's own disconnect call
            if (!radio.isShutdown()) {
                radio.schedule(() -> host.onConnectionStateChange(g, status, newState), 100, TimeUnit.MILLISECONDS);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            host.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            if (Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                statusDue = true;
                if (descriptor.getCharacteristic() == ecg && !streaming) {
                    sent = now();
                    streaming = true;
                }
            }
            host.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] value = c.getValue() == null ? new byte[0] : c.getValue().clone();
            radio.schedule(() -> command(value), 10, TimeUnit.MILLISECONDS);
            host.onCharacteristicWrite(g, c, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            host.onCharacteristicRead(g, c, value, status);
        }
    }

    private void command(byte[] value) {
        if (!connected) {
            return;
        }
        if (value.length == 14) {
            recordId = value; // start: the record id (yyyyMMddHHmmss); the time comes next
            reply(64, 1);
        } else if (value.length == 4) {
            recordTime = value; // the time, packed: recording from now on
            recordStart = now();
            recording = true;
            reply(65, 1);
        } else if (value.length == 5 && ResponseParser.isChecksumValid(value)) {
            int offset = value[0] & 0xFF | (value[1] & 0xFF) << 8 | (value[2] & 0xFF) << 16 | (value[3] & 0xFF) << 24;
            reply(69, 1);
            sendHistory(recordStart + offset);
        } else if (value.length == 0 && statusDue) {
            statusDue = false;
            long count = (recording ? now() : recordEnd) - recordStart;
            byte[] payload = new byte[26]; // samples recorded, start time, alerts, record id
            for (int i = 0; i < 4; i++) {
                payload[i] = (byte) (count >> 8 * i);
            }
            System.arraycopy(recordTime, 0, payload, 4, 4);
            System.arraycopy(recordId, 0, payload, 12, 14);
            reply(67, (recording ? 1 : 0) | (streaming ? 2 : 0) | (recordEnd > recordStart ? 4 : 0), payload);
        } else if (value.length == 0 && recording) {
            recordEnd = now();
            recording = false;
            statusDue = true;
            reply(65, 1);
        } else if (value.length == 0) {
            streaming = false;
            reply(66, 1);
        } else {
            reply(0, 0); // not a command of this patch
        }
    }

    private void reply(int code, int state, byte... payload) {
        byte[] frame = new byte[payload.length + 6];
        frame[0] = (byte) 0xFF;
        frame[1] = 0x50;
        frame[2] = (byte) frame.length;
        frame[3] = (byte) code;
        frame[4] = (byte) state;
        System.arraycopy(payload, 0, frame, 5, payload.length);
        notify(command, frame);
    }

    /** Sends the frame with its sum. */
    private void notify(BluetoothGattCharacteristic c, byte[] frame) {
        frame[frame.length - 1] = ResponseParser.checksum(frame);
        synchronized (this) {
            c.setValue(frame);
            host.onCharacteristicChanged(gatt, c, frame);
        }
    }

    /** The live stream: what was sampled since the last burst, four samples a frame. */
    private void stream() {
        if (!streaming || !connected) {
            return;
        }
        for (long end = now(); connected && sent + 4 <= end; sent += 4) {
            byte[] frame = new byte[9];
            pack(frame, 0, sent, 4, end, beatsPerMinute);
            frame[7] = 87;
            notify(ecg, frame);
        }
    }

    /** A recording of that many seconds as the SDK stores it (RKeXECG.dat): 13-byte blocks, eight samples and a flag. */
    public static byte[] stored(int seconds, int beatsPerMinute) {
        byte[] blocks = new byte[seconds * RATE / 8 * 13];
        for (int at = 0; at < blocks.length; at += 13) {
            pack(blocks, at, at / 13 * 8L, 8, Long.MAX_VALUE, beatsPerMinute);
        }
        return blocks;
    }

    /** History frames of the recording from sample first on; unrecorded room is flagged lead-off. */
    private void sendHistory(long first) {
        for (; first < recordEnd; first += 144) {
            byte[] frame = new byte[236];
            for (int block = 0; block < 18; block++) {
                long from = first + block * 8;
                pack(frame, block * 13, from, 8, recordEnd, beatsPerMinute);
                frame[block * 13 + 12] = (byte) (from + 8 > recordEnd ? 1 : 0);
            }
            frame[234] = (byte) (first + 144 >= recordEnd ? 0xFF : 0);
            notify(history, frame);
        }
    }

    /** count samples from from on as 12-bit values around 2048, two to three bytes; from end on, 2048. */
    private static void pack(byte[] frame, int at, long from, int count, long end, int beatsPerMinute) {
        for (int i = 0; i < count; i += 2) {
            int a = level(from + i, end, beatsPerMinute), b = level(from + i + 1, end, beatsPerMinute);
            frame[at + i / 2 * 3] = (byte) a;
            frame[at + i / 2 * 3 + 1] = (byte) (a >> 8 & 0x0F | (b & 0x0F) << 4);
            frame[at + i / 2 * 3 + 2] = (byte) (b >> 4);
        }
    }

    private static int level(long index, long end, int beatsPerMinute) {
        int value = index < end ? sample(index, beatsPerMinute) + 2048 : 2048;
        return Math.max(0, Math.min(4095, value));
    }
}
