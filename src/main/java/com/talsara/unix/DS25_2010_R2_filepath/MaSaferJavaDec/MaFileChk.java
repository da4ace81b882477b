/*
 * Queries a server about one file over a ClientProgram socket and turns the reply into a return
 * code plus attribute values. Each of the five public query methods encodes the file name into a
 * 512-byte NUL-padded field, connects, and sends the field under its own request tag. It then
 * reads one reply, parses it with strGetValues, checks the reply tag and disconnects, returning
 * either the parsed text or a five-character error code. Parsing stores the user ID, creator,
 * exchange policy, security level and document grade in fields that the strGet getters read later,
 * so each getter reflects the most recent reply that carried its key.
 */
package com.talsara.unix.DS25_2010_R2_filepath.MaSaferJavaDec;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;

public class MaFileChk {

	/**
	 * Five-character codes, the same width as the return code that strGetValues copies from the
	 * front of a reply.
	 */
	public static final String ISUCCESS = new String("00000");
	public static final String IFAILED = new String("10000");
	public static final String INORMALFILE = new String("40007");

	/**
	 * Reply layout: characters 0 up to 5 (end exclusive) hold the return code, and every reply is
	 * cut to 1029 characters, which is that code plus 1024 characters of key=value text.
	 */
	public static final int iRetCodeStartIdx = 0;
	public static final int iRetCodeEndIdx = 5;
	public static final int iRetEndIdx = 1029;


	private String strFileName = new String();
	
	// Client Interface Error code
	static final String E_PARAMETER = new String("90001");
	/**
	 * A query method returns one of these in place of a parsed reply when connecting, sending, the
	 * tag check or disconnecting fails.
	 */
	static final String E_CONNECT_SOCKET = new String("10001");
	static final String E_WRITE_SOCKET = new String("10015");
	static final String E_READ_SOCKET = new String("10016");
	static final String E_SOCKET = new String("10014");
	static final String E_PACKET = new String("10017");

	// Packet
	private String strPacketData;
	/**
	 * These hold the last request and the last 1029-character reply; every query method overwrites
	 * both, so they are shared by all calls on one instance.
	 */
	private String strReceivedPacketData;

	/**
	 * Of these, strGetValues assigns only strUserID, strCreateBy, strExchangePolicy,
	 * strSecurityLevel and strDocGrade, and only when the reply carries the matching key, so a
	 * value stays from an earlier reply until a later reply carries the same key.
	 */
	private String strUserID = new String();
	private String strUserName = new String();
	private String strCompanyID = new String();
	private String strGroupID = new String();
	private String strGroupName = new String();
	private String strPositionID = new String();
	private String strGrade = new String();
	private String strCreateBy = new String();
	private String strExchangePolicy = new String();
	private String strSecurityLevel = new String();
	private String strDocGrade = new String();

	/****************************************************
	 *               Socket Object                      *
	 ****************************************************/
	ClientProgram czSocket;

	/****************************************************
	 *       Communication Tag Define                   *
	 ****************************************************/
	static final int FileCheck_Req_Sig = 0x900;
	/**
	 * Each reply tag is its request tag plus 0x2000, e.g. 0x900 pairs with 0x2900; a query accepts
	 * only the reply tag paired with its own request tag and returns E_PACKET otherwise.
	 */
	static final int FileCheck_Rep_Sig = 0x2900;

	static final int FileCheck_CreateBy_Req_Sig = 0x910;
	static final int FileCheck_CreateBy_Rep_Sig = 0x2910;
	static final int FileCheck_ExchangPolicy_Req_Sig = 0x920;
	static final int FileCheck_ExchangPolicy_Rep_Sig = 0x2920;
	static final int FileCheck_UserID_Req_Sig = 0x930;
	static final int FileCheck_UserID_Rep_Sig = 0x2930;
	static final int FileCheck_SecurityLevel_Req_Sig = 0x940;
	static final int FileCheck_SecurityLevel_Rep_Sig = 0x2940;
	static final int FileCheck_DocGrade_Req_Sig = 0x950;
	static final int FileCheck_DocGrade_Rep_Sig = 0x2950;
	
