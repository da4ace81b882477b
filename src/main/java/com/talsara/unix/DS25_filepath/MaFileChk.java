/*
 * Queries a remote service about one file and returns its result code, plus any user ID, creator
 * or exchange policy that the reply carries. Each public query converts the file name to one
 * 8859_1 character per KSC5601 byte and pads it to a single MAX_PATH field. It then connects,
 * sends its request signature, reads the reply, checks the reply signature and disconnects.
 * strMaFileChk returns the raw reply, while the three get methods pass it through strGetValues,
 * which also stores parsed values in the fields read by the strGet accessors. Those fields and the
 * socket persist on the instance, so an accessor reports the most recent parse.
 */
package com.talsara.unix.DS25_filepath;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;

public class MaFileChk {
	public static final String ISUCCESS = new String("00000");
	public static final String IFAILED = new String("10000");
	public static final String INORMALFILE = new String("40007");
	public static final int iRetCodeStartIdx = 0;
	public static final int iRetCodeEndIdx = 5;
	/**
	 * Each reply is cut to 5 code characters plus 1024 data characters; strGetValues later trims
	 * the blanks and zero characters that pad the data part.
	 */
	public static final int iRetEndIdx = 1029;

	private String strFileName = new String();
	
	final static String     E_PARAMETER = new String("90001");
	final static String     E_CONNECT_SOCKET = new String("10001");
	final static String     E_WRITE_SOCKET = new String("10015");
	final static String     E_READ_SOCKET = new String("10016");
	final static String     E_SOCKET = new String("10014");
	final static String     E_PACKET = new String("10017");

	private String strPacketData;
	private String strReceivedPacketData;

	private String strUserID = new String();
	private String strUserName = new String();
	private String strCompanyID = new String();
	private String strGroupID = new String();
	private String strGroupName = new String();
	private String strPositionID = new String();
	private String strGrade = new String();
	private String strCreateBy = new String();
	private String strExchangePolicy = new String();

	/**
	 * Created once in the constructor and reused; each query opens and closes its own connection
	 * on it.
	 */
	ClientProgram czSocket;

	/**
	 * Each reply signature is its request signature plus 8192, for example 2304 + 8192 = 10496; a
	 * reply with any other signature makes the query return E_PACKET.
	 */
	final static int FileCheck_Req_Sig = 2304;
	final static int FileCheck_Rep_Sig = 10496;
	final static int FileCheck_CreateBy_Req_Sig = 2320;
	final static int FileCheck_CreateBy_Rep_Sig = 10512;
	final static int FileCheck_ExchangPolicy_Req_Sig = 2336;
	final static int FileCheck_ExchangPolicy_Rep_Sig = 10528;
	final static int FileCheck_UserID_Req_Sig = 2352;
	final static int FileCheck_UserID_Rep_Sig = 10544;
	final static int MAX_DATA_SIZE = 2044;
	final static int PACKET_SIZE = 2048;
	final static int MAX_PATH = 512;

	//MaFileChk 
	public MaFileChk() {
		strPacketData = new String();
		strReceivedPacketData = new String();
		czSocket = new ClientProgram();
	}

	//strMaFileChk
	public String strMaFileChk(String FileName, String SAIP, int SAPort) {
		strFileName = new String(FileName);
		String strSAIP = new String();
		String strfns = new String();

		try {
			// Each KSC5601 byte becomes one 8859_1 character, so a name of n bytes has n
			// characters here and strRightTrim can cut it at MAX_PATH bytes before decoding it
			// back.
			strfns = new String(strFileName.getBytes("KSC5601"), "8859_1");
			strSAIP = new String(SAIP.getBytes("KSC5601"), "8859_1");
		} catch (UnsupportedEncodingException e){}

		strPacketData = new String();
		// The packet data is the single 512-byte name field, padded with the zero characters added
		// by strRightTrim.
		strPacketData = strConcatChar(strPacketData, strRightTrim(strfns, MAX_PATH), MAX_PATH);

		if(false == server_connection(SAIP, SAPort)) 
			return E_CONNECT_SOCKET;
		
		if(false == czSocket.sendPacket(FileCheck_Req_Sig, strPacketData)) {
			server_disconnection();
			return E_WRITE_SOCKET;
		}
		
		int[] sigid = new int[1];
		// On a matching signature, the 1029-character reply, result code first, is returned
		// without parsing.
		strReceivedPacketData = new String(czSocket.receivePacket(sigid), 0, iRetEndIdx);
		if (sigid[0] != FileCheck_Rep_Sig)
		{
			server_disconnection();
			return E_PACKET;
		}
			
		if(false == server_disconnection())
			return E_SOCKET;
		
		return strReceivedPacketData;
	}
	
