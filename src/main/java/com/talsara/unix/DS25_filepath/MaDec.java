/*
 * Sends one file-decryption request over TCP and returns either the reply's five-character result
 * code or one of the E_ error codes. strMaDec turns the source and target paths into two fixed
 * MAX_PATH-byte fields and joins them into the packet data. It then drives czSocket through
 * connect, send, receive and disconnect; the other methods only build those strings or wrap the
 * socket calls. The socket and the last packet strings live in instance fields, so one instance
 * can carry only one request at a time.
 */
package com.talsara.unix.DS25_filepath;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class MaDec {
	public static final String ISUCCESS = new String("00000");
	public static final String IFAILED = new String("10000");
	public static final String INORMALFILE = new String("40007");
	public static final int iRetCodeStartIdx = 0;
	public static final int iRetCodeEndIdx = 5;
	public static final int iRetEndIdx = 5;
	final static String CURR_CHARSET = new String("KSC5601");

	private String strEncFileName = new String();
	private String strDecFileName;

	final static String     E_PARAMETER = new String("90001");
	final static String     E_CONNECT_SOCKET = new String("10001");
	final static String     E_WRITE_SOCKET = new String("10015");
	final static String     E_READ_SOCKET = new String("10016");
	final static String     E_SOCKET = new String("10014");
	final static String E_PACKET = new String("10017");

	private String strPacketData = new String();
	private String strReceivedPacketData = new String();
	
	/**
	 * This one ClientProgram is reused by every call; its connection() closes any socket still
	 * open from an earlier call before it opens a new one.
	 */
	ClientProgram czSocket = new ClientProgram();

	final static int WebDec_FileDecryptReq_Sig = 3585;
	final static int WebDec_FileDecryptRep_Sig = 11777;
	final static int MAX_DATA_SIZE = 2044;
	final static int PACKET_SIZE = 2048;
	final static int MAX_PATH = 512;
	
	//strMaDec
	public String strMaDec(String EncFileName, String DecFileName, String SAIP, int SAPort) {
		strEncFileName = new String(EncFileName);
		strDecFileName = new String(DecFileName);

		strPacketData = new String();

		// Each path becomes a 512-byte block of its KSC5601 bytes followed by zero bytes, so the
		// data is two fixed fields, source first and target second; strConcatChar only appends
		// here.
		strPacketData = strConcatChar(strPacketData, strByteRightTrim(strEncFileName, MAX_PATH), MAX_PATH);
		strPacketData = strConcatChar(strPacketData, strByteRightTrim(strDecFileName, MAX_PATH), MAX_PATH);

		if (false == server_connection(SAIP, SAPort)) {
			return E_CONNECT_SOCKET;
		}
		if (false == czSocket.sendPacket(WebDec_FileDecryptReq_Sig, strPacketData)) {
			server_disconnection();
			return E_WRITE_SOCKET;
		}
		
		int[] sigid = new int[1];
		// The reply is read before its signature is checked, and its first five bytes, decoded
		// with the platform charset, are what a matching reply returns.
		strReceivedPacketData = new String(czSocket.receivePacket(sigid), 0, iRetEndIdx);
		
		if (sigid[0] != WebDec_FileDecryptRep_Sig) {
			server_disconnection();
			return E_PACKET;
		}
		
		// Even after a matching reply, a failure while closing the streams returns E_SOCKET
		// instead of the result code.
		if (false == server_disconnection()) {
			return E_SOCKET;
		}
		
		return strReceivedPacketData;
	}

	//strByteRightTrim
	String strByteRightTrim(String strInput, int iOutLen) {

		ByteBuffer bOutValue = null;
		
		String strValue2 = new String();
		// bOutValue is fixed at iOutLen bytes; a path whose encoded form is longer than that is cut
		// to its first iOutLen bytes.
		bOutValue = ByteBuffer.allocate(iOutLen);
		bOutValue.clear();

		try {
			byte[] pbtInput = strInput.getBytes(CURR_CHARSET);
			bOutValue.put(pbtInput, 0, Math.min(pbtInput.length, iOutLen));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// flip does not shorten what array() returns, so the whole iOutLen-byte backing array is
		// decoded; with iOutLen 512, the 4-byte path /a/b comes back as those four characters
		// followed by 508 zero characters.
		bOutValue.flip();

		try {
			strValue2 = new String(bOutValue.array(), CURR_CHARSET);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return strValue2;
	}
	
	//strConcatCharRow
	String strConcatCharRow(String strValue, char strLen[], int ilen) {
		StringBuffer strTestBuffer = new StringBuffer();

		strTestBuffer.append(strLen, 0, ilen);
		return strValue + strTestBuffer.toString();
	}

	//vToChar
	void vToChar(int iValue, char sReturn[], int iReturnLen) {
		// Writes iValue's decimal digits into sReturn and fills the rest up to iReturnLen with
		// sValue; for example, 42 with length 5 gives "42   ". sReturn must hold at least
		// iReturnLen characters and at least as many as there are digits.
		char sValue = '0';

		Integer it = new Integer(iValue);
		String strTmp1 = new String(it.toString());
		String strTmpbuff = new String(" ");

		BufferedReader br = null;

		try {
			ByteArrayInputStream bi = new ByteArrayInputStream(strTmpbuff.getBytes());
			InputStreamReader ir = new InputStreamReader(bi, "UTF8");
			br = new BufferedReader(ir);
			// sValue becomes the space read back from strTmpbuff; it keeps '0' only if that read
			// throws.
			sValue = (char)br.read();
		} catch (Exception e) {
		}

		int iTmpLen = 0;
		for(int i=0; i<strTmp1.length(); i++){
			sReturn[i] = strTmp1.charAt(i);
			if (sReturn[i] == '\0') sReturn[i] = sValue;
		}
		iTmpLen = strTmp1.length();
		for (; iTmpLen < iReturnLen; ++iTmpLen)
			sReturn[iTmpLen] = sValue;
	}

	//strConcatChar
	String strConcatChar(String strValue, int iLen, int ilen) {
		char sCharBuffer[] = new char[ilen];

		vToChar(iLen, sCharBuffer, ilen);
		return strConcatCharRow(strValue, sCharBuffer, ilen);
	}

	//strRightTrim
	String strRightTrim(String strInput, int iOutLen) {
		// Expects one character per byte, as from an 8859_1 view of KSC5601 bytes. It keeps the
		// first iOutLen characters, pads with '\0' to iOutLen, and decodes those bytes as KSC5601
		// to get the text back with trailing zero characters.
		StringBuffer strInValue = new StringBuffer();
		String strValue = new String();

		int iInValueLen = (strInput.length() > iOutLen) ? iOutLen : strInput.length();
		strInValue.setLength(iOutLen);

		for (int i = 0; i < iInValueLen; i++)
			strInValue.setCharAt(i, strInput.charAt(i));
		
		try {
			strValue = new String(strInValue.toString().getBytes("8859_1"), "KSC5601");
		} catch (UnsupportedEncodingException e) {
		}

		return strValue;
	}
	
	//strConcatChar
	String strConcatChar(String strValue, String strLen, int ilen) {
		// ilen is not read here; the whole of strLen is appended, so the field width comes from
		// the trim helper that built strLen.
		StringBuffer strTestBuffer = new StringBuffer();
		int stLength = strLen.length();

		strTestBuffer.setLength(stLength);
		for (int i = 0; i < stLength; i++)
			strTestBuffer.setCharAt(i, strLen.charAt(i));
		return strValue + strTestBuffer.toString();
	}
	
	//server_connection
	boolean server_connection(String IP, int port) {
		// connection() either returns true or throws, so only an IOException marks a failure here.
		try {
			czSocket.connection(IP, port);
		} catch (IOException e) {
			server_disconnection();
			return false;
		}
		
		return true;
	}
	
	//server_disconnection
	boolean server_disconnection() {
		boolean bRet = czSocket.disconnection();
		if (!bRet) return false;
		return true;
	}
}