	static final int MAX_DATA_SIZE = 2044;
	static final int PACKET_SIZE = 2048;
	static final int MAX_PATH = 512;

	/**
	 * One ClientProgram is made here and reused for every connect, send, receive and disconnect
	 * this instance performs.
	 */
	public MaFileChk() {
		strPacketData = new String();
		strReceivedPacketData = new String();

		czSocket = new ClientProgram();
	}

	/**
	 * Sends the file-check request (tag 0x900) for strFileName to strServerIP:nPortNo and returns
	 * the return code followed by the values parsed from the reply, or an E_ code if a socket step
	 * or the reply tag check fails.
	 */
	public String strMaFileChk(String strFileName, String strServerIP,
			int nPortNo) {

		this.strFileName = new String(strFileName);
		String strServerIP_USEUC2KS5601 = new String();
		String strFileName_USEUC2KS5601 = new String();
		
		try {
			// Encoding to KSC5601 bytes and decoding as ISO-8859-1 gives one char per byte, so
			// later lengths count bytes: a Hangul syllable becomes two chars. If the charset is
			// missing, the encoded name stays empty.
			strFileName_USEUC2KS5601 = new String(strFileName.getBytes("KSC5601"), "8859_1");
			strServerIP_USEUC2KS5601 = new String(strServerIP.getBytes("KSC5601"), "8859_1");
		} catch (UnsupportedEncodingException e1) {
	
		}
				
		// The request body is the encoded name cut or NUL-padded to 512 bytes by strRightTrim and
		// decoded back to KSC5601 text; strConcatChar then appends it to the empty packet.
		strPacketData = new String();

		// Creating the Request Packet Data - START
		// =============================================================================
		strPacketData = strConcatChar(strPacketData, strRightTrim(strFileName_USEUC2KS5601,
				MAX_PATH), MAX_PATH);

		// Server Connection Check - START
		// ===================================================================
		if (!server_connection(strServerIP, nPortNo))
			return E_CONNECT_SOCKET;
		// Server Connection Check - END
		// ====================================================================

		// Query Request - START
		// ==================================================================
		if (!czSocket.sendPacket(FileCheck_Req_Sig, strPacketData)) {
			// The connection is open at this point, so it is closed before the error code is
			// returned; a failed connect is closed inside server_connection instead.
			server_disconnection();
			return E_WRITE_SOCKET;
		}

		int[] pnSigid = new int[1];
		// The reply is cut to its first iRetEndIdx (1029) bytes; receivePacket always returns the
		// 4092 data bytes (zero-filled with tag 0 when the read fails, which E_PACKET answers
		// below); pnSigid receives the reply tag.
		strReceivedPacketData = new String(czSocket.receivePacket(
				pnSigid), 0, iRetEndIdx);

		// Parsing runs before the tag check, so the getter fields are already updated even when
		// this call then returns E_PACKET.
		String strRet = new String(strGetValues(strReceivedPacketData));
		if (pnSigid[0] != FileCheck_Rep_Sig) {
			server_disconnection();
			return E_PACKET;
		}
		
		// Server Disconnection - START
		// ========================================================
		if (!server_disconnection())
			return E_SOCKET;
		// Server Disconnection - END
		// =========================================================

		return strRet;
	}

