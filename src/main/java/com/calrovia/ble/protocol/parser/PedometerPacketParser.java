/*
 * Turns pedometer BLE notifications into DeviceDataPackage objects and builds outgoing frames. A
 * header notification, as judged by PacketUtils.isHeaderPacket, starts a group keyed by its
 * two-byte id; later notifications carry a one-byte index and go into the same index map until
 * isComplete holds. joinPayload then concatenates the payloads and separates the trailing 4-byte
 * checksum, and notifyListener checks it and hands a new package to the listener. processData and
 * handleIndication run this path over shared mutable fields, so continuations arriving before any
 * header are dropped. accumulateChunk keeps a separate hex buffer that emits text once a
 * header-declared length arrives.
 */
package com.calrovia.ble.protocol.parser;

import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.business.log.BleLog;
import com.calrovia.ble.protocol.ProtocolConstants;
import com.calrovia.ble.protocol.frame.DeviceDataPackage;
import com.calrovia.ble.tools.PacketUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Pedometer device data parser
 */
public class PedometerPacketParser extends DataParser {
	private static final String TAG = PedometerPacketParser.class.getSimpleName();

	/**
	 * Receives every result; each callback site checks it for null first.
	 */
	private ParseListener listener;

	// 当前拆包groupId
	private String currentId;

	// 当前包预期数量
	private int expectedCount;

	// 当前包
	private DeviceDataPackage currentPacket;
	
	/**
	 * Most recent packet parsed, header or continuation; continuations are ignored while it is
	 * null, so a header must arrive first.
	 */
	private DeviceDataPackage lastPacket;

	// 商品包包号<自增id, 包>，用于包合并
	private HashMap packetsByIndex;

	// 商品包包号和小包的映射，用于包合并<pkgid,<index,pkg>>
	private Map packetMap;

	// 当前指令地址相关信息
	private String address;

	// 上一次拆包相关信息
	private int frameOffset;

	 // 相关变量定义
    private StringBuffer buffer;
    /**
     * In bytes; accumulateChunk compares its hex buffer against twice this value.
     */
    private int frameLength; // 单次拆包真实数据长度
    /**
     * True until accumulateChunk sees a header chunk that sets frameLength; emitPayload sets it
     * back so the next chunk starts a new frame.
     */
    private boolean awaitingHeader;

	/**
	 * Reset on every processData or handleIndication call from the characteristic UUID;
	 * notifyListener uses it to choose onFrameRequest or onFrameParsed.
	 */
	private PackageType packageType;

	/**
	 * packetMap starts empty, so the first header is never treated as a new group and
	 * onFramesCollected is not called for it.
	 */
	public PedometerPacketParser(String address, ParseListener listener ) {
		this.address = address;
		packageType = PackageType.UNKNOWN;
		this.listener = listener;
		packetMap = new HashMap();
		packetsByIndex = new HashMap();
		currentId = "";
		frameOffset = 0;
		
		buffer = new StringBuffer();
		awaitingHeader = true;

	}

	/**
	 * 进行包合并 合成返回所需数据
	 *
	 * @param packetMap    计步器通信指令包集合
	 * @return 合并后的数据
	 */
	private String joinPayload(Map packetMap) {

		// Walks each group's index map from key 0 up to size - 1, matching the index - 1 keys used
		// when packets are stored, so payloads join in packet order.
		StringBuffer buffer = new StringBuffer();
		int pl = 0;

		Set<Map.Entry<String, HashMap>> set = packetMap.entrySet();
		for (java.util.Iterator<Map.Entry<String, HashMap>> iterator = set.iterator(); iterator.hasNext();) {
			Map.Entry<String, HashMap> me = iterator.next();
			HashMap packetGroup = me.getValue();
			if (packetGroup != null) {
				for (int i = 0; i < packetGroup.size(); i++) {
					DeviceDataPackage dp = (DeviceDataPackage) packetGroup.get(i);
					if (dp == null) {
						continue;
					}
					// 取包长
					if (dp.getPacketId() != null && dp.getPacketId().length() > 0) {
						pl = dp.getDataLength();
					}
					if (dp.getPayload() != null && dp.getPayload().length() > 0) {
						buffer.append(dp.getPayload());
					}
				}
			}
		}

		//不带协议号去掉空格
		String data = buffer.toString().replace(" ", "");
		// 包长为>0, 重组checksum
		if (pl >= 4 && data.length() >= pl * 2) {
			pl -= 4;
			String cs = data.substring(pl * 2, data.substring(0, pl * 2 + 8).length());
			cs = cs.substring(cs.length() - 8, cs.length());
			currentPacket.setChecksum(cs);
			data = data.substring(0, pl * 2);
		}
		return data;
	}


	/**
	 * True only when a group is already stored and this id differs from it; an empty map means
	 * there is no group to hand off.
	 */
	private boolean isNewKey(String groupId) {
		if (packetMap != null && !packetMap.isEmpty() && !packetMap.containsKey(groupId)) {
			return true;
		}
		return false;
	}

