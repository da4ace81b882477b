package com.talsara.unix.DS31_filepath;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class MaDec
{
	//// Return Codes
	public static final String ISUCCESS = new String("00000");										// 성공 
	public static final String IFAILED = new String("10000");											// 실패 
	public static final String INORMALFILE = new String("40007"); 									// 일반 파일
	public static final int iRetCodeStartIdx = 0, iRetCodeEndIdx = iRetCodeStartIdx+5;		// 리턴 코드 
	public static final int iRetEndIdx = iRetCodeEndIdx;
	////////////////////////////////////////////////////////////////////////////////////////////////
	//// Input parameter
	private String strEncFileName = new String();													// 암호화된 파일명
	private String strDecFileName;																	// 해제 파일명
	private String strUserId;	
	
	////////////////////////////////////////////////////////////////////////////////////
	// 에러 메세지
	static final String E_PARAMETER = new String("90001"); 	//Input Parameter Error
	static final String E_CONNECT_SOCKET = new String("10001"); //Connect Socket Error
	//	COM Function Error 
	static final String E_WRITE_SOCKET = new String("10015"); //Write Socket Error
	static final String E_READ_SOCKET = new String("10016"); //Read Socket Error
	static final String E_SOCKET = new String("10014"); //Socket Error
	static final String E_PACKET = new String("10017");	//Packet Error
	
	private String strPacketData = new String();														// 패킷 데이터 
	private String strReceivedPacketData = new String();												// 받은 패킷 데이터 
		
	// 패킷 전송용
	ClientProgram czSocket = new ClientProgram();
	
	static final int WebDec_FileDecryptReq_Sig = 0x0E01;
	static final int WebDec_FileDecryptRep_Sig = 0x2E01;
	
	static final int MAX_DATA_SIZE = 2044;
	static final int PACKET_SIZE = 2048;
	static final int MAX_PATH = 512;
	static final int MAX_ID = 50;				
				
	/**
	 * DECRYPT Func
	 * 
	 * 	해제
	 *
	 * 	param szEncFileName : 암호화된 파일명
	 * 	param szDecFileName : 해제 파일명
	 * 	param szUserID : 사용자 ID	
	 * 	param szIP : 서버 IP
	 * 	param nPort : 서버 Port 
	 */
	public String strMaDec(String szEncFileName, String szDecFileName, String szUserID, String szIP, int nPort)
	{
		strEncFileName = szEncFileName;
		strDecFileName = szDecFileName;
		
		strUserId = szUserID;

		// 문자셋 변환 (KSC5601 -> 8859_1)
		String strEncoded = new String();
		String strEncodedUserId = new String();
		String strEncodedDecName = new String();
		String strT = new String();
		try {
			// Names and id are converted to one char per byte so that the MAX_PATH and MAX_ID
			// widths count bytes.
			strEncoded = new String(strEncFileName.getBytes("KSC5601"), "8859_1");
			strEncodedDecName = new String(strDecFileName.getBytes("KSC5601"), "8859_1");
			strEncodedUserId = new String(strUserId.getBytes("KSC5601"), "8859_1");
			strT = new String(szIP.getBytes("KSC5601"), "8859_1");
		} catch(UnsupportedEncodingException e){
			
		}
				
		// 패킷 데이터 생성 ________________________________________________________________
		strPacketData = new String();
		// 데이터 추가 - 암호화된 파일명  ======================================
		strPacketData = strConcatChar(strPacketData, strRightTrim(strEncoded, MAX_PATH) , MAX_PATH);
		
		// 데이터 추가 - 해제 파일명          ======================================
		strPacketData = strConcatChar(strPacketData, strRightTrim(strEncodedDecName, MAX_PATH) , MAX_PATH);
		
		// 데이터 추가 - 사용자 ID 	          =======================================
		strPacketData = strConcatChar(strPacketData, strRightTrim(strEncodedUserId, MAX_ID) , MAX_ID);

		// Connection is made only after the packet is built; on failure nothing further is sent.
		if(server_connection(szIP, nPort) == false)
			return E_CONNECT_SOCKET;
		
		// 패킷 전송
		if( czSocket.sendPacket(WebDec_FileDecryptReq_Sig, strPacketData) == false) {
			server_disconnection();
			return E_WRITE_SOCKET;
		}
			
		// 패킷 수신
		strT = null;	
		int [] iType = new int[1];
		// Only the 5-char return code is kept from the reply.
		strReceivedPacketData = new String(czSocket.receivePacket(iType), 0, iRetEndIdx);
			
		// A mismatched reply signal is reported as E_PACKET even when the return code looked
		// valid.
		if( iType[0] != WebDec_FileDecryptRep_Sig) {
			server_disconnection();
			return E_PACKET;
		}
				
				
		// A failed close turns an otherwise successful call into E_SOCKET, discarding the reply.
		if(server_disconnection() == false)
			return E_SOCKET;	
		
		return strReceivedPacketData;
	}
	
	//char [] szname 이면 뒤에 널이 붙지만 String은 그렇지 않아서
	// 최대입력값 넣어줌 (20이면 무조건 최대입력이 20)
	String strConcatCharRow(String strAll, char[] szname, int count) {
		StringBuffer newname = new StringBuffer();
		
		newname.append(szname, 0, count);
		strAll += newname.toString();
		
		return strAll;
	}
	
	void vToChar(int iValue, char[] szDest, int nMaxsize) {
		Integer wInt = new Integer(iValue);
		String szTemp = new String(wInt.toString());
		
		char blankfill = '0';
		String szBlank = new String(" ");
		ByteArrayInputStream blankStream;
		BufferedReader r = null;

		try {
			blankStream = new ByteArrayInputStream(szBlank.getBytes());
			r = new BufferedReader(new InputStreamReader(blankStream,"UTF8"));
			blankfill = (char) r.read();						
		}
		catch ( Exception e ) { }
		
		// 숫자 문자열을 복사하고 나머지 자리는 공백으로 채운다
		for( int i=0; i<szTemp.length(); i++){
			szDest[i] = szTemp.charAt(i); 
			// Integer.toString never yields '\0', so this branch does not fire for digit strings.
			if(( szDest[i] ) == '\0'){
				szDest[i] = blankfill;
			}
		}
		
		for( int i=szTemp.length(); i<nMaxsize; i++)
			szDest[i] = blankfill;
	}

	String strConcatChar(String strAll, int iValue, int count){
		char[] szname = new char[count];
		
		// int값을 char 배열값으로 변환!
		vToChar(iValue, szname, count);
		
		// 그 내용담에 더해줌.
		strAll = strConcatCharRow(strAll, szname, count);

		return strAll;
	}


	/**
	 * 문자열을 iMaxbytes 길이로 자르거나 뒤를 널 문자로 채운 뒤
	 * KSC5601로 다시 디코딩한다.
	 */
	String strRightTrim(String strPacket, int iMaxbytes) {
		String strTemp = new String();
		int iPacketlength;
		String strReturn = new String();
		
		
		// Truncation is by char count of the byte-per-char string, so a multibyte char can be cut
		// in half at the boundary.
		if( strPacket.length() > iMaxbytes ) {
			iPacketlength = iMaxbytes;
		} else 
			iPacketlength = strPacket.length();
		
		StringBuffer newstring = new StringBuffer();
		newstring.setLength(iMaxbytes);
		
		for( int i = 0; i < iPacketlength; i++) {
			newstring.setCharAt(i, strPacket.charAt(i));
		}

		strTemp = newstring.toString();
		
		try {
			// Round-trips the fixed-width text back through KSC5601; encoding errors leave an
			// empty string.
			strReturn = new String(strTemp.getBytes("8859_1"), "KSC5601");
		} catch (UnsupportedEncodingException e){
		}
		
		return strReturn;	
	}
	
	String strConcatChar(String strAll, String szPacket, int count){
		int length;
		StringBuffer newstring = new StringBuffer();
		
		length = szPacket.length();
		
		newstring.setLength(length);
		for ( int i=0; i< length; i++ ) {
			newstring.setCharAt(i, szPacket.charAt(i));
		}
		
		strAll += newstring.toString();
		return strAll;
	}
		
	boolean server_connection(String szServer, int iPort)
	{
		try {
			czSocket.connection(szServer, iPort);
		} catch(IOException e) {
			server_disconnection();
			return false;
		}
		return true;
	}
	
	boolean server_disconnection()
	{
		if(czSocket.disconnection() == false)
			return false;
		
		return true;
	}
}