	/**
	 * Same flow as strMaFileChk, with request tag 0x940 and reply tag 0x2940.
	 */
	public String getSecurityLevel(String strFileName, String strServerIP,
			int nPortNo) {

		this.strFileName = new String(strFileName);
		String strServerIP_USEUC2KS5601 = new String();
		String strFileName_USEUC2KS5601 = new String();
		
		try {
			strFileName_USEUC2KS5601 = new String(strFileName.getBytes("KSC5601"), "8859_1");
			strServerIP_USEUC2KS5601 = new String(strServerIP.getBytes("KSC5601"), "8859_1");
		} catch (UnsupportedEncodingException e1) {
	
		}

		strPacketData = new String();

		strPacketData = strConcatChar(strPacketData, strRightTrim(strFileName_USEUC2KS5601,
				MAX_PATH), MAX_PATH);

		// Server Connection Check - START
		// ===================================================================
		if (!server_connection(strServerIP, nPortNo))
			return E_CONNECT_SOCKET;
		// Server Connection Check - END
		// ====================================================================

		// Query Request - START
		// ==================================================================
		if (!czSocket.sendPacket(FileCheck_SecurityLevel_Req_Sig,
				strPacketData)) {
			server_disconnection();
			return E_WRITE_SOCKET;
		}

		int[] pnSigid = new int[1];
		strReceivedPacketData = new String(czSocket.receivePacket(
				pnSigid), 0, iRetEndIdx);

		String strRet = new String(strGetValues(strReceivedPacketData));
		if (pnSigid[0] != FileCheck_SecurityLevel_Rep_Sig) {
			server_disconnection();
			return E_PACKET;
		}

		// Server Disconnection - START
		// ========================================================
		if (!server_disconnection())
			return E_SOCKET;
		// Server Disconnection - END
		// =========================================================

		return strRet;
	}

	/**
	 * Same flow as strMaFileChk, with request tag 0x920 and reply tag 0x2920.
	 */
	public String getExchangePolicy(String strFileName, String strServerIP,
			int nPortNo) {

		this.strFileName = new String(strFileName);
		String strServerIP_USEUC2KS5601 = new String();
		String strFileName_USEUC2KS5601 = new String();
		
		try {
			strFileName_USEUC2KS5601 = new String(strFileName.getBytes("KSC5601"), "8859_1");
			strServerIP_USEUC2KS5601 = new String(strServerIP.getBytes("KSC5601"), "8859_1");
		} catch (UnsupportedEncodingException e1) {
		}
		
		strPacketData = new String();
		
		strPacketData = strConcatChar(strPacketData, strRightTrim(strFileName_USEUC2KS5601,
				MAX_PATH), MAX_PATH);

		// Server Connection Check - START
		// ===================================================================
		if (!server_connection(strServerIP, nPortNo))
			return E_CONNECT_SOCKET;
		// Server Connection Check - END
		// ====================================================================

		// Query Request - START
		// ==================================================================
		if (!czSocket.sendPacket(FileCheck_ExchangPolicy_Req_Sig, strPacketData)) {
			server_disconnection();
			return E_WRITE_SOCKET;
		}

		int[] pnSigid = new int[1];
		strReceivedPacketData = new String(czSocket.receivePacket(
				pnSigid), 0, iRetEndIdx);

		String strRet = new String(strGetValues(strReceivedPacketData));
		if (pnSigid[0] != FileCheck_ExchangPolicy_Rep_Sig) {
			server_disconnection();
			return E_PACKET;
		}

		// Server Disconnection - START
		// ========================================================
		if (!server_disconnection())
			return E_SOCKET;
		// Server Disconnection - END
		// =========================================================

		return strRet;
	}