	//getCreateBy
	public String getCreateBy(String FileName, String SAIP, int SAPort) {
		strFileName = new String(FileName);		
		String strSAIP = new String();
		String strfns = new String();

		try {
			strfns = new String(strFileName.getBytes("KSC5601"), "8859_1");
			strSAIP = new String(SAIP.getBytes("KSC5601"), "8859_1");
		} catch (UnsupportedEncodingException e) {}

		strPacketData = new String();
		strPacketData = strConcatChar(strPacketData, strRightTrim(strfns, MAX_PATH), MAX_PATH);
		
		if (false == server_connection(SAIP, SAPort)) return E_CONNECT_SOCKET;
		if (false == czSocket.sendPacket(FileCheck_CreateBy_Req_Sig, strPacketData)) {
			server_disconnection();
			return E_WRITE_SOCKET;
		}
		
		int[] sigid = new int[1];
		strReceivedPacketData = new String(czSocket.receivePacket(sigid), 0, iRetEndIdx);
		// Parsing runs before the signature check, so the stored fields change even when E_PACKET
		// is returned.
		String strRtn = new String(strGetValues(strReceivedPacketData));
		
		if (sigid[0] != FileCheck_CreateBy_Rep_Sig)
		{
			server_disconnection();
			return E_PACKET;
		}
		
		if (false == server_disconnection()) return E_SOCKET;
		return strRtn;
	}
	
	//getExchangePolicy
	public String getExchangePolicy(String FileName, String SAIP, int SAPort) {
		strFileName = new String(FileName);	
		String strSAIP = new String();
		String strfns = new String();

		try {
			strfns = new String(strFileName.getBytes("KSC5601"), "8859_1");
			strSAIP = new String(SAIP.getBytes("KSC5601"), "8859_1");
		} catch (UnsupportedEncodingException e){}
		
		strPacketData = new String();
		strPacketData = strConcatChar(strPacketData, strRightTrim(strfns, MAX_PATH), MAX_PATH);

		if (false == server_connection(SAIP, SAPort)) return E_CONNECT_SOCKET;
		if(false == czSocket.sendPacket(FileCheck_ExchangPolicy_Req_Sig, strPacketData)) {
			server_disconnection();
			return E_WRITE_SOCKET;
		} 

		int[] sigid = new int[1];
		strReceivedPacketData = new String(czSocket.receivePacket(sigid), 0, iRetEndIdx);
		String strRtn = new String(strGetValues(strReceivedPacketData));
		
		if (sigid[0] != FileCheck_ExchangPolicy_Rep_Sig)
		{
			server_disconnection();
			return E_PACKET;
		}
			
		if (false == server_disconnection()) return E_SOCKET;
		return strRtn;
	}

	//getUserID
	public String getUserID(String FileName, String SAIP, int SAPort) {
		strFileName = new String(FileName);	
		String strSAIP = new String();
		String strfns = new String();

		try {
			strfns = new String(strFileName.getBytes("KSC5601"), "8859_1");
			strSAIP = new String(SAIP.getBytes("KSC5601"), "8859_1");
		} catch (UnsupportedEncodingException e){}
		
		strPacketData = new String();
		strPacketData = strConcatChar(strPacketData, strRightTrim(strfns, MAX_PATH), MAX_PATH);

		if (false == server_connection(SAIP, SAPort)) return E_CONNECT_SOCKET; 
		if(false == czSocket.sendPacket(FileCheck_UserID_Req_Sig, strPacketData))
		{
			server_disconnection();
			return E_WRITE_SOCKET;
		}
		
		int[] sigid = new int[1];
		strReceivedPacketData = new String(czSocket.receivePacket(sigid), 0, iRetEndIdx);
		// strGetValues appends the value of every recognised key, not only szUserID, so the result
		// holds whichever values the reply carries after its code.
		String strRtn = new String(strGetValues(strReceivedPacketData));
		
		if (sigid[0] != FileCheck_UserID_Rep_Sig)
		{
			server_disconnection();
			return E_PACKET;
		}
			
		if (false == server_disconnection()) return E_SOCKET;
		return strRtn;
	}

	//strGetValues
	String strGetValues(String strData) {
		StringBuffer sRtnBuffer = new StringBuffer();
		String strRtnValue = new String();

		String strSZUserIDKey = new String("szUserID=");
		String strSZCreatByKey = new String("szCreateBy=");
		String strSZExchangePolicyKey = new String("szExchangePolicy=");


		// strData must have at least five characters; the first five are the result code, which
		// stays at the front of the result even when no key matches.
		String strRetType = new String(strData.substring(iRetCodeStartIdx, iRetCodeEndIdx));
		// trim() removes the zero characters and spaces that pad the data part, since it strips
		// every character up to ' '.
		strRtnValue = new String(strData.substring(iRetCodeEndIdx, strData.length())).trim();
		sRtnBuffer.append(strRetType);

		// StringTokenizer treats "&&" as a set of delimiter characters, so any run of '&'
		// separates tokens and no empty token appears; "szCreateBy=u01&&szX=1" yields
		// "szCreateBy=u01" and "szX=1".
		StringTokenizer tokens = new StringTokenizer(strRtnValue, "&&");
		String strTmpValue = new String("");

		while (tokens.hasMoreTokens())
		{
			strTmpValue = tokens.nextToken("&&");

			// Only tokens that begin with a known key count. Their values are stored and appended
			// in reply order with no separator, so code "00000" and the tokens above return
			// "00000u01" and set strCreateBy to "u01".
			if ( strTmpValue.indexOf(strSZUserIDKey) == 0 )
			{
				strUserID = new String(strTmpValue.substring(strSZUserIDKey.length(), strTmpValue.length()));
				sRtnBuffer.append(strUserID);
			} 
			else if ( strTmpValue.indexOf(strSZCreatByKey) == 0 )
			{
				strCreateBy = new String(strTmpValue.substring(strSZCreatByKey.length(), strTmpValue.length()));
				sRtnBuffer.append(strCreateBy);
			}
			else if ( strTmpValue.indexOf(strSZExchangePolicyKey) == 0 )
			{
				strExchangePolicy = new String(strTmpValue.substring(strSZExchangePolicyKey.length(), strTmpValue.length()));
				sRtnBuffer.append(strExchangePolicy);
			}
		} // while
		return sRtnBuffer.toString();
	}

