package com.talsara.unix.DS31_filepath;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import com.talsara.unix.DS25_filepath.PacketDefine;

public class MaAuth
{
	//// Return Codes
	public static final String ISUCCESS = new String("00000");										// 성공 
	public static final String IFAILED = new String("10000");											// 실패 
	/**
	 * Field boundaries in the reply: code ends at 5, id at 14, password at 47, encrypted password
	 * at 80.
	 */
	public static final int iRetCodeStartIdx = 0, iRetCodeEndIdx = iRetCodeStartIdx+5;		// 리턴 코드 
	public static final int iRetIdEndIdx = iRetCodeEndIdx + 9;											// 사용자 id
	public static final int iRetPwEndIdx = iRetIdEndIdx + 33;										// 사용자 password 
	public static final int iRetEncryptPwEndIdx = iRetPwEndIdx + 33;								// 암호화된  사용자 password 	
	public static final int iRetEndIdx = iRetEncryptPwEndIdx;
	
	////////////////////////////////////////////////////////////////////////////////////////////////
	//// User Input
	private String strUserId;																		// 사용자 ID
	private String strUserPw;																		// 사용자 Password 
	
	// encoding 중요 !!!!
	private String strEncodingData = new String();

	////////////////////////////////////////////////////////////////////////////////////
	////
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
	
	static final int WebAuth_IdCheckReq_Sig = 0x0D00;
	static final int WebAuth_IdCheckRep_Sig = 0x2D00;
	static final int MAX_ENCODING_DATA = 1024; 
			
	/**
	 *	웹 인증을 체크한다.
	 *
	 * 	param szUserID : 유저 ID
	 * 	param szIP : 서버 IP
	 * 	param nPort : 서버 Port 
	 */
	public String strMaAuth(String szUserID, String szIP, int nPort)
	{
		
		// 데이터 저장 !
		strEncodingData = szUserID;
		
		// 문자셋 변환 (KSC5601 -> 8859_1)
		String strEncoded = new String();
		String strT = new String();
		try {
			// The KSC5601 bytes are re-read as ISO-8859-1 so each byte becomes one char; string
			// length then equals the byte count used for field widths.
			strEncoded = new String(strEncodingData.getBytes("KSC5601"), "8859_1");
			strT = new String(szIP.getBytes("KSC5601"), "8859_1");
		} catch(UnsupportedEncodingException e){

		}
		
		// 패킷 데이터 생성 ________________________________________________________________
		strPacketData = new String();
		// 데이터 추가 - 유저아이디 ===========================================
		strPacketData = strConcatChar(strPacketData, strRightTrim(strEncoded, MAX_ENCODING_DATA) , MAX_ENCODING_DATA);
		
		// On connection failure the socket is already closed by server_connection.
		if(server_connection(szIP, nPort) == false)
			return E_CONNECT_SOCKET;
		
		// 패킷 전송
		if( czSocket.sendPacket(WebAuth_IdCheckReq_Sig, strPacketData) == false) {
			server_disconnection();
			return E_WRITE_SOCKET;
		}
			
		// 패킷 수신
		strT = null;
		int [] iType = new int[1];
		// Only the first iRetEndIdx bytes are kept (5 + 9 + 33 + 33 = 80): return code, user id,
		// password and encrypted password in fixed-width fields.
		strReceivedPacketData = new String(czSocket.receivePacket(iType), 0, iRetEndIdx, PacketDefine.CURR_CHARSET);
		
		// Any reply signal other than WebAuth_IdCheckRep_Sig is treated as a packet error after
		// disconnecting.
		if( iType[0] != WebAuth_IdCheckRep_Sig) {
			server_disconnection();
			return E_PACKET;
		}
				
				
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
			// Reads the first char of " " decoded as UTF-8, so blankfill becomes a space; '0'
			// remains only if the read throws.
			blankfill = (char) r.read();						
		}
		catch ( Exception e ) { }
		
		// 숫자 문자열을 복사하고 나머지 자리는 공백으로 채운다
		for( int i=0; i<szTemp.length(); i++){
			szDest[i] = szTemp.charAt(i); 
			if(( szDest[i] ) == '\0'){
				szDest[i] = blankfill;
			}
		}
		
		// Pads from the end of the digits up to nMaxsize; szDest must hold at least max(digits,
		// nMaxsize) chars.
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
			strReturn = new String(strTemp.getBytes("8859_1"), "KSC5601");
		} catch (UnsupportedEncodingException e){
		}
		
		return strReturn;	
	}
	
	/**
	 * count is ignored; the whole of szPacket is appended.
	 */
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
		
	/**
	 * Any IOException from connecting closes whatever socket was open and reports false.
	 */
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