	/**
	 * Same flow as strMaFileChk, with request tag 0x950 and reply tag 0x2950.
	 */
	public String getDocGrade(String strFileName, String strServerIP,
			int nPortNo) {
		this.strFileName = new String(strFileName);
		
		String strServerIP_USEUC2KS5601 = new String();
		String strFileName_USEUC2KS5601 = new String();
		
		try {
			strFileName_USEUC2KS5601 = new String(strFileName.getBytes("KSC5601"), "8859_1");
			strServerIP_USEUC2KS5601 = new String(strServerIP.getBytes("KSC5601"), "8859_1");
		} catch (UnsupportedEncodingException e1) {
	
		}
		

		strPacketData = new String();

		strPacketData = strConcatChar(strPacketData, strRightTrim(strFileName_USEUC2KS5601,
				MAX_PATH), MAX_PATH);

		// Server Connection Check - START
		// ===================================================================
		if (!server_connection(strServerIP, nPortNo))
			return E_CONNECT_SOCKET;
		// Server Connection Check - END
		// ====================================================================

		// Query Request - START
		// ==================================================================
		if (!czSocket.sendPacket(FileCheck_DocGrade_Req_Sig, strPacketData)) {
			server_disconnection();
			return E_WRITE_SOCKET;
		}

		int[] pnSigid = new int[1];
		strReceivedPacketData = new String(czSocket.receivePacket(
				pnSigid), 0, iRetEndIdx);

		String strRet = new String(strGetValues(strReceivedPacketData));
		if (pnSigid[0] != FileCheck_DocGrade_Rep_Sig) {
			server_disconnection();
			return E_PACKET;
		}

		// Server Disconnection - START
		// ========================================================
		if (!server_disconnection())
			return E_SOCKET;
		// Server Disconnection - END
		// =========================================================

		return strRet;
	}

	/**
	 * Same flow as strMaFileChk, with the user-id tags.
	 */
	public String getUserID(String strFileName, String strServerIP, int nPortNo) {
		this.strFileName = new String(strFileName);
		String strServerIP_USEUC2KS5601 = new String();
		String strFileName_USEUC2KS5601 = new String();
		
		try {
			strFileName_USEUC2KS5601 = new String(strFileName.getBytes("KSC5601"), "8859_1");
			strServerIP_USEUC2KS5601 = new String(strServerIP.getBytes("KSC5601"), "8859_1");
		} catch (UnsupportedEncodingException e1) {
			
		}

		strPacketData = new String();

		strPacketData = strConcatChar(strPacketData, strRightTrim(strFileName_USEUC2KS5601,
				MAX_PATH), MAX_PATH);

		// Server Connection Check - START
		// ===================================================================
		if (!server_connection(strServerIP, nPortNo))
			return E_CONNECT_SOCKET;
		// Server Connection Check - END
		// ====================================================================

		// Query Request - START
		// ==================================================================
		if (!czSocket.sendPacket(FileCheck_UserID_Req_Sig, strPacketData)) {
			server_disconnection();
			return E_WRITE_SOCKET;
		}

		int[] pnSigid = new int[1];
		strReceivedPacketData = new String(czSocket.receivePacket(
				pnSigid), 0, iRetEndIdx);

		String strRet = new String(strGetValues(strReceivedPacketData));
		if (pnSigid[0] != FileCheck_UserID_Rep_Sig) {
			server_disconnection();
			return E_PACKET;
		}

		// Server Disconnection - START
		// ========================================================
		if (!server_disconnection())
			return E_SOCKET;
		// Server Disconnection - END
		// =========================================================

		return strRet;
	}

