/*
 * Stand-in for the blood-pressure cuff, a Bluetooth LE device that speaks the cuff SDK's A6
 * protocol; the tests and the script driver put it next to the phone. On Robolectric's Bluetooth
 * shadows it advertises (its name, the A6 blood-pressure service, device type 08 and its broadcast
 * id), takes a GATT connection, and answers in A6 frames: it registers the device id it is given,
 * asks for authorisation, takes the time and binds the user when the person at the cuff confirms.
 * Its measurement, made from the systolic and diastolic pressure and the pulse it is given, is an
 * A6 blood-pressure record in the same frames, sent when the phone asks for data.
 */
package com.velreZo.patient.driver;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.calrovia.ble.tools.HexConverter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.zip.CRC32;

public class BloodPressureCuff {
    public static final String ADDRESS = "C4:7A:2B:10:0E:51";
    public static final String NAME = "BP Cuff";
    /** The cuff's broadcast id, after its device type in the manufacturer data. */
    public static final String BROADCAST_ID = "5A1C0E51";
    /** How many people the cuff keeps readings for. */
    static final int USERS = 2;

    static final UUID SERVICE = uuid("A603");
    static final UUID DATA_IN = uuid("A620");
    static final UUID ACK_IN = uuid("A621");
    public static final UUID DATA_OUT = uuid("A622");
    static final UUID BATTERY = uuid("A640");
    static final UUID FEATURE = uuid("A641");
    static final UUID DEVICE_INFO = uuid("180A");
    static final UUID MODEL = uuid("2A24");
    static final UUID FIRMWARE = uuid("2A26");
    static final UUID CONFIG = uuid("2902");

    private final int systolic;
    private final int diastolic;
    private final int pulse;
    /** Whether the person at the cuff confirms the pairing on it. */
    public boolean confirmsPairing = true;
    /** The device id the phone registered, null until it does. */
    public String registeredId;
    /** The user number the cuff bound, 0 until it binds one. */
    public int boundUser;
    /** The cuff's clock in seconds since 2010-01-01 (China time), as the phone last set it. */
    int clock = (int) (System.currentTimeMillis() / 1000 - 1262275200L);

    private final Handler air = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic out;
    private BluetoothGattCallback phone;
    private ByteArrayOutputStream message = new ByteArrayOutputStream();

    public BloodPressureCuff(int systolic, int diastolic, int pulse) {
        this.systolic = systolic;
        this.diastolic = diastolic;
        this.pulse = pulse;
    }

    private static UUID uuid(String shortUuid) {
        return UUID.fromString("0000" + shortUuid + "-0000-1000-8000-00805f9b34fb");
    }

    /**
     * Switches the cuff on beside the phone, and starts advertising. The phone's side too: Bluetooth
     * LE there and on, and the app's permissions granted.
     */
    public BloodPressureCuff on() {
        besidePhone(ADDRESS, NAME, this::connected);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        advertise();
        return this;
    }

