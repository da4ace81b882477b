package com.talsara.unix.DS25_filepath;

import java.nio.charset.Charset;

/**
 * Frames the 4096-byte packets: the signature id as a 4-byte big-endian int at bytes 0-3, then
 * 4092 data bytes, NUL-filled after the body.
 */
public class PacketDefine {
	/**
	 * The whole packet is always this size; the body gets 4096 - 4 = 4092 bytes.
	 */
	public static final int PACKET_SIZE = 4096;
	public static final int HEADER_SIZE = 4;
	// 필드 폭을 세는 문자셋
	public static final Charset CURR_CHARSET = Charset.forName("KSC5601");

	// 데이터를 KSC5601로 인코딩하여 패킷을 만든다
	public static byte[] makePacket(int sigid, String data) {
		byte[] pbtData = data.getBytes(CURR_CHARSET);
		// The full encoded length is passed, so the body is cut only at 4092 bytes.
		return makeDecPacket(sigid, data, pbtData.length, null, 0);
	}

	// 데이터 dataLen 바이트 뒤에 extra를 extraLen 바이트 붙인 패킷을 만든다
	public static byte[] makeDecPacket(int sigid, String data, int dataLen, byte[] extra, int extraLen) {
		byte[] pbtPacket = new byte[PACKET_SIZE];
		byte[] pbtData = data.getBytes(CURR_CHARSET);
		// High byte first: 0x0E01 is written as 00 00 0E 01.
		pbtPacket[0] = (byte)(sigid >>> 24);
		pbtPacket[1] = (byte)(sigid >>> 16);
		pbtPacket[2] = (byte)(sigid >>> 8);
		pbtPacket[3] = (byte)sigid;
		// The body copy is cut at the smallest of dataLen, the encoded length and 4092.
		int iLen = Math.min(Math.min(dataLen, pbtData.length), PACKET_SIZE - HEADER_SIZE);
		System.arraycopy(pbtData, 0, pbtPacket, HEADER_SIZE, iLen);
		if (extra != null) {
			// extra starts at HEADER_SIZE + dataLen, not after the possibly shorter copied body,
			// so dataLen must be at most 4092 or the length goes negative and arraycopy throws.
			System.arraycopy(extra, 0, pbtPacket, HEADER_SIZE + dataLen,
					Math.min(Math.min(extraLen, extra.length), PACKET_SIZE - HEADER_SIZE - dataLen));
		}
		return pbtPacket;
	}

	// 패킷의 시그니처 ID를 읽는다
	public static int getSigid(byte[] packet) {
		// & 0xFF stops bytes of 0x80 and above from sign-extending into the higher bits.
		return ((packet[0] & 0xFF) << 24) | ((packet[1] & 0xFF) << 16)
				| ((packet[2] & 0xFF) << 8) | (packet[3] & 0xFF);
	}

	// 패킷의 데이터 부분 (4-4095 바이트)
	public static byte[] getData(byte[] packet) {
		// Always 4092 bytes, NUL fill included; callers trim the fill themselves.
		byte[] pbtData = new byte[PACKET_SIZE - HEADER_SIZE];
		System.arraycopy(packet, HEADER_SIZE, pbtData, 0, pbtData.length);
		return pbtData;
	}
}
