/*
 * Reassembles packets received from the device, passes them to a ParseListener, and builds
 * outgoing command and framed packets. handleReceivedData has two paths. Chunks on the RX
 * characteristic are collected, using the length in their header, until the packet is complete;
 * they are then decoded as NetstrapPacket and routed to the Wi-Fi callbacks. Other data is read as
 * frames whose first byte holds frame count and serial number. These are gathered in
 * pendingFrames, joined into one hex payload and checked by dispatchFrame. Static helpers convert
 * device time, counted in seconds from a fixed epoch in the Asia/Shanghai zone, and decode blood
 * pressure records.
 */
package com.calrovia.ble.protocol.parser;

import android.util.Log;

import com.calrovia.ble.bean.BPMeasurementStatus;
import com.calrovia.ble.bean.BloodPressureData;
import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.bean.NetstrapPacket;
import com.calrovia.ble.protocol.ProtocolConstants;
import com.calrovia.ble.protocol.frame.DeviceDataPackage;
import com.calrovia.ble.tools.BleFormatUtils;
import com.calrovia.ble.tools.DataParseUtils;
import com.calrovia.ble.tools.HexConverter;
import com.calrovia.weidong.lzsimplenetlibs.util.CollectionUtils;
import com.calrovia.weidong.lzsimplenetlibs.util.StringUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * frame data parser
 * <p>
 * According to the type of instruction word here to divide packets and then complete data frame into a frame,
 * the composition frame sent again in the device data parsing.
 *
 */
public class FrameParser extends DataParser {

    /**
     * Address reported with every frame callback.
     */
    private String deviceAddress;
    /**
     * Receiver of frame and Wi-Fi events; dispatchFrame does nothing while it is null.
     */
    private ParseListener callback;
    /**
     * Frames of the group being assembled, keyed by Integer serial number; it stays null until the
     * first frame with serial 0 arrives, so earlier frames are dropped.
     */
    private Map pendingFrames;
    /**
     * First frame of the current group; its command and counts go into the dispatched package, and
     * its data is replaced by the joined payload.
     */
    private DeviceDataPackage currentFrame;
    /**
     * Bytes still expected for the current RX packet; zero or less means the next RX chunk starts
     * a new packet and carries the length header.
     */
    private int remainingBytes;

    /**
     * Hex strings of the RX chunks received so far for the current packet, joined in arrival
     * order.
     */
    private List packetBuffer;

    public FrameParser(String deviceAddress, ParseListener lsDeviceParseInterface) {
        this.deviceAddress = deviceAddress;
        this.callback = lsDeviceParseInterface;
    }

