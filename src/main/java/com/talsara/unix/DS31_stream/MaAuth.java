/*
 * Sends the caller's text to a server in one request and returns the server's fixed-width reply,
 * or a five-digit error code. strMaAuth runs the whole exchange on czSocket: it converts and pads
 * the text, connects, sends with signature 0x0D00, reads the reply, checks for signature 0x2D00
 * and disconnects. Each failed step closes the connection and returns its own error code.
 */
package com.talsara.unix.DS31_stream;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class MaAuth {
	public static final String ISUCCESS = new String("00000");
	public static final String IFAILED = new String("10000");

	/**
	 * Offsets into the 80-char reply that strMaAuth returns: chars 0–5, 5–14, 14–47 and 47–80 are
	 * consecutive fields.
	 */
	public static final int iRetCodeStartIdx = 0;
	public static final int iRetCodeEndIdx = 5;
	public static final int iRetIdEndIdx = 14;
	public static final int iRetPwEndIdx = 47;
	public static final int iRetEncryptPwEndIdx = 80;
	public static final int iRetEndIdx = 80;

	private String strUserId;
	private String strUserPw;
	private String strEncodingData = new String();

	static final String E_PARAMETER = new String("90001");
	static final String E_CONNECT_SOCKET = new String("10001");
	static final String E_WRITE_SOCKET = new String("10015");
	static final String E_READ_SOCKET = new String("10016");
	static final String E_SOCKET = new String("10014");
	static final String E_PACKET = new String("10017");

	private String strPacketData = new String();
	private String strReceivedPacketData = new String();

	ClientProgram czSocket = new ClientProgram();

	static final int WebAuth_IdCheckReq_Sig = 0x0D00;
	static final int WebAuth_IdCheckRep_Sig = 0x2D00;

	static final int MAX_ENCODING_DATA = 1024;

	/**
	 * 아이디와 Password, 암호화된 Password를 리턴 하는 함수
	 * 
	 * @param strIpAddress
	 *            Server IP
	 * @param strSrc
	 *            아이디와 패스워드
	 * @return 아이디,패스워드,암호화된 패스워드
	 */

	public String strMaAuth(String strSrc, String strIpAddress, int iPort) {
		strEncodingData = new String(strSrc);
		String strCpyEncodingData = new String();
		String strCpyIpAddress = new String();

		try
		{
			// Encoding to KSC5601 and decoding as ISO-8859-1 gives one char per byte, so later
			// length limits count bytes. An unsupported charset is swallowed and the copy stays
			// empty.
			strCpyEncodingData = new String(strEncodingData.getBytes(("KSC5601")), "8859_1");
			strCpyIpAddress = new String(strIpAddress.getBytes(("KSC5601")), "8859_1");
		} catch (UnsupportedEncodingException e) {}


		strPacketData = new String();
		// The text is cut to 1024 byte-chars, padded with NULs to exactly 1024 and decoded back as
		// KSC5601. For example, "ab" becomes "ab" followed by 1022 NULs.
		strPacketData = strConcatChar(strPacketData, strRightTrim(strCpyEncodingData, MAX_ENCODING_DATA), MAX_ENCODING_DATA);

		if (!server_connection(strIpAddress, iPort)) // 접속에 실패한 경우
		{
			return E_CONNECT_SOCKET;
		}

		if (!czSocket.sendPacket(WebAuth_IdCheckReq_Sig, strPacketData))
		{
			server_disconnection();
			return E_WRITE_SOCKET;
		}

		int[] pnSigid = new int[1];

		// Only the first iRetEndIdx (80) bytes of the received buffer are kept, decoded with the
		// platform default charset.
		strReceivedPacketData = new String(czSocket.receivePacket(pnSigid), 0, iRetEndIdx);

		// A wrong signature discards the reply, and the result of the disconnect is ignored.
		if (pnSigid[0] != WebAuth_IdCheckRep_Sig)
		{
			server_disconnection();
			return E_PACKET;
		}

		if (!server_disconnection())
		{
			return E_SOCKET;
		}

		return strReceivedPacketData;
	}


	String strConcatCharRow(String str, char[] strTemp, int iLength){

		StringBuffer sbBuff = new StringBuffer();
		sbBuff.append(strTemp, 0, iLength);

		str += sbBuff.toString();
		return str;
	}

	/**
	 * Writes num's decimal digits, then fills up to iLength with a pad char read from " "
	 * (normally a space, or '0' if the read throws). For example, 42 with length 5 gives "42   ".
	 * More digits than iLength throws ArrayIndexOutOfBoundsException.
	 */
	void vToChar(int num, char[] strArr, int iLength) {
		char cTemp = '0';

		String strSrc;
		String strIsoTemp;

		Integer iValue = new Integer(num);
		strSrc = new String(iValue.toString());

		strIsoTemp = new String(" ");

		ByteArrayInputStream bis = null;

		try
		{
			bis = new ByteArrayInputStream(strIsoTemp.getBytes());

		}
		catch (Exception e1) {}

		InputStreamReader in = null;
		try
		{
			in = new InputStreamReader(bis, "UTF8");
		}
		catch (Exception e1) {}


		BufferedReader sa = new BufferedReader(in);
		try
		{
			cTemp = (char) sa.read();
		}
		catch (Exception e) {}

		for (int i = 0; i < strSrc.length(); i++)
		{
			strArr[i] = strSrc.charAt(i);

			if (strArr[i] == 0x00) strArr[i] = cTemp;
		}
		for (int j = strSrc.length(); j < iLength; j++)
			strArr[j] = cTemp;
	}

	String strConcatChar(String str, int n, int iLength) {
		char[] vTemp = new char[iLength];
		vToChar(n, vTemp, iLength);

		return strConcatCharRow((str), vTemp, iLength);
	}

	String strRightTrim(String str, int a) {

		int i = 0;
		int max = 0;
		StringBuffer sbBuff = new StringBuffer();
		String strTemp = new String();
		String strNew = new String();

		if (str.length() > a) max = a;
		else max = str.length();

		sbBuff.setLength(a);

		for (i = 0; i < max; i++)
			sbBuff.setCharAt(i, str.charAt(i));
		strTemp = sbBuff.toString();

		try
		{
			strNew = new String(strTemp.getBytes("8859_1"), ("KSC5601"));
		} catch (UnsupportedEncodingException e) {}

		return strNew;
	}

	/**
	 * Appends strData to str unchanged; the argument a does not bound the copy.
	 */
	String strConcatChar(String str, String strData, int a) {
		String strProcData = strData;

		StringBuffer sbBuff = new StringBuffer();

		int i = 0;
		int length = strProcData.length();

		sbBuff.setLength(length);

		for (i = 0; i < length; i++)
		{
			sbBuff.setCharAt(i, strProcData.charAt(i));
		}

		return (str + sbBuff.toString());
	}

	/**
	 * The result is false only when bConnection throws IOException, and the connection is closed
	 * before returning.
	 */
	boolean server_connection(String strIpAddress, int iPort) {
		try
		{
			czSocket.bConnection(strIpAddress, iPort);
			return true;
		}
		catch (IOException e)
		{
			server_disconnection();
			return false;
		}
	}

	boolean server_disconnection() {
		if (czSocket.bDisConnection())
		{
			return true;
		}
		else
			return false;
	}
}