	//strGetUserID  
	public String strGetUserID() { return strUserID; }

	//strGetUserName  
	public String strGetUserName() { return strUserName; }

	//strGetCompanyID  
	public String strGetCompanyID() { return strCompanyID; }

	//strGetGroupID  
	public String strGetGroupID() { return strGroupID; }

	//strGetGroupName 
	public String strGetGroupName() { return strGroupName; }

	//strGetPositionID 
	public String strGetPositionID() { return strPositionID; }

	//strGetGrade 
	public String strGetGrade() { return strGrade; }

	//strGetCreateBy 
	public String strGetCreateBy() { return strCreateBy; }

	//strGetExchangePolicy 
	public String strGetExchangePolicy() { return strExchangePolicy; }

	//strConcatCharRow 
	String strConcatCharRow(String strValue, char strLen[], int ilen) {
		StringBuffer strTestBuffer = new StringBuffer();
		strTestBuffer.append(strLen, 0, ilen);
		return strValue + strTestBuffer.toString();
	}

	//vToChar 
	void vToChar(int iValue, char sReturn[], int iReturnLen) {
		// Produces a decimal field of exactly iReturnLen characters padded with the space read
		// below; for example, 512 with length 5 gives "512  ". An iReturnLen smaller than the
		// digit count leaves the digits past the end of sReturn out of bounds.
		char sValue = '0';

		Integer it = new Integer(iValue);
		String strTmp1 = new String(it.toString());
		String strTmpbuff = new String(" ");

		BufferedReader br = null;

		try {
			ByteArrayInputStream bi = new ByteArrayInputStream(strTmpbuff.getBytes());
			InputStreamReader ir = new InputStreamReader(bi, "UTF8");
			br = new BufferedReader(ir);
			sValue = (char)br.read();
		} catch (Exception e){}

		int iTmpLen = 0;
		for(int i = 0; i < strTmp1.length(); i++) {
			sReturn[i] = strTmp1.charAt(i);
			if (sReturn[i] == '\0') sReturn[i] = sValue;
		}
		iTmpLen = strTmp1.length();
		for (; iTmpLen < iReturnLen; ++iTmpLen) {
			sReturn[iTmpLen] = sValue;
		}
	}
	
	//strConcatChar
	String strConcatChar(String strValue, int iLen, int ilen) {
		char sCharBuffer[] = new char[ilen];
		vToChar(iLen, sCharBuffer, ilen);
		return strConcatCharRow(strValue, sCharBuffer, ilen);
	}

	//strRightTrim
	String strRightTrim(String strInput, int iOutLen) {
		StringBuffer strInValue = new StringBuffer();
		String strValue = new String();
		// Keeps at most iOutLen byte-characters; setLength fills the remainder with '\0', so the
		// decoded result always comes from exactly iOutLen bytes.
		int iInValueLen = (strInput.length() > iOutLen) ? iOutLen : strInput.length();
		strInValue.setLength(iOutLen);

		for (int i = 0; i < iInValueLen; i++)
			strInValue.setCharAt(i, strInput.charAt(i));
		
		try {
			strValue = new String(strInValue.toString().getBytes("8859_1"), "KSC5601");
		} catch (UnsupportedEncodingException e){ }

		return strValue;
	}

	//strConcatChar
	String strConcatChar(String strValue, String strLen, int ilen) {
		StringBuffer strTestBuffer = new StringBuffer();
		int stLength = strLen.length();
		strTestBuffer.setLength(stLength);

		for (int i = 0; i < stLength; i++)
			strTestBuffer.setCharAt(i, strLen.charAt(i));
		
		// ilen is not read; the whole of strLen is appended as built by strRightTrim.
		return strValue + strTestBuffer.toString();
	}
	
	//server_connection
	boolean server_connection(String IP, int port) {
		// An IOException, including an unresolvable host, is the only failure signal; the cleanup
		// call that follows asks czSocket to close whatever socket it still holds.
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