	/**
	 * Splits a reply into its return code and the values of known keys, stores each value in its
	 * field, and returns the code followed by all values joined with no separator. Example:
	 * "00000szUserID=kim&&szDocGrade=2" yields "00000kim2" and sets strUserID to "kim" and
	 * strDocGrade to "2". Tokens with no known key are skipped. The reply must be at least five
	 * characters long, which the 1029-character replies of the query methods are.
	 */
	String strGetValues(String strRetData) {

		int nStartIndex = 0;
		StringBuffer strTmpBuff = new StringBuffer();

		String strRetUserID = new String();
		String strRetCreateBy = new String();
		String strRetExchangePolicy = new String();
		String strRetSecurityLevel = new String();
		String strRetDocGrade = new String();
		
		
		String currentUserID = new String("szUserID=");
		String currentCreateBy = new String("szCreateBy=");
		String currentExchangePolicy = new String("szExchangePolicy=");
		String currentSecurityLevel = new String("szSecurityLevel=");
		String currentDocGrade = new String("szDocGrade=");

		int nEndIndex = -1;

		// Characters 0 to 4 are the return code and always lead the result, so a reply with no
		// known key returns just that code, e.g. "00000".
		String strTmp = new String(strRetData.substring(0, 5));

		// trim drops leading and trailing chars up to U+0020, which removes any NUL or space
		// padding after the last value.
		String strUserInfo = new String(strRetData.substring(5, strRetData
				.length())).trim();
		strTmpBuff.append(strTmp);
		// The delimiter argument is a set of characters, so any run of '&' splits tokens, a single
		// '&' included; a value that itself holds '&' is cut at that point.
		StringTokenizer st = new StringTokenizer(strUserInfo, "&&");
		String tmpToken = new String();

		while (st.hasMoreTokens()) {
			tmpToken = st.nextToken("&&");
			// A key matches only at the very start of a
			// token, and values are appended in the order the tokens arrive. A key that repeats
			// overwrites its field and appends its value again.
			if (tmpToken.indexOf(currentUserID) == 0)// 사용자 아이디
			{

				// The value is everything after the key up to the end of the token, e.g.
				// "szUserID=kim" gives "kim"; an empty value appends nothing to the result.
				nStartIndex = currentUserID.length();
				nEndIndex = tmpToken.length();

				strRetUserID = new String(tmpToken.substring(nStartIndex,
						nEndIndex));
				strUserID = strRetUserID;
				strTmpBuff.append(strRetUserID);
				
			} else if (tmpToken.indexOf(currentCreateBy) == 0) {

				nStartIndex = currentCreateBy.length();
				nEndIndex = tmpToken.length();

				strRetCreateBy = new String(tmpToken.substring(nStartIndex,
						nEndIndex));
				strCreateBy = strRetCreateBy;
				strTmpBuff.append(strRetCreateBy);
				
			} else if (tmpToken.indexOf(currentExchangePolicy) == 0) {

				nStartIndex = currentExchangePolicy.length();
				nEndIndex = tmpToken.length();

				strRetExchangePolicy = new String(tmpToken.substring(
						nStartIndex, nEndIndex));
				strExchangePolicy = strRetExchangePolicy;
				strTmpBuff.append(strRetExchangePolicy);
				
			} else if (tmpToken.indexOf(currentSecurityLevel) == 0) {

				nStartIndex = currentSecurityLevel.length();
				nEndIndex = tmpToken.length();

				strRetSecurityLevel = new String(tmpToken.substring(
						nStartIndex, nEndIndex));
				strSecurityLevel = strRetSecurityLevel;
				strTmpBuff.append(strRetSecurityLevel);
				
			} else if (tmpToken.indexOf(currentDocGrade) == 0) {

				nStartIndex = currentDocGrade.length();
				nEndIndex = tmpToken.length();

				strRetDocGrade = new String(tmpToken.substring(nStartIndex,
						nEndIndex));
				strDocGrade = strRetDocGrade;
				strTmpBuff.append(strRetDocGrade);
				
			}
		}

		return new String(strTmpBuff.toString());
	}

	/**
	 * Returns the szUserID value from the most recent parsed reply that had one, or an empty
	 * string before any such reply.
	 */
	public String strGetUserID() {
		return strUserID;
	}

	public String strGetUserName() {
		return strUserName;
	}

	public String strGetCompanyID() {
		return strCompanyID;
	}

	public String strGetGroupID() {
		return strGroupID;
	}

	public String strGetGroupName() {
		return strGroupName;
	}

	public String strGetPositionID() {
		return strPositionID;
	}

	public String strGetGrade() {
		return strGrade;
	}

	/**
	 * Like strGetUserID, but for szCreateBy; the next three getters follow the same rule for
	 * szExchangePolicy, szSecurityLevel and szDocGrade.
	 */
	public String strGetCreateBy() {
		return strCreateBy;
	}

	public String strGetExchangePolicy() {
		return strExchangePolicy;
	}

	public String strGetSecurityLevel() {
		return strSecurityLevel;
	}

	public String strGetDocGrade() {
		return strDocGrade;
	}

	/**
	 * Appends the first len chars of pack to ptr; len must not exceed pack.length.
	 */
	String strConcatCharRow(String ptr, char pack[], int len) {

		StringBuffer _temp = new StringBuffer();
		_temp.append(pack, 0, len);

		return ptr + _temp.toString();
	}