    /**
     * A device of that address and name beside the phone, as the device stand-ins set it up: the app's
     * permissions granted, Bluetooth on, and the phone's GATT connections to the device handed to onConnect.
     */
    static BluetoothDevice besidePhone(String address, String name, ShadowBluetoothDevice.BluetoothGattConnectionInterceptor onConnect) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(onConnect);
        return device;
    }

    /** The phone's scanner hears the advertisement: now if it scans, and in every scan it starts. */
    public void advertise() {
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (scanner == null) {
            return;
        }
        ByteBuffer ad = ByteBuffer.allocate(31);
        ad.put(new byte[] {2, 0x01, 0x06, 3, 0x03, 0x03, (byte) 0xA6});
        byte[] name = NAME.getBytes(StandardCharsets.UTF_8);
        ad.put((byte) (name.length + 1)).put((byte) 0x09).put(name);
        byte[] id = HexConverter.hexToBytes(BROADCAST_ID);
        ad.put((byte) (id.length + 2)).put((byte) 0xFF).put((byte) 0x08).put(id);
        ScanResult result = new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS),
                ScanRecord.parseFromBytes(Arrays.copyOf(ad.array(), ad.position())), -55, System.nanoTime());
        shadowOf(scanner).addScanResult(result);
        for (ScanCallback scan : new ArrayList<>(shadowOf(scanner).getScanCallbacks())) {
            scan.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    /** A GATT connection from the phone: the cuff shows its services and answers on the air. */
    private void connected(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        gatt = newGatt;
        phone = shadow.getGattCallback();
        message = new ByteArrayOutputStream();
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(characteristic(DATA_IN, BluetoothGattCharacteristic.PROPERTY_WRITE, null));
        service.addCharacteristic(characteristic(ACK_IN, BluetoothGattCharacteristic.PROPERTY_WRITE, null));
        out = characteristic(DATA_OUT, BluetoothGattCharacteristic.PROPERTY_INDICATE, null);
        out.addDescriptor(new BluetoothGattDescriptor(CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(out);
        service.addCharacteristic(characteristic(BATTERY, BluetoothGattCharacteristic.PROPERTY_READ, new byte[] {86}));
        service.addCharacteristic(characteristic(FEATURE, BluetoothGattCharacteristic.PROPERTY_READ, new byte[] {0, 0, 0, 0x0B}));
        BluetoothGattService info = new BluetoothGattService(DEVICE_INFO, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        info.addCharacteristic(characteristic(MODEL, BluetoothGattCharacteristic.PROPERTY_READ, "BPM-A6".getBytes(StandardCharsets.US_ASCII)));
        info.addCharacteristic(characteristic(FIRMWARE, BluetoothGattCharacteristic.PROPERTY_READ, "A1.2".getBytes(StandardCharsets.US_ASCII)));
        shadow.addDiscoverableService(service);
        shadow.addDiscoverableService(info);
        shadow.allowCharacteristicNotification(out);
        shadow.setGattCallback(new Air());
        air.post(() -> shadow.notifyConnection(ADDRESS));
    }

    private static BluetoothGattCharacteristic characteristic(UUID uuid, int properties, byte[] value) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.setValue(value);
        return characteristic;
    }

    /**
     * What passes between the phone and the cuff: the phone's GATT events reach it later, as over
     * the air, and what the phone writes reaches the cuff.
     */
    private class Air extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
            air.post(() -> phone.onConnectionStateChange(g, status, state));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            air.post(() -> phone.onServicesDiscovered(g, status));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            air.post(() -> phone.onCharacteristicRead(g, c, value, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] value = c.getValue();
            air.post(() -> phone.onCharacteristicWrite(g, c, status));
            if (DATA_IN.equals(c.getUuid())) {
                air.post(() -> receive(value));
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            air.post(() -> phone.onDescriptorWrite(g, d, status));
            if (registeredId != null && Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_INDICATION_VALUE)) {
                air.post(BloodPressureCuff.this::askAuthorisation);
            }
        }
    }

    /** A frame from the phone: header (frame count, serial number), length, part of the message. */
    private void receive(byte[] frame) {
        int count = (frame[0] >> 4) & 0x0F;
        int serial = frame[0] & 0x0F;
        int length = frame[1] & 0xFF;
        if (serial == 0) {
            message = new ByteArrayOutputStream();
        }
        message.write(frame, 2, Math.min(length, frame.length - 2));
        if (serial + 1 < count) {
            return;
        }
        byte[] data = message.toByteArray();
        if (count > 1) {
            byte[] body = Arrays.copyOf(data, data.length - 4);
            if (ByteBuffer.wrap(data, data.length - 4, 4).getInt() != (int) crc(body)) {
                send(new byte[] {0x00, 0x01, 0x02});
                return;
            }
            data = body;
        }
        send(new byte[] {0x00, 0x01, 0x01});
        answer(ByteBuffer.wrap(data).getShort() & 0xFFFF, data);
    }

    /** The cuff's answer to a message of the phone. */
    private void answer(int command, byte[] data) {
        switch (command) {
            case 0x0001: // register: the device id (6 bytes) and the register state
                registeredId = HexConverter.bytesToHex(Arrays.copyOfRange(data, 2, 8));
                sendMessage(new byte[] {0x00, 0x02, 0x01});
                askAuthorisation();
                break;
            case 0x1002:
            case 0x1102: // the time: answered by a setting response (command, setting, state)
                clock = command == 0x1102 ? ByteBuffer.wrap(data).getInt(3) : clock;
                sendMessage(new byte[] {(byte) (command >> 8), 0x00, (byte) (command >> 8), (byte) command, 0x01});
                break;
            case 0x0003: // bind: the user number (decimal digits) and the phone's confirmation
                int user = Integer.parseInt(String.format("%02X", data[2]));
                boolean bound = confirmsPairing && data[3] == 1 && user >= 1 && user <= USERS;
                boundUser = bound ? user : boundUser;
                sendMessage(new byte[] {0x00, 0x04, (byte) (bound ? 1 : 0)});
                break;
            case 0x4901: // the phone asks for the readings
                sendMessage(measurement());
                break;
            default: // the phone's answer to the authorisation, and what the cuff does not take
                break;
        }
    }

    /** Authorisation request: the registered id, masked with the cuff's address. */
    private void askAuthorisation() {
        long masked = Long.parseLong(registeredId, 16) ^ Long.parseLong(ADDRESS.replace(":", ""), 16);
        byte[] serial = Arrays.copyOfRange(ByteBuffer.allocate(8).putLong(masked).array(), 2, 8);
        sendMessage(ByteBuffer.allocate(8).putShort((short) 0x0007).put(serial).array());
    }

    /**
     * The cuff's reading as an A6 message: command 0x4902, readings left, flags (pulse, user and
     * time present), systolic, diastolic, mean arterial pressure, status, pulse (mmHg, beats a
     * minute), the user's number and the cuff's clock (seconds since 2010).
     */
    public byte[] measurement() {
        int mean = (systolic + 2 * diastolic) / 3;
        return ByteBuffer.allocate(23).putShort((short) 0x4902).putShort((short) 0).putInt(0x0E)
                .putShort((short) systolic).putShort((short) diastolic).putShort((short) mean).putShort((short) 0)
                .putShort((short) pulse).put((byte) Math.max(boundUser, 1)).putInt(clock).array();
    }

    /**
     * A message in A6 frames: a longer one than a frame holds ends with its CRC-32 and is cut in
     * parts of 18 bytes, each after its header (frame count, serial number) and length.
     */
    public static List<byte[]> frames(byte[] data) {
        byte[] all = data;
        if (data.length > 18) {
            all = ByteBuffer.allocate(data.length + 4).put(data).putInt((int) crc(data)).array();
        }
        int count = (all.length + 17) / 18;
        List<byte[]> frames = new ArrayList<>();
        for (int serial = 0; serial < count; serial++) {
            int length = Math.min(18, all.length - serial * 18);
            byte[] frame = new byte[length + 2];
            frame[0] = (byte) (count << 4 | serial);
            frame[1] = (byte) length;
            System.arraycopy(all, serial * 18, frame, 2, length);
            frames.add(frame);
        }
        return frames;
    }

    private void sendMessage(byte[] data) {
        for (byte[] frame : frames(data)) {
            send(frame);
        }
    }

    /** An indication to the phone on the cuff's data characteristic. */
    private void send(byte[] frame) {
        BluetoothGatt target = gatt;
        BluetoothGattCharacteristic characteristic = out;
        air.post(() -> {
            characteristic.setValue(frame);
            phone.onCharacteristicChanged(target, characteristic, frame);
        });
    }

    private static long crc(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return crc.getValue();
    }
}