	/**
	 * Case-insensitive because checksumHex yields lowercase from Long.toHexString while received
	 * checksums come uppercase from bytesToHex; a null or empty side counts as a mismatch.
	 */
	private boolean sameNonEmpty(String str1, String str2) {
		if (str1 == null || str1.length() <= 0) {
			return false;
		}
		if (str2 == null || str2.length() <= 0) {
			return false;
		}
		return str1.equalsIgnoreCase(str2);
	}

	/**
	 * Reads bytes 4 and 5 as four uppercase hex characters and returns them only if they equal
	 * macAddrXor ignoring case, e.g. 0x1A, 0x2B gives 1A2B; frames under 7 bytes never match,
	 * which keeps byte 6 readable in parseFrame.
	 */
	private String matchKey(byte[] bytes, String macAddrXor) {
		if (bytes == null || bytes.length < 7 || macAddrXor == null || macAddrXor.length() <= 0) {
			return null;
		}
		byte[] buf = new byte[2];
		System.arraycopy(bytes, 4, buf, 0, buf.length);
		String hex = bytesToHex(buf);
		if (hex != null && macAddrXor.equalsIgnoreCase(hex)) {
			return hex;
		}
		return null;
	}

	/**
	 * Spaces are removed and letters uppercased because hexValue only recognises 0-9A-F; the CRC
	 * value is then written as hex and left-padded to 8 characters.
	 */
	private String checksumHex(String pkg) {
		pkg = pkg.replace(" ", "");
		pkg = pkg.toUpperCase();
		byte[] checksumBuf = decodeHex(pkg);
		long value = crc32(checksumBuf);
		String checksum = Long.toHexString(value);
		return padLeft(checksum, 8);
	}

	/**
	 * Complete once the non-null packets counted by countPackets reach expectedCount and this
	 * packet's index is at most expectedCount; e.g. with expectedCount 3 the group completes when
	 * whichever of indices 1-3 comes last arrives.
	 */
	private boolean isComplete(DeviceDataPackage pkt) {
		if (pkt == null) {
			return false;
		}

		// magic: packetMap中的group数减一
		// 其中一个group是当前包，当前group已完整
		if (pkt.getPacketIndex() == expectedCount && expectedCount == countPackets(packetMap)) {
			return true;
		} else if (pkt.getPacketIndex() < expectedCount && expectedCount == countPackets(packetMap)) {
			// 特殊情况，无效的打包序号
			return true;
		}
		return false;
	}


	/**
	 * ret is reset from each group's size, so the result is the non-null count of the last group
	 * visited; the map holds one group at a time, because a header with a new id clears it first.
	 */
	private int countPackets(Map packetMap) {
		int ret = 0;
		if (packetMap == null) {
			return ret;
		}
		// 遍历所有包集合<pkgid,<index,pkt>>
		Set<Map.Entry<String, HashMap>> set = packetMap.entrySet();
		for (java.util.Iterator<Map.Entry<String, HashMap>> it = set.iterator(); it.hasNext();) {
			Map.Entry<String, HashMap> entry = it.next();
			HashMap m = entry.getValue();
			if (m != null) {
				ret = m.size();
				java.util.Iterator i = m.values().iterator();
				while (i.hasNext()) {
					DeviceDataPackage pkt = (DeviceDataPackage) i.next();
					if (pkt == null) {
						ret--;
					}
				}
			}
		}
		return ret;
	}

	/**
	 * The listener gets a new DeviceDataPackage filled from pkt's fields rather than the parser's
	 * own packet object.
	 */
	private void notifyListener(DeviceDataPackage pkt) {
		if (listener != null) {
			DeviceDataPackage dataPackage = new DeviceDataPackage();
			// 根据当前的package数据组装新的package数据
			dataPackage.setPayload(pkt.getPayload());
			dataPackage.setChecksum(pkt.getChecksum());
			dataPackage.setPayloadLength(pkt.getPayloadLength());
			dataPackage.setPacketIndex(pkt.getPacketIndex());
			dataPackage.setCommand(pkt.getCommand());
			dataPackage.setPacketId(pkt.getPacketId());
			dataPackage.setDataLength(pkt.getDataLength());
			dataPackage.setPacketCount(pkt.getPacketCount());
			dataPackage.setXorKey(pkt.getXorKey());
			
			// 校验checksum
			boolean checksumValid = sameNonEmpty(dataPackage.getChecksum(), checksumHex(dataPackage.getPayload()));
			dataPackage.setChecksumValid(checksumValid);
			if(packageType == PackageType.LOGIN_REQUEST_PACKAGE){
				listener.onFrameRequest(address, dataPackage);
			}else{
				listener.onFrameParsed(address, dataPackage);
			}
			
			
			// packetMap holds packetsByIndex itself, so clearing both empties the group and the
			// next header starts fresh.
			packetsByIndex.clear();
			packetMap.clear();
		}
	}
	