	/**
	 * Writes the decimal digits of val into pack from index 0 and fills the rest up to index c
	 * with the pad char, e.g. val 42 and c 5 give "42   ". pack must hold at least c chars and at
	 * least the digit count, sign included, or an ArrayIndexOutOfBoundsException is thrown.
	 */
	void vToChar(int val, char pack[], int c) {

		int i = 0;
		char cNullChar = '0';
		Integer _int = new Integer(val);
		String _value = new String(_int.toString());

		
		String strNullChar = new String(" ");

		ByteArrayInputStream _stream = null;
		InputStreamReader _reader = null;
		BufferedReader _in = null;
		try {
			// The pad char comes from a single space encoded with the platform charset and read
			// back as UTF-8, which yields ' ' on ASCII-compatible platforms; if the read throws,
			// the pad stays '0'.
			_stream = new ByteArrayInputStream(strNullChar.getBytes());
			_reader = new InputStreamReader(_stream, "UTF8");
			_in = new BufferedReader(_reader);

			cNullChar = (char) _in.read();
		}

		catch (Exception e) {
		}

		for (i = 0; i < _value.length(); i++) {
			pack[i] = _value.charAt(i);
			if (pack[i] == 0)
				pack[i] = cNullChar;
		}

		for (int j = _value.length(); j < c; j++) {
			pack[j] = cNullChar;
		}

		return;
	}

	/**
	 * Appends val as a c-character decimal field padded as vToChar does, so c must be at least the
	 * digit count of val.
	 */
	String strConcatChar(String ptr, int value, int c) {
		char pack[] = new char[c];

		vToChar(value, pack, c);

		return strConcatCharRow(ptr, pack, c);
	}

	/**
	 * Copies at most l chars of in into a buffer of exactly l chars, then turns those ISO-8859-1
	 * chars back into bytes and decodes them as KSC5601. With a name encoded as in the query
	 * methods, l counts bytes: "가.txt" is 6 bytes, so the buffer holds those 6 and 506 NULs, and
	 * decoding gives "가.txt" (5 chars) plus 506 NULs. If KSC5601 is unavailable, the method
	 * returns an empty string.
	 */
	String strRightTrim(String in, int l) {
		StringBuffer out = new StringBuffer();
		int i;
		String strTrans = new String();
		String strFinal = new String();
		int length;
		if (in.length() > l)
			length = l;
		else
			length = in.length();

		out.setLength(l);

		for (i = 0; i < length; i++) {
			out.setCharAt(i, in.charAt(i));
		}

		
		strTrans = out.toString();
		try {
			strFinal = new String(strTrans.getBytes("8859_1"), "KSC5601");
		} catch (UnsupportedEncodingException e) {
		}

		return strFinal;
	}

	/**
	 * Returns ptr followed by a char-for-char copy of all of in; the 512-byte bound on the request
	 * body comes from strRightTrim before this call.
	 */
	String strConcatChar(String ptr, String in, int len) {

		StringBuffer out = new StringBuffer();
		int length;
		length = in.length();
		out.setLength(length);

		for (int i = 0; i < length; i++) {
			out.setCharAt(i, in.charAt(i));
		}

		return ptr + out.toString();
	}

	// Connect To Server
	boolean server_connection(String ip, int port) {

		try {
			// An IOException from opening the connection is turned into false after
			// server_disconnection, so the caller gets E_CONNECT_SOCKET instead of the exception.
			czSocket.connection(ip, port);
		} catch (IOException ex) {
			server_disconnection();
			return false;
		}

		return true;
	}

	// server disconnect
	boolean server_disconnection() {
		// Reports the result of ClientProgram.disconnection; the query methods map false to
		// E_SOCKET after a completed exchange and ignore the result on their error paths.
		if (czSocket.disconnection()) {
			return true;
		} else {
			return false;
		}
	}

}