    /**
     * Get after obtaining time from January 1, 2010 to now how many seconds
     *
     * @return
     */
    public static long getSecondsSince2010() {
        // The local wall-clock fields are written as text and reparsed in the fixed zone, as is
        // the epoch, so the result is the wall-clock distance from the epoch; a clock one minute
        // past it gives 60.
        Calendar calendar = Calendar.getInstance();
        String year = "" + calendar.get(Calendar.YEAR);
        String month = "" + (calendar.get(Calendar.MONTH) + 1);
        String day = "" + calendar.get(Calendar.DAY_OF_MONTH);
        String hour = "" + calendar.get(Calendar.HOUR_OF_DAY);
        String minute = "" + calendar.get(Calendar.MINUTE);
        String second = "" + calendar.get(Calendar.SECOND);
        String curDateTime = year + "-" + month + "-" + day + " " + hour + ":" + minute + ":" + second;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        Date curDate = null;
        Date date2010 = null;
        try {
            curDate = simpleDateFormat.parse(curDateTime);
            date2010 = simpleDateFormat.parse("2010-01-01 00:00:00");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return (curDate.getTime() - date2010.getTime()) / 1000;
    }

    /**
     * Adds device seconds to the epoch's unix seconds, undoing getSecondsSince2010: a utc of 60
     * gives the epoch's unix time plus 60.
     */
    public static long toUnixSeconds(long utc) {
        TimeZone timeZone = TimeZone.getTimeZone("Asia/Shanghai");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        simpleDateFormat.setTimeZone(timeZone);
        Date date2010 = null;
        try {
            date2010 = simpleDateFormat.parse("2010-01-01 00:00:00");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date2010.getTime() / 1000 + utc;
    }

    /**
     * Parse blood pressure data
     *
     * @param dataBuf
     * @param info
     * @return blood pressure data
     */
    public static BloodPressureData parseBloodPressureData(byte[] dataBuf, LsDeviceInfo info) {
        // Null or empty input gives null. Otherwise a 16-byte big-endian head is read: state,
        // remaining count, flags, systolic, diastolic, mean pressure and measure state. A shorter
        // buffer makes ByteBuffer throw BufferUnderflowException.
        if (dataBuf == null || dataBuf.length <= 0) {
            return null;
        }
        BloodPressureData data = new BloodPressureData();
        int value_signed_state = 0;
        int flags = -1;
        short measureStateFlag = -1;
        short remainCount = -1;
        ByteBuffer buffer = ByteBuffer.wrap(dataBuf).order(ByteOrder.BIG_ENDIAN);
        value_signed_state = buffer.getShort();
        remainCount = buffer.getShort();
        flags = buffer.getInt();
        short systolic = buffer.getShort();
        short diastolic = buffer.getShort();
        short meanArterialPressure = buffer.getShort();
        measureStateFlag = buffer.getShort();

        BPMeasurementStatus measurementStatus = BPMeasurementStatus.parseA6Status(measureStateFlag);
        data.setMeasurementStatus(measurementStatus);
        data.setDeviceSelectedUnit("mmHg");

        // Each flag bit adds an optional field after the head, read in bit order: bit 0 selects
        // kPa, bit 1 pulse, bit 2 user id, bit 3 timestamp, bit 8 time zone, bit 9 a 7-byte time.
        // For example, flags 0x0A reads pulse and then timestamp, so these blocks must keep this
        // order.
        if ((flags & 1) >> 0 == 1) {
            data.setDeviceSelectedUnit("kPa");
        }
        if ((flags & 2) >> 1 == 1) {
            short pulseRate = buffer.getShort();
            data.setPulseRate(pulseRate);
        }
        if ((flags & 4) >> 2 == 1) {
            // Read unsigned, then stored back as a byte.
            int userId = buffer.get() & 0x00FF;
            data.setUserId((byte) userId);
        }

        if ((flags & 8) >> 3 == 1) {
            // The device's epoch seconds are turned into unix seconds, then also formatted as text
            // in the fixed zone.
            long measurementDate = toUnixSeconds(buffer.getInt());
            data.setUtc(measurementDate);
            data.setDate(formatTimestamp(measurementDate));
        }
        if ((flags & 0x100) >> 8 == 1) {
            byte timeZone = buffer.get();
            data.setTimzone(timeZone);
        }
        if ((flags & 0x200) >> 9 == 1) {
            byte[] individualTime = new byte[7];
            buffer.get(individualTime, 0, 7);
            String timeStamp = HexConverter.bytesToHex(individualTime);
            data.setTimeStamp(timeStamp);
        }

        data.setSystolic(systolic);
        data.setDiastolic(diastolic);
        data.setMeanArterialPressure(meanArterialPressure);
        data.setRemainCount(remainCount);
        // info is dereferenced here, so it must not be null even though only dataBuf is checked.
        data.setBroadcastId(info.getBroadcastID());
        data.setDeviceId(info.getDeviceId());
        return data;
    }

    /**
     * Looks up keys 0 to size-1, so payloads join in serial order and absent keys are skipped;
     * spaces are then removed, leaving one plain hex string.
     */
    private String joinFramePayloads(final Map frames) {
        StringBuffer buffer = new StringBuffer();
        int size = frames.size();
        for (int index = 0; index < size; ++index) {
            DeviceDataPackage pack = (DeviceDataPackage) frames.get(index);
            if (pack == null) {
                continue;
            }
            buffer.append(pack.getData());
        }
        buffer = new StringBuffer(buffer.toString().replace(" ", ""));
        return buffer.toString();
    }

    /**
     * command value is between 0x2001 and 0x2FFE
     *
     * @param aData
     * @return
     */
    public static boolean isCmdIdInRange(final DeviceDataPackage aData) {
        // The command text is parsed as hex, with both bounds exclusive: "2001" passes, "2FFF"
        // does not, and non-hex text throws NumberFormatException.
        int cmdId = Integer.parseInt(aData.getPacketCommand(), 16);
        return (cmdId > 0x2000) && (cmdId < 0x2FFF);
    }

    /**
     * The result is 8 bytes: a 2-byte command, the byte 3, a 4-byte time and a 1-byte zone; the
     * copy trims the 20-byte buffer to the written position.
     */
    public static byte[] buildCommandPacket(int cmdId) {
        ByteBuffer buffer = ByteBuffer.allocate(20).order(ByteOrder.BIG_ENDIAN);
        buffer.putShort((short) cmdId);
        buffer.put((byte) 3);
        // command 0x1102 carries seconds since 2010, all others the unix time
        final int timeValue = (int) (cmdId == 0x1102 ? FrameParser.getSecondsSince2010() : (int) (System.currentTimeMillis() / 1000));
        buffer.putInt(timeValue);
        // The zone value goes to hex text and back to an int, then is cast to one byte.
        final int timeZoneByte = Integer.parseInt(DataParseUtils.toHexString(BleFormatUtils.getTimeZoneValue()), 16);
        buffer.put((byte) timeZoneByte);
        byte[] buf = new byte[buffer.position()];
        buf = Arrays.copyOf(buffer.array(), buf.length);
        return buf;
    }

    /**
     * Header: the high nibble of the first byte is the frame count, the low nibble the serial, and
     * the second byte the payload length; 0x21 0x10 means count 2, serial 1, 16 bytes. Input of
     * two bytes or fewer gives null, and data shorter than declared gives empty data and command.
     */
    private DeviceDataPackage parseFrame(byte[] data) {
        DeviceDataPackage deviceData = null;
        if (data.length > 2) {
            int frameCount = 0;
            int serialNumber = 0;
            int dataLength = 0;
            String cmd = "";
            String dataValue = "";
            frameCount = (data[0] >> 4) & 0x0F;
            serialNumber = (data[0] & 0x0F);
            dataLength = (data[1] & 0xFF);

            if (data.length >= (dataLength + 2)) {
                // The command is read only from the first frame of a multi-frame group, and those
                // two bytes also stay in the copied payload.
                if (serialNumber == 0 && frameCount != 0 && data.length >= 4) {
                    byte[] cmdbuffer = new byte[2];
                    System.arraycopy(data, 2, cmdbuffer, 0, 2);
                    cmd = HexConverter.bytesToHex(cmdbuffer);
                }
                byte[] buffer = new byte[dataLength];
                System.arraycopy(data, 2, buffer, 0, dataLength);
                dataValue = HexConverter.bytesToHex(buffer);
            }
            deviceData = new DeviceDataPackage();
            deviceData.setFrameCount(frameCount);
            deviceData.setFrameSerialNumber(serialNumber);
            deviceData.setFrameLength(dataLength);
            deviceData.setData(dataValue);
            deviceData.setPacketCommand(cmd);
        }
        return deviceData;
    }


    /**
     * Timestamp
     *
     * @param utc
     */
    public static String formatTimestamp(long utc) {
        try {
            TimeZone timeZone = TimeZone.getTimeZone("Asia/Shanghai");
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            simpleDateFormat.setTimeZone(timeZone);
            // Seconds are turned into milliseconds for the formatter; any exception yields null.
            String timestamp = simpleDateFormat.format(utc * 1000);
            return timestamp;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A group is complete when the number of distinct stored serials equals the frame count, or
     * the frame is a single frame; duplicate serials overwrite and add nothing to the count.
     */
    private boolean isFrameComplete(DeviceDataPackage frame) {
        return frame != null && (frame.getFrameCount() == pendingFrames.keySet().size() || isSingleFrame(frame));
    }

    /**
     * Works on a copy so that stripping the CRC leaves currentFrame unchanged. For several frames,
     * the last 8 hex chars are a CRC32 checked against the rest, and data under 8 chars is marked
     * unverified. A single frame has no CRC and is marked verified.
     */
    private void dispatchFrame(DeviceDataPackage frame) {
        if (callback != null) {
            DeviceDataPackage pack = new DeviceDataPackage();
            pack.setData(frame.getData());
            pack.setCrc32Value(frame.getCrc32Value());
            pack.setFrameLength(frame.getFrameLength());
            pack.setFrameSerialNumber(frame.getFrameSerialNumber());
            pack.setPacketCommand(frame.getPacketCommand());
            pack.setPacketSerialNumber(frame.getPacketSerialNumber());
            pack.setTotalPacketLength(frame.getTotalPacketLength());
            pack.setFrameCount(frame.getFrameCount());
            pack.setCommandVersion(frame.getCommandVersion());
            boolean verified = true;
            if (pack.getFrameCount() > 1 && (pack.getData() == null || pack.getData().length() < 8)) {
                verified = false;
            } else if (pack.getFrameCount() > 1) {
                String packData = pack.getData();
                String crc32 = packData.substring(packData.length() - 8);
                String data = packData.substring(0, packData.length() - 8);
                pack.setCrc32Value(crc32);
                pack.setData(data);
                verified = HexConverter.checkCrc32(crc32, HexConverter.calculateCrc32(pack.getData()));
            }
            pack.setVerified(verified);
            pack.setAckPacket(false);
            // Only a frame with count 0 and serial 0 is flagged as an ack.
            if (isSingleFrame(pack)) {
                pack.setAckPacket(true);
            }
            callback.onFrameParsed(deviceAddress, pack);
        }
    }

    private boolean isFirstFrame(DeviceDataPackage frame) {
        return frame.getFrameSerialNumber() == 0;
    }

    private boolean isSingleFrame(DeviceDataPackage frame) {
        return frame.getFrameCount() == 0 && frame.getFrameSerialNumber() == 0;
    }

    public void handleReceivedData(UUID uuid, byte[] data) {
        if (data == null) {
            return;
        }
        // Each byte is formatted as two uppercase hex digits; this string is logged and reused as
        // the RX chunk.
        StringBuilder hexLogBuilder = new StringBuilder();
        for (int index = 0; index < data.length; ++index) {
            byte element = data[index];
            String hex = String.format("%02X", element);
            hexLogBuilder.append(hex);
        }
        Log.i("onReceiveData", hexLogBuilder.toString());

        if (uuid.equals(ProtocolConstants.CHARACTERISTIC_RX_UUID)) {
            // The first chunk of a packet holds a little-endian payload length at offset 2, plus 4
            // header bytes: with length 30, 34 bytes are expected, so a 20-byte chunk leaves 14
            // and a 14-byte chunk completes it.
            if (remainingBytes <= 0) {
                if (CollectionUtils.isNotEmpty(packetBuffer)) {
                    packetBuffer.clear();
                }
                ByteBuffer buffer = ByteBuffer.allocate(Math.max(1024, data.length)).order(ByteOrder.LITTLE_ENDIAN);
                buffer.put(data);
                short payloadLengthOfCurrentPack = buffer.getShort(2);
                remainingBytes = payloadLengthOfCurrentPack + 4;
            }

            if (packetBuffer == null) {
                packetBuffer = new ArrayList();
            }

            packetBuffer.add(hexLogBuilder.toString());
            remainingBytes -= data.length;
            if (remainingBytes > 0) {
                return;
            }

            String hexString = StringUtils.join(packetBuffer, "");
            // Counters are reset before decoding, so the next chunk starts a new packet.
            remainingBytes = 0;
            packetBuffer.clear();

            // Each decoded packet is routed by command id: 0x1002 connect status, 0x1000 access
            // point found, 0x1001 scan finished, 0x1007 connect result; other ids are ignored.
            List<NetstrapPacket> pList = NetstrapPacket.decodePacket(HexConverter.hexToBytes(hexString));
            for (NetstrapPacket netpack : pList) {
                if (netpack.getCmdId() == 0x1002) {
                    callback.onConnectStatus(netpack.getConnectStatus());
                } else if(netpack.getCmdId() == 0x1000){
                    callback.onWifiApFound(netpack.getSsid(),netpack.getBssid(),netpack.getAuthMode(),netpack.getRssi(),netpack.getStatus());
                }else if(netpack.getCmdId() == 0x1001){
                    callback.onWifiScanFinished();
                }else if(netpack.getCmdId() == 0x1007){
                    callback.onConnectResult(netpack.getConnectStatus(),netpack.getSsid());
                }
            }
            return;
        }

        // Data from any other characteristic takes the framed path.
        DeviceDataPackage frame = parseFrame(data);
        if (frame == null) {
            return;
        }
        // Serial 0 starts a new group: frames still held from the previous group go to
        // onFramesCollected before the map is replaced.
        if (isFirstFrame(frame)) {
            if (pendingFrames != null && pendingFrames.size() > 0) {
                // Because the first frame of the identity, it is judged that the incoming data is a new set of data
                callback.onFramesCollected(deviceAddress, pendingFrames.values());
            }
            currentFrame = frame;
            pendingFrames = new HashMap();
        }
        // Frames that arrive before any first frame are dropped.
        if (pendingFrames == null || currentFrame == null) {
            return;
        }
        pendingFrames.put(frame.getFrameSerialNumber(), frame);
        if (isFrameComplete(frame)) {
            // The joined payload overwrites currentFrame's data; the map is then cleared so the
            // next first frame does not flush this group again.
            String payloadData = joinFramePayloads(pendingFrames);
            currentFrame.setData(payloadData);
            dispatchFrame(currentFrame);
            pendingFrames.clear();
        }
    }

    // The distributed data packet
    @Override
    public void processData(UUID uuid, byte[] data, String params) {
    }

    public byte[] buildSwitchCommand(boolean turnOn) {
        // Three-byte command whose last byte is 1 for on and 2 for off.
        return new byte[]{0, 1, (byte) (turnOn ? 1 : 2)};
    }

    /**
     * Data is split into 18-byte chunks, each led by a 2-byte header: count<<4|serial, then length
     * in bytes. A CRC32 is added only above 18 bytes, matching dispatchFrame's multi-frame check.
     * Inserts fall at serial*40 because each earlier chunk gained 4 hex chars. Example: 20 bytes
     * plus an 8-hex-char CRC gives headers 0x20 0x12 and 0x21 0x06.
     */
    public byte[] encodeFrames(byte[] data) {
        StringBuffer buffer = new StringBuffer(HexConverter.bytesToHex(data));
        final String checkValue = HexConverter.calculateCrc32(buffer.toString());
        if (buffer.length() > 36) {
            buffer.append(checkValue);
        }
        int frameCount = buffer.length() / 36;
        frameCount += buffer.length() % 36 > 0 ? 1 : 0;
        for (int serialNumber = 0; serialNumber < frameCount; ++serialNumber) {
            final int total = buffer.length();
            final int insertIndex = serialNumber * 40;
            final short maxFrameLength = 36;
            final byte params = (byte) (((frameCount << 4) & 0xFF) | (serialNumber & 0xFF));
            final int currentFrameLength = Math.min(total - insertIndex, maxFrameLength) / 2;
            final byte headerByte = (byte) currentFrameLength;
            final byte[] header = {params, headerByte};
            final String parameters = HexConverter.bytesToHex(header);
            buffer.insert(insertIndex, parameters);
        }
        final char[] charArray = buffer.toString().toCharArray();
        return HexConverter.hexCharsToBytes(charArray);
    }
}