	/**
	 * Called from accumulateChunk once a full frame is buffered.
	 */
	private void emitPayload(String payload) {
		awaitingHeader = true;
		if(listener != null){
			listener.onTextResult(address, payload);
		}
	}

	/**
	 * 根据用户输入的UserID组装成数据包
	 *
	 * @param userId the input user id
	 * @return the packet represented by string type
	 */
	public static List<String> buildLoginPackets(String userId) {
		// Builds a length byte (user id bytes + 4), index 01, group 00, the user id as hex and a
		// 2-byte sum, then splits the hex into pieces; e.g. user id A (byte 0x41) gives length 05
		// and sum 1 + 65 = 66, written 0042. Null or empty input returns null.
		if (userId != null && userId.length() > 0) {
			StringBuffer buffer = new StringBuffer();
			byte[] userIdBytes = userId.getBytes();
			// getBytes uses the platform default charset; ids over 33 bytes are cut to their first
			// 11 characters before encoding.
			if (userIdBytes.length > 33) {
				userId = userId.substring(0, 11);
				userIdBytes = userId.getBytes();
			}
			String hexStr = toSpacedHex(userId);
			int sum = 1;
			for (int i = 0; i < userIdBytes.length; i++) {

				// Bytes below 1, zero included, are counted with 256 added, so negative bytes
				// count as their unsigned value; 33 bytes give at most 1 + 33 * 256 = 8449, which
				// fits in the 4 hex chars.
				sum += userIdBytes[i] < 1 ? userIdBytes[i] + 256 : userIdBytes[i];
			}

			String checksum = Integer.toHexString(sum);
			checksum = padLeft(checksum, 4);
			String packetLength = Integer.toHexString(userIdBytes.length + 4);
			String packetIndex = Integer.toHexString(1);
			String packetGroup = Integer.toHexString(0);
			packetLength = padLeft(packetLength, 2); // one byte
			packetIndex = padLeft(packetIndex, 2); // one byte
			packetGroup = padLeft(packetGroup, 2); // one byte

			buffer.append(packetLength);
			buffer.append(packetIndex);
			buffer.append(packetGroup);
			buffer.append(hexStr);
			buffer.append(checksum);

			String inHex = buffer.toString();
			// toSpacedHex separates bytes with spaces; removing them leaves two characters per
			// byte before splitting.
			inHex = inHex.replace(" ", "");
			return splitIntoPackets(inHex, 0, 39);
		}
		return null;
	}

	/**
	 * 根据包的传入的16进制字符串，根据maxBytes指定的最大长度，
	 * 进行一个或多个包的切割，并在每个包的前面插入打包序号
	 *
	 * @param inHex    the input string content
	 * @param groupId  the group index id of input
	 * @param maxBytes the max length of each category that splited
	 * @return the list of category after the input string splited
	 */
	private static List<String> splitIntoPackets(String inHex, int groupId, int maxBytes) {
		// Each piece is prefixed with a two-character, 1-based index; e.g. 45 characters with
		// maxBytes 39 give maxCount 1 and lastBytes 6, so pieces indexed 01 and 02.
		List<String> packets = new ArrayList<>();
		// the count of packets that could be split
		int maxCount = inHex.length() / maxBytes;

		// the length of the string after splited which unable to split by
		// maxline
		int lastBytes = inHex.length() % maxBytes;

		for (int i = 0; i < maxCount; i++) {
			String line = inHex.substring(i * maxBytes, i * maxBytes + maxBytes - 1);
			// index + 1 (begin from 1)
			String packetId = Integer.toHexString(i + 1);
			packetId = padLeft(packetId, 2);
			packets.add(packetId + line);
		}
		if (lastBytes > 0) {
			String surplus = inHex.substring(maxCount * maxBytes != 0 ? maxCount * maxBytes - 1 : maxCount * maxBytes, inHex.length());
			// index + 1 (begin from 1)
			String lastPacketId = Integer.toHexString(maxCount + 1);
			lastPacketId = padLeft(lastPacketId, 2);
			packets.add(lastPacketId + surplus);
		}
		return packets;
	}

	/**
	 * 左缺位补零的方法
	 *
	 * @param str     需要补零的str
	 * @param minLength e.g: 2 为补零后的最小长度
	 * @return 补零后str
	 */
	private static String padLeft(String str, int minLength) {
		// Prepends zeros only up to minLength and never truncates: padLeft("a", 2) is "0a", while
		// padLeft("123", 2) stays "123".
		String formatStr = "";
		for (int i = 0; i < minLength - str.length(); i++) {
			formatStr += "0";
		}
		str = formatStr + str;
		return str;
	}

