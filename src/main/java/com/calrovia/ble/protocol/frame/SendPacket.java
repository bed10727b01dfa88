/*
 * Describes an outgoing BLE write (content bytes, target service and characteristic, write mode,
 * command profile, expected reply type) and checks fragments coming back against it. The
 * constructor splits the content's hex form into 20-byte chunks. receiveFragment collects incoming
 * fragments as hex. It returns true once the latest fragments, as many as there are chunks, match
 * those chunks in any order.
 */
package com.calrovia.ble.protocol.frame;

import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.tools.HexConverter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class SendPacket {

	private UUID serviceUuid;
	private UUID characteristicUuid;
	private int writeMode;
	private PacketProfile cmdCode;
	private byte[] content;
	private List chunks;
	private int chunkSize;
	private List receivedChunks;
	private FrameType responseType;
	
	public SendPacket(byte[] content, UUID serv, UUID chara,int writeMode, PacketProfile cmdCode,FrameType responseType)
	{
		// Twenty bytes per chunk, which is forty hex characters in the split below.
		chunkSize=20;
		chunks = new ArrayList();
		receivedChunks = new ArrayList();
		this.content = content;
		this.serviceUuid = serv;
		this.characteristicUuid = chara;
		this.writeMode = writeMode;
		this.cmdCode = cmdCode;
		this.responseType=responseType;
		int startIndex;
		int endIndex;
		String hex = HexConverter.toHexString(content);
		// collect the expected hex chunks of the outgoing packet
		for(startIndex = 0;startIndex < hex.length();startIndex = endIndex)
		{
			// Takes up to forty characters, fewer for the tail. For example, 45 bytes make 90 hex
			// characters, giving end indexes 40, 80 and 90, so three chunks of 40, 40 and 10
			// characters.
			endIndex = Math.min(chunkSize * 2,hex.length() - startIndex) + startIndex;
			chunks.add(hex.substring(startIndex,endIndex));
		}

	}
	 // returns true once every expected chunk has been received
	 public boolean receiveFragment(byte[] result)
	    {
	        String hex = HexConverter.toHexString(result);
	        receivedChunks.add(hex);
	        // Nothing is compared until as many fragments as chunks have arrived; before that
	        // every call returns false.
	        if(receivedChunks.size() == chunks.size())
	        {
	        	// Works on a copy and removes one matching entry per expected chunk. Order does
	        	// not matter, but a repeated chunk must arrive as many times as it was sent.
	        	List leftContents = new ArrayList(receivedChunks);
	            boolean flag = true;
	            for(Iterator iterator = chunks.iterator(); iterator.hasNext();)
	            {
	                String chunkContent = (String)iterator.next();
	                Iterator iterator2 = leftContents.iterator();
	                do
	                {
	                    if(!iterator2.hasNext())
	                        break;
	                    String leftContent = (String)iterator2.next();
	                    if(!chunkContent.equals(leftContent))
	                        continue;
	                    leftContents.remove(leftContent);
	                    break;
	                } while(true);
	            }

	            // Any fragment left over means some expected chunk had no match.
	            if(leftContents.size() != 0)
	                flag = false;
	            // On success the buffer is emptied for the next round. On failure only the oldest
	            // fragment is dropped, so the next call compares a window shifted by one.
	            if(flag)
	            	receivedChunks.clear();
	            else
	            	receivedChunks.remove(0);
	            return flag;
	        } else
	        {
	            return false;
	        }
	    }
	public byte[] getContent() {
		return content;
	}

	public UUID getServiceUuid() {
		return serviceUuid;
	}

	public UUID getCharacteristicUuid() {
		return characteristicUuid;
	}

	public int getWriteMode() {
		return writeMode;
	}

	public PacketProfile getCmdCode() {
		return cmdCode;
	}

	public FrameType getResponseType() {
		return responseType;
	}

	@Override
	public String toString() {
		return "A6Packet [content=" + content + ", service=" + serviceUuid
				+ ", characteristic=" + characteristicUuid + ", writeMode="
				+ writeMode + ", cmdCode=" + cmdCode + ", responseType="
				+ responseType + "]";
	}
	 
}
