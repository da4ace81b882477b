/*
 * Asks a server to check a file name and returns the five-char result code from the reply, or a
 * five-digit error code. strMaFileChk pads the name to a 512-char field, connects czSocket, sends
 * it with signature 0x0900 and decodes the first 1029 bytes of the reply. It then passes them to
 * strGetValues, which stores the user, company, group, position and grade values that the strGet
 * getters return. Read those getters after strMaFileChk returns. A field keeps its value from an
 * earlier call when a later reply omits its key.
 */
package com.talsara.unix.DS31_stream;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;

import com.talsara.unix.DS25_filepath.PacketDefine;

public class MaFileChk {

	public static final String ISUCCESS = new String("00000");
	public static final String IFAILED = new String("10000");
	public static final String INORMALFILE = new String("40007");

	public static final int iRetCodeStartIdx = 0;
	public static final int iRetCodeEndIdx = 5;
	public static final int iRetEndIdx = 1029;

	private String strFileName = new String();

	static final String E_PARAMETER = new String("90001");
	static final String E_CONNECT_SOCKET = new String("10001");
	static final String E_WRITE_SOCKET = new String("10015");
	static final String E_READ_SOCKET = new String("10016");
	static final String E_SOCKET = new String("10014");
	static final String E_PACKET = new String("10017");

	private String strPacketData;
	private String strReceivedPacketData;

	/**
	 * Filled only by strGetValues. Each field starts empty and is overwritten only when its key
	 * appears in a reply.
	 */
	private String strUserID = new String();
	private String strUserName = new String();
	private String strCompanyID = new String();
	private String strGroupID = new String();
	private String strGroupName = new String();
	private String strPositionID = new String();
	private String strGrade = new String();

	ClientProgram czSocket;

	static final int FileCheck_Req_Sig = 0x0900;
	static final int FileCheck_Rep_Sig = 0x2900;
	static final int MAX_DATA_SIZE = 2044;
	static final int PACKET_SIZE = 2048;
	static final int MAX_PATH = 512;

	public MaFileChk() {
		strPacketData = new String();
		strReceivedPacketData = new String();
		czSocket = new ClientProgram();
	}

	/**
	 * 파일을 서버에 체크 요청하고 결과 코드를 리턴 하는 함수.
	 * 아이디와 회사명, 그룹명 등은 strGet 함수로 조회한다.
	 * 
	 * @param strIpAddress
	 *            Server IP
	 * @param strSrc
	 *            파일명
	 * @return 결과 코드(5자리) 또는 오류 코드
	 */
	public String strMaFileChk(String strSrc, String strIpAddress, int iPort) {
		strFileName = new String(strSrc);
		String strCpyFileName = new String();
		String strCpyIpAddress = new String();
		String strReturn;

		try
		{
			// Each KSC5601 byte becomes one ISO-8859-1 char, so the 512 limit below counts bytes.
			// An unsupported charset leaves the copy empty.
			strCpyFileName = new String(strFileName.getBytes(("KSC5601")), "8859_1");
			strCpyIpAddress = new String(strIpAddress.getBytes(("KSC5601")), "8859_1");
		} catch (UnsupportedEncodingException e) {}

		strPacketData = new String();
		// The name is truncated to MAX_PATH (512) byte-chars, padded with NULs to exactly 512 and
		// decoded back as KSC5601, so the request field has a fixed width.
		strPacketData = strConcatChar(strPacketData, strRightTrim(strCpyFileName, MAX_PATH), MAX_PATH);

		if (!server_connection(strIpAddress, iPort)) // 접속에 실패한 경우
		{
			return E_CONNECT_SOCKET;
		}

		if (!czSocket.sendPacket(FileCheck_Req_Sig, strPacketData))
		{
			server_disconnection();
			return E_WRITE_SOCKET;
		}

		// A one-element holder whose slot is compared as the reply signature once receivePacket
		// returns.
		int[] pnSigid = new int[1];

		// The reply is KSC5601; its first 1029 bytes are kept (the buffer holds 4092).
		strReceivedPacketData = new String(czSocket.receivePacket(pnSigid), 0, iRetEndIdx, PacketDefine.CURR_CHARSET);

		// Parsing runs before the signature check, so the user fields are updated even when
		// E_PACKET is returned below.
		strReturn = new String(strGetValues(strReceivedPacketData));

		// A mismatched signature returns E_PACKET after closing, and the result of the close is
		// ignored.
		if (pnSigid[0] != FileCheck_Rep_Sig)
		{
			server_disconnection();
			return E_PACKET;
		}

		// If closing fails, the parsed result code is replaced by E_SOCKET.
		if (!server_disconnection())
		{
			return E_SOCKET;
		}

		return (strReturn);
	}