	/**
	 * 获取目标字符串的指定byte数组, 针对16进制字符串
	 *
	 * @param data the hex string
	 * @return the byte array of the hex string
	 */
	private byte[] decodeHex(String data) {
		// Returns null for null or empty input; an odd trailing character is ignored since len is
		// length / 2, and a character outside 0-9A-F is not rejected but turned into -1 by
		// hexValue.
		if (data == null || data.equals("")) {
			return null;
		}
		data = data.toUpperCase();
		int len = data.length() / 2;
		char[] chars = data.toCharArray();
		byte[] bytes = new byte[len];
		byte byte0;
		byte byte1;
		for (int j = 0; j < len; j++) {
			byte0 = (byte) (hexValue(chars[j * 2]) << 4);
			byte1 = (byte) hexValue(chars[j * 2 + 1]);
			bytes[j] = (byte) (byte0 | byte1);
		}
		return bytes;
	}

	//获取16进制转二进制的方法
	private byte hexValue(char ch00) {
		String buff = "0123456789ABCDEF";
		return (byte) buff.indexOf(ch00);
	}

	/**
	 * 将字符类型文组合并到StringBuilder并转化为字符串,
	 * 并在每个字符串空格
	 *
	 * @param data the input string
	 * @return 将字符类型的源转化为16进制字符串并加空格,
	 */
	static private String toSpacedHex(String data) {

		char[] map2 = "".toCharArray();

		StringBuilder sb = new StringBuilder("");
		byte[] cb = data.getBytes();
		for (int x = 0; x < cb.length; x++) {
			sb.append(map2[(cb[x] & 0xf0) >> 4]);
			sb.append(map2[cb[x] & 0xf]);
			sb.append(' ');
		}

		return sb.toString().trim();
	}

	/**
	 * @param bytes the byte array
	 * @return hex string of the byte array
	 */
	private String bytesToHex(byte[] bytes) {
		// Two uppercase hex characters per byte with no separators, e.g. {0x0A, (byte) 0xFF} gives
		// 0AFF; the & 0xFF stops negative bytes from sign-extending to eight characters.
		String hex = "";
		for (int i = 0; i < bytes.length; i++) {
			String b = Integer.toHexString(bytes[i] & 0xFF);
			hex = b.length() == 1 ? hex + "0" + b : hex + b;
		}
		return hex.toUpperCase().trim();
	}

	/**
	 * @param chars the char-array
	 * @return bytes proceed by the char-array
	 */
	private byte[] hexCharsToBytes(char[] chars) {
		// Unlike decodeHex, odd length or any non-hex character throws RuntimeException, and both
		// letter cases are accepted through Character.digit; e.g. "1f" gives 0x1F.
		int len = chars.length;
		if ((len & 0x01) != 0) {
			throw new RuntimeException("Odd number of characters.");
		}

		byte[] out = new byte[len >> 1];

		for (int i = 0, j = 0; j < len; i++) {
			int f = hexDigitValue(chars[j], j) << 4;
			j++;
			f = f | hexDigitValue(chars[j], j);
			j++;
			out[i] = (byte) (f & 0xFF);
		}

		return out;
	}

	/**
	 * @param ch   char
	 * @param pos  位置
	 * @return result
	 */
	private int hexDigitValue(char ch, int pos) {
		int ret = Character.digit(ch, 16);
		if (ret != -1) {
			return ret;
		} else {
			throw new RuntimeException("Illegal hexadecimal character " + ch + " at index " + pos);
		}
	}

	/**
	 * 初始化CRC32位校验表
	 *
	 * @param crcTable the crc table
	 */
	private void initCrcTable(long[] crcTable) {
		// Reflected CRC-32 table for polynomial 0xEDB88320: each entry is its byte value shifted
		// right eight times, XORing the polynomial whenever the bit shifted out was 1.
		for (int i = 0; i < 256; i++) {
			long l = i;
			for (int j = 0; j < 8; j++) {
				if ((l & 1) == 1) {
					l = (l >> 1) ^ 0xEDB88320L;
				} else {
					l = l >> 1;
				}
			}
			crcTable[i] = l;
		}
	}

	//获取CRC32校验码
	private long crc32(byte[] bytes) {
		// The table is rebuilt on every call. The register starts at 0 and gets no final
		// inversion, so results differ from java.util.zip.CRC32, which starts at 0xFFFFFFFF and
		// inverts at the end.
		long[] crcTable = new long[256];
		initCrcTable(crcTable);
		long l = 0;
		for (int i = 0, n = bytes == null ? 0 : bytes.length; i < n; i++) {
			// The & 0xff keeps only the low byte of l XOR the sign-extended byte, so negative
			// bytes still index the table within 0-255.
			l = (l >> 8) ^ crcTable[(int) ((l ^ bytes[i]) & 0xff)];
		}
		return l;
	}