	// 결과 코드를 리턴하고, "키=값" 항목들을 "&&"로 나눠 사용자 정보 필드에 저장한다.
	String strGetValues(String strRetData)
	{
		String strTempData = new String();

		String strReturnData = new String();

		String strToken = new String("szUserID=");
		String strToken2 = new String("szUserName=");
		String strToken3 = new String("szCompanyID=");
		String strToken4 = new String("szGroupID=");
		String strToken5 = new String("szGroupName=");
		String strToken6 = new String("szPositionID=");
		String strToken7 = new String("szGrade=");

		// The first five chars are the result code; everything after them is the key=value list.
		strReturnData = new String(strRetData.substring(iRetCodeStartIdx, iRetCodeEndIdx));
		// trim() removes chars up to U+0020 at both ends, which includes any NUL or space padding
		// in the fixed-size reply.
		strTempData = new String(strRetData.substring(iRetCodeEndIdx, strRetData.length())).trim();

		// StringTokenizer treats "&&" as a set of delimiter chars, so any run of '&' splits, and a
		// value containing '&' is cut at that point. For example, "00000szUserID=u01&&szGrade=3"
		// returns "00000", sets strUserID to "u01" and strGrade to "3".
		StringTokenizer st = new StringTokenizer(strTempData, "&&");
		String strTemp;

		strTemp = new String();

		while (st.hasMoreTokens())
		{
			strTemp = st.nextToken("&&");

			// A key counts only at the start of a token. Tokens that match no key are ignored, and
			// a repeated key keeps its last value.
			if (strTemp.indexOf(strToken) == 0)
			{
				strUserID = new String(strTemp.substring(strToken.length(), strTemp.length()));
			}
			else if (strTemp.indexOf(strToken2) == 0)
			{
				strUserName = new String(strTemp.substring(strToken2.length(), strTemp.length()));
			}
			else if (strTemp.indexOf(strToken3) == 0)
			{
				strCompanyID = new String(strTemp.substring(strToken3.length(), strTemp.length()));
			}
			else if (strTemp.indexOf(strToken4) == 0)
			{
				strGroupID = new String(strTemp.substring(strToken4.length(), strTemp.length()));
			}
			else if (strTemp.indexOf(strToken5) == 0)
			{
				strGroupName = new String(strTemp.substring(strToken5.length(), strTemp.length()));
			}
			else if (strTemp.indexOf(strToken6) == 0)
			{
				strPositionID = new String(strTemp.substring(strToken6.length(), strTemp.length()));
			}
			else if (strTemp.indexOf(strToken7) == 0)
			{
				strGrade = new String(strTemp.substring(strToken7.length(), strTemp.length()));
			}
		}

		return (strReturnData);
	}

	public String strGetUserID() { return (strUserID); }

	public String strGetUserName() { return (strUserName); }

	public String strGetCompanyID() { return (strCompanyID); }

	public String strGetGroupID() { return (strGroupID); }

	public String strGetGroupName() { return (strGroupName); }

	public String strGetPositionID() { return (strPositionID); }

	public String strGetGrade() { return (strGrade); }

	String strConcatCharRow(String str, char[] strTemp, int iLength)
	{
		StringBuffer sbBuff = new StringBuffer();
		sbBuff.append(strTemp, 0, iLength);

		str += sbBuff.toString();
		return str;
	}

	/**
	 * Used by the int overload of strConcatChar. Writes num's digits, then fills up to iLength
	 * with a pad char decoded from " " (normally a space, or '0' if the read throws). For example,
	 * 7 with length 3 gives "7  ". More digits than iLength throws ArrayIndexOutOfBoundsException.
	 */
	void vToChar(int num, char[] strArr, int iLength)
	{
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
	 * Appends strData unchanged; the padding comes from strRightTrim, and a does not bound the
	 * copy.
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
	 * Only an IOException from bConnection counts as failure, and the socket is closed before
	 * returning false.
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

	/**
	 * Returns bDisConnection's result; strMaFileChk maps false to E_SOCKET.
	 */
	boolean server_disconnection() {
		if (czSocket.bDisConnection())
		{
			return true;
		}
		else
			return false;
	}
}