	/**
	 * Null or empty gives UNKNOWN; otherwise the text is parsed as hex, e.g. "4801" becomes 0x4801
	 * for PacketUtils, and any exception from parsing or mapping leaves EXCEPTION.
	 */
	public static PacketProfile getPacketProfile(String type) {
		if (type == null || type.length() == 0) {
			return PacketProfile.UNKNOWN;
		}
		PacketProfile packetType = PacketProfile.EXCEPTION;
		try {
			int typeCode = Integer.parseInt(type, 16);
			packetType = PacketUtils.toPacketProfile(typeCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return packetType;
	}

	/**
	 * 设备上传通信指令包解析 可对完整包或精简包解析,根据设备传值进行包数据拆分
	 *
	 * @param pkg        设备返回数据源
	 * @param offset     包偏移值
	 * @param payloadLen 负载数据长度
	 * @param groupId    指令包组ID
	 * @return parse后的指令包
	 */
	private DeviceDataPackage parseFrame(byte[] pkg, int offset, int payloadLen, String groupId, String macAddrXor) {
		// Returns null for null input, a header shorter than 5 bytes or an empty continuation. A
		// header yields id (bytes 0-1), data length (byte 2), index (byte 3) and a function code
		// from byte 6 when bytes 4-5 match the XOR key, or from byte 4 otherwise; a continuation
		// yields only its index and payload.
		if (pkg == null) {
			return null;
		}

		DeviceDataPackage rcv = new DeviceDataPackage();
		// identify the head mask
		//判断传值的前两位是否属于包头
		if (PacketUtils.isHeaderPacket(pkg)) {
			if (pkg.length < 5) {
				return null;
			}
			//包头
			String packetId = bytesToHex(new byte[]{pkg[0], pkg[1]});//byte[0~1]
			//包长度
			String datalength = bytesToHex(new byte[]{pkg[2]});//byte[2]
			//包序号
			String packetIndex = bytesToHex(new byte[]{pkg[3]});//byte[3]
			//判断异或值
			String key = matchKey(pkg, macAddrXor);
			//包功能码
			String packetKind;
			if(key != null){
				key = matchKey(pkg, macAddrXor);
				packetKind = bytesToHex(new byte[]{pkg[6]});
			}else{
				packetKind = bytesToHex(new byte[]{pkg[4]});
			}
			byte[] temp;
			// The message fits in this frame when its data length is at most the bytes after the
			// 4-byte header; the checksum is then bytes dataLength to dataLength + 3. E.g. a
			// 20-byte frame with length 10 gives diff 6, payload bytes 4-13 and checksum bytes
			// 10-13; otherwise the whole tail is payload and joinPayload extracts the checksum
			// later.
			if (Integer.parseInt(datalength, 16) <= pkg.length - 2 - 1 - 1) {
				temp = new byte[Integer.parseInt(datalength, 16)];
				String checksum;
				if (Integer.parseInt(datalength, 16) == pkg.length - 2 - 1 - 1) {
					checksum = bytesToHex(new byte[]{pkg[pkg.length - 4], pkg[pkg.length - 3], pkg[pkg.length - 2], pkg[pkg.length - 1]});
				} else {
					byte[] payload = new byte[4];
					int diff = pkg.length - 2 - 1 - 1 - Integer.parseInt(datalength, 16);
					payload[0] = pkg[pkg.length - 4 - diff];
					payload[1] = pkg[pkg.length - 3 - diff];
					payload[2] = pkg[pkg.length - 2 - diff];
					payload[3] = pkg[pkg.length - 1 - diff];
					checksum = bytesToHex(payload);
				}
				rcv.setChecksum(checksum);
			} else {
				temp = new byte[pkg.length - 2 - 1 - 1];
			}
			// Payload starts at byte 4, so the function code, and any XOR key before it, stays at
			// the front of the payload.
			for (int i = 0; i < temp.length; i++) {
				temp[i] = pkg[i + 4];
			}

			String payloadHex = bytesToHex(temp);
			rcv.setPacketId(packetId);
			rcv.setDataLength(Integer.parseInt(datalength, 16));
			// Data length 16 or less gives 1 packet, 17-35 gives 2, 36-54 gives 3, each further 19
			// bytes adding one; the encoders use the same formula.
			rcv.setPacketCount((int) Math.ceil((Integer.parseInt(datalength, 16) - 12 - 4) / 19.0) + 1);
			rcv.setPacketIndex(Integer.parseInt(packetIndex, 16));
			rcv.setCommand(packetKind);
			rcv.setPayloadLength(temp.length);
			rcv.setPayload(payloadHex);
			rcv.setXorKey(key);
		} else {
			// consider the group mask as normal packet
			if (pkg.length < 1) {
				return null;
			}
			// Continuation frames carry no id, length or checksum; the index byte is read unsigned
			// through bytesToHex.
			int packetIndex = Integer.parseInt(bytesToHex(new byte[]{pkg[0]}), 16);
			rcv.setPacketIndex(packetIndex);
			byte[] temp = new byte[pkg.length - 1];
			for (int i = 0; i < pkg.length - 1; i++) {
				temp[i] = pkg[i + 1];
			}
			rcv.setPayload(bytesToHex(temp));
			rcv.setPayloadLength(temp.length);
		}
		return rcv;
	}

	/**
	 * 该方法用于生成需要发送设备数据
	 *
	 * @param cmd    the cmd id
	 * @param data   the byte array of the device data
	 * @param macAddrXor the xor mac address
	 * @return 需要发送的结果
	 */
	public byte[] encodeFrameChunked(String cmd, byte[] data, String macAddrXor) {

		// Null or empty cmd or null data returns null. Content is the data hex, prefixed by the
		// XOR key when that is longer than 2 characters, and the CRC covers key and data together;
		// the frame is cmd, a length byte of content bytes + 4, then the packets.
		if (cmd == null || cmd.length() <= 0 || data == null) {
			return null;
		}

		String content = bytesToHex(data);
		if (macAddrXor != null && macAddrXor.length() > 2) {
			// 生成异或值xor
			content = macAddrXor + content;
		}
		String checksum = checksumHex(content);//转16进制

		// 生成数据包长度packetLength
		String packetLength = Integer.toHexString(content.length() / 2 + 4);//数据转16进制txt长度+4
		packetLength = padLeft(packetLength, 2); // 补2位
		int intLen = Integer.parseInt(packetLength, 16);

		// 分包数cntPackets
		int cntPackets = (int) Math.ceil((intLen - 12 - 4) / 19.0) + 1;

		StringBuffer buffer = new StringBuffer();
		// 多个数据包
		if (cntPackets > 1) {
			String newContent = content + checksum;

			//包头
			buffer.append(cmd);

			//数据包长度
			buffer.append(packetLength);
			int index = 1;
			int begin = 0;
			//begin
			while (index <= cntPackets) {
				byte b = Byte.parseByte(Integer.toHexString(index), 16);
				buffer.append(String.format("", b));//赋值包序号
				int end = 32;
				if (index == 1) {
					if ((newContent.length() - 32) >= 0) {
						content = newContent.substring(begin, 32);
						end = 32;
					} else {
						content = newContent.substring(begin, newContent.length());
						end = newContent.length();
					}
				} else {
					if ((newContent.length() - (begin + 38)) >= 0) {
						content = newContent.substring(begin, begin + 38);
						end = begin + 38;
					} else {
						content = newContent.substring(begin, newContent.length());
						end = newContent.length();
					}
				}
				buffer.append(content);
				begin = end;
				index++;
			}
		} else {
			buffer.append(cmd);
			buffer.append(packetLength);
			buffer.append("01");//包数

			buffer.append(content);

			buffer.append(checksum);
		}
		String inHex = buffer.toString();
		char[] targets = inHex.toCharArray();
		// cmd must be an even number of hex digits, since hexCharsToBytes throws on odd length or
		// non-hex characters.
		return hexCharsToBytes(targets);

	}

	/**
	 * Header frames start or restart a group, continuation frames add to the group named by
	 * currentId; once isComplete holds, the merged payload goes onto the header packet and
	 * notifyListener delivers it. Frames that fail to parse or have no matching group return
	 * without a callback.
	 */
	public void processData(UUID characteristicUUID, byte[] data, String macAddrHexXor) {
		if (data == null) {
			return;
		}
		if(characteristicUUID != null && ProtocolConstants.PEDOMETER_A5_INDICATE_CHARACTERISTIC_UUID.equals(characteristicUUID)){
			//登录请求包
			packageType = PackageType.LOGIN_REQUEST_PACKAGE;
		}else{
			//测量数据包
			packageType = PackageType.MEASURE_DATA_PACKAGE;
		}
		// 判断传入数据是否属于标识包
		if (PacketUtils.isHeaderPacket(data)) {
			// 根据数据解析标识包, 进行校验,拆包等操作
			DeviceDataPackage dp = parseFrame(data, 0, 0, "", macAddrHexXor);
			// 对解析后包进行的操作
			if (dp == null || dp.getPacketId() == null || dp.getPacketId().length() <= 0) {
				BleLog.log(this, "Error,failed to parse pedometer data package....", 1);
				return;
			}

			// 返回的包属于新组的数据包,向前调用接口回调解析
			if (isNewKey(dp.getPacketId())) {
				if (listener != null) {
					// The group being abandoned is handed over as its collection of received
					// packets before the maps are cleared.
					listener.onFramesCollected(address, ((HashMap) packetMap.get(currentId)).values());
				}
				// the unfinished group's packets are dropped, so none of them joins the new group
				packetsByIndex.clear();
				packetMap.clear();
			}
			// 为分包进行赋值操作
			currentPacket = dp;
			lastPacket = dp;
			// 初始化当前包参数
			frameOffset = currentPacket.getDataLength();
			// 包ID
			currentId = currentPacket.getPacketId();
			// 当前包的应拆包数
			expectedCount = currentPacket.getPacketCount();
			// 当前分组包index(0开始)
			int index = currentPacket.getPacketIndex() - 1;
			// 商品包index集合
			packetsByIndex.put(index, currentPacket);
			// 数据通过此接口进行包合并
			packetMap.put(currentPacket.getPacketId(), packetsByIndex);

			// 如果包不完整, 则跳出该方法
			if (!isComplete(currentPacket)) {
				return;
			}

			// 包合并
			String content = joinPayload(packetMap);
			// 为currentpacket设置包数据
			currentPacket.setPayload(content);
		} else {

			// 如果上一个包是空,则跳出该方法
			if (lastPacket == null) {
				return;
			}
			// 拆包解析
			DeviceDataPackage currentPacket = parseFrame(data, frameOffset, lastPacket.getPayloadLength(), lastPacket.getPayload(), macAddrHexXor);
			if (currentPacket == null) {
				return;
			}

			if (packetMap == null || !packetMap.containsKey(currentId)) {
				return;
			}
			HashMap packetGroup = (HashMap) packetMap.get(currentId);
			// 拆包为空
			if (packetGroup == null) {
				return;
			}
			// 以0开始,将当前数据包存入拆包集合
			packetGroup.put(currentPacket.getPacketIndex() - 1, currentPacket);
			//包合并组
			packetMap.remove(currentId);
			packetMap.put(currentId, packetGroup);

			// 数据源包
			lastPacket = currentPacket;

			// 如果当前包未解析完成
			if (!isComplete(currentPacket)) {
				return;
			}
			// 包合并
			String content = joinPayload(packetMap);
			// 为当前包设置数据
			this.currentPacket.setPayload(content);
			// Adds back the 4 checksum bytes joinPayload removed, so the length equals the
			// header's declared data length.
			this.currentPacket.setPayloadLength(content.length() / 2 + 4);
		}
		// 向前调用接口
		notifyListener(this.currentPacket);
	}

	/**
	 * 该方法用于生成需要发送设备数据
	 * @param cmd            the cmd id
	 * @param data           the byte array of the device data
	 * @param macAddrHexXor the xor mac address
	 * @return 需要发送的结果
	 */
	public byte[] convertData(String cmd, byte[] data, String macAddrHexXor) {

		if (cmd == null || cmd.length() <= 0 || data == null) {
			return null;
		}

		String content = bytesToHex(data);
		if (macAddrHexXor != null && macAddrHexXor.length() > 2) {
			// 生成异或值xor
			content = macAddrHexXor + content;
		}
		String checksum = checksumHex(content);//转16进制

		// 生成数据包长度packetLength
		String packetLength = Integer.toHexString(content.length() / 2 + 4);//数据转16进制txt长度+4
		packetLength = padLeft(packetLength, 2); // 补2位
		int intLen = Integer.parseInt(packetLength, 16);

		// 分包数cntPackets
		int cntPackets = (int) Math.ceil((intLen - 12 - 4) / 19.0) + 1;

		StringBuffer buffer = new StringBuffer();
		// 多个数据包
		if (cntPackets > 1) {
			String newContent = content + checksum;

			//包头
			buffer.append(cmd);

			//数据包长度
			buffer.append(packetLength);
			int index = 1;
			int begin = 0;
			//begin
			while (index <= cntPackets) {
				byte b = Byte.parseByte(Integer.toHexString(index), 16);
				buffer.append(String.format("", b));//赋值包序号
				int end = 32;
				if (index == 1) {
					if ((newContent.length() - 32) >= 0) {
						content = newContent.substring(begin, 32);
						end = 32;
					} else {
						content = newContent.substring(begin, newContent.length());
						end = newContent.length();
					}
				} else {
					if ((newContent.length() - (begin + 38)) >= 0) {
						content = newContent.substring(begin, begin + 38);
						end = begin + 38;
					} else {
						content = newContent.substring(begin, newContent.length());
						end = newContent.length();
					}
				}
				buffer.append(content);
				begin = end;
				index++;
			}
		} else {
			buffer.append(cmd);
			buffer.append(packetLength);
			buffer.append("01");//包数

			buffer.append(content);

			buffer.append(checksum);
		}
		String inHex = buffer.toString();
		char[] targets = inHex.toCharArray();
		return hexCharsToBytes(targets);
	}

	/**
	 * Performs the same steps over the same fields as processData, so calls to either method on
	 * one instance share one reassembly state.
	 */
	public void handleIndication(UUID characteristicUUID, byte[] rcvData, String macAddrHexXor) {
		if(rcvData == null){
			return;
		}
		if(characteristicUUID != null && ProtocolConstants.PEDOMETER_A5_INDICATE_CHARACTERISTIC_UUID.equals(characteristicUUID)){
			//登录请求包
			packageType = PackageType.LOGIN_REQUEST_PACKAGE;
		}else{
			//测量数据包
			packageType = PackageType.MEASURE_DATA_PACKAGE;
		}
		// 判断传入数据是否属于标识包
		if (PacketUtils.isHeaderPacket(rcvData)) {
			// 根据数据解析标识包, 进行校验,拆包等操作
			DeviceDataPackage dp = parseFrame(rcvData, 0, 0, "", macAddrHexXor);
			// 对解析后包进行的操作
			if (dp == null || dp.getPacketId() == null || dp.getPacketId().length() <= 0) {
				BleLog.log(this, "Error,failed to parse pedometer data package....", 1);
				return;
			}

			// 返回的包属于新组的数据包,向前调用接口回调解析
			if (isNewKey(dp.getPacketId())) {
				if (listener != null) {
					listener.onFramesCollected(address, ((HashMap) packetMap.get(currentId)).values());
				}
				// the unfinished group's packets are dropped, so none of them joins the new group
				packetsByIndex.clear();
				packetMap.clear();
			}
			// 为分包进行赋值操作
			currentPacket = dp;
			lastPacket = dp;
			// 初始化当前包参数
			frameOffset = currentPacket.getDataLength();
			// 包ID
			currentId = currentPacket.getPacketId();
			// 当前包的应拆包数
			expectedCount = currentPacket.getPacketCount();
			// 当前分组包index(0开始)
			int index = currentPacket.getPacketIndex() - 1;
			// 商品包index集合
			packetsByIndex.put(index, currentPacket);
			// 数据通过此接口进行包合并
			packetMap.put(currentPacket.getPacketId(), packetsByIndex);

			// 如果包不完整, 则跳出该方法
			if (!isComplete(currentPacket)) {
				return;
			}

			// 包合并
			String content = joinPayload(packetMap);
			// 为currentpacket设置包数据
			currentPacket.setPayload(content);
		} else {

			// 如果上一个包是空,则跳出该方法
			if (lastPacket == null) {
				return;
			}
			// 拆包解析
			DeviceDataPackage currentPacket = parseFrame(rcvData, frameOffset, lastPacket.getPayloadLength(), lastPacket.getPayload(), macAddrHexXor);
			if (currentPacket == null) {
				return;
			}

			if (packetMap == null || !packetMap.containsKey(currentId)) {
				return;
			}
			HashMap packetGroup = (HashMap) packetMap.get(currentId);
			// 拆包为空
			if (packetGroup == null) {
				return;
			}
			// 以0开始,将当前数据包存入拆包集合
			packetGroup.put(currentPacket.getPacketIndex() - 1, currentPacket);
			//包合并组
			packetMap.remove(currentId);
			packetMap.put(currentId, packetGroup);

			// 数据源包
			lastPacket = currentPacket;

			// 如果当前包未解析完成
			if (!isComplete(currentPacket)) {
				return;
			}
			// 包合并
			String content = joinPayload(packetMap);
			// 为当前包设置数据
			this.currentPacket.setPayload(content);
			this.currentPacket.setPayloadLength(content.length() / 2 + 4);
		}
		// 向前调用接口
		notifyListener(this.currentPacket);
	}

	/**
	 * Builds a hex string from the chunk and, in header mode, reads the frame length in bytes from
	 * hex chars 4-7, e.g. 0014 means 20 bytes, so 40 hex chars are collected before emitting.
	 */
	public void accumulateChunk(UUID characteristicUUID, byte[] rcvData) {

		StringBuilder buffer = null;
        if (rcvData != null && rcvData.length > 0) {
            buffer = new StringBuilder(rcvData.length);
            for (int i = 0, length = rcvData.length; i < length; i++) {
                buffer.append(String.format("", rcvData[i]));
            }
        }
        String content = buffer.toString().replace(" ", "");
        //标识包
        if(awaitingHeader){
        	if(content.length() >= 8 && (content.contains("") || content.contains(""))){
	            this.frameLength = Integer.valueOf(content.substring(4, 8), 16);
	            awaitingHeader = false;
        	}else{
        		this.frameLength = 0;
        	}
        	// Every header-mode chunk empties the buffer, so leftovers from an earlier frame never
        	// prefix the new one.
        	this.buffer.replace(0, this.buffer.length(), "");
        }
        // A chunk is appended whole while the buffer is short; the substring below trims any
        // overshoot to exactly frameLength * 2 characters.
        if(this.buffer.length() < frameLength * 2){
            this.buffer.append(content);
        }

        if (this.buffer.toString().length() >= frameLength * 2) {
            content = this.buffer.toString().substring(0, frameLength * 2);
            //内部回调数据
            emitPayload(content);
        }
	}
}
