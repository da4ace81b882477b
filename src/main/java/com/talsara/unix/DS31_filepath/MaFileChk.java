/*
 * Asks a server whether a file is a plain file and what user info goes with it, over one
 * connection per call. strMaFileChk encodes the file name into a fixed 512-slot field, sends it
 * under the request signal, reads one reply and keeps its first iRetEndIdx bytes. strGetValues
 * splits that reply into a five-char return code and key=value pairs that fill the user-info
 * fields, which the getters then expose. Each instance owns its own ClientProgram, and the
 * user-info fields persist between calls, so a key missing from a later reply leaves the earlier
 * value in place.
 */
package com.talsara.unix.DS31_filepath;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;

import com.talsara.unix.DS25_filepath.PacketDefine;

public class MaFileChk
{
	//// Return Codes
	public static final String ISUCCESS = new String("00000");										// 성공 
	public static final String IFAILED = new String("10000");											// 실패 
	public static final String INORMALFILE = new String("40007");									// 일반 파일 
	public static final int iRetCodeStartIdx = 0, iRetCodeEndIdx = iRetCodeStartIdx+5;		// 리턴 코드 
	/**
	 * 5 + 1024 = 1029 bytes: the return code followed by the user-info text.
	 */
	public static final int iRetEndIdx = iRetCodeEndIdx + 1024;									// 사용자 정보
	
	//// 파일 명
	private String strFileName = new String();	
	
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
	
	/**
	 * The reply signal is the request signal plus 0x2000 (0x0900 + 0x2000 = 0x2900).
	 */
	static final int FileCheck_Req_Sig = 0x0900;
	static final int FileCheck_Rep_Sig = 0x2900;
	
	static final int MAX_DATA_SIZE = 2044;
	static final int PACKET_SIZE = 2048;
	static final int MAX_PATH = 512; 				
	
	//// User Info 
	private String strUserID = new String();
	private String strUserName = new String();
	private String strCompanyID = new String();
	private String strGroupID = new String();
	private String strGroupName = new String();
	private String strPositionID = new String();
	private String strGrade = new String();

	public MaFileChk()
	{
		strPacketData = new String();
		strReceivedPacketData = new String();
		
		czSocket = new ClientProgram();
	}
	
	/**
	 *	일반 파일이냐?
	 *
	 * 	param szFileName : 파일 명
	 * 	param szIP : 서버 IP
	 * 	param nPort : 서버 Port 
	 */
	public String strMaFileChk(String szFileName, String szIP, int nPort)
	{
		strFileName = szFileName;

		// 문자셋 변환 (KSC5601 -> 8859_1)
		String strEncoded = new String();
		String strT = new String();
		try {
			// KSC5601 bytes read back as ISO-8859-1 give one char per byte, so later length limits
			// count bytes rather than Korean characters.
			strEncoded = new String(strFileName.getBytes("KSC5601"), "8859_1");
			strT = new String(szIP.getBytes("KSC5601"), "8859_1");
		} catch(UnsupportedEncodingException e){

		}
		
		// 패킷 데이터 생성 ________________________________________________________________
		strPacketData = new String();
		// 데이터 추가 - 파일 명            ======================================
		strPacketData = strConcatChar(strPacketData, strRightTrim(strEncoded, MAX_PATH) , MAX_PATH);
		
		// connection closes any earlier socket first, so a reused instance never leaks its last
		// connection.
		if(server_connection(szIP, nPort) == false)
			return E_CONNECT_SOCKET;
		
		// 패킷 전송
		if( czSocket.sendPacket(FileCheck_Req_Sig, strPacketData) == false) {
			server_disconnection();
			return E_WRITE_SOCKET;
		}
			
		// 패킷 수신
		strT = null;
		int [] iType = new int[1];
		// Keeps the 5-char return code plus up to 1024 bytes of user info; receivePacket always
		// gives 4092 bytes of data, signal 0 and zeros when the read failed.
		strReceivedPacketData = new String(czSocket.receivePacket(iType), 0, iRetEndIdx, PacketDefine.CURR_CHARSET);
		
		// Parsing happens before the signal check, so the user-info fields are overwritten even
		// when E_PACKET is returned.
		String strResult = new String(strGetValues(strReceivedPacketData));
		
		if( iType[0] != FileCheck_Rep_Sig) {
			server_disconnection();
			return E_PACKET;
		}
				
				
		// A failed close yields E_SOCKET even though the reply was already read and parsed.
		if(server_disconnection() == false)
			return E_SOCKET;
					
		return strResult;
	}
	
	/**
	 * Returns the first five chars as the result code and stores the rest as fields, e.g.
	 * "00000szUserID=u01&&szGrade=3" returns "00000", sets strUserID to "u01" and strGrade to "3",
	 * and leaves the others unchanged.
	 */
	String strGetValues(String strReceivedData) {
		String strTemp = new String();

		String strReturn = new String();

		String strT = new String();
		
		String szUserID = new String("szUserID=");
		String szUserName = new String("szUserName=");
		String szCompanyID = new String("szCompanyID=");
		String szGroupID = new String("szGroupID=");
		String szGroupName = new String("szGroupName=");
		String szPositionID = new String("szPositionID=");
		String szGrade = new String("szGrade=");

		strTemp = strReceivedData.substring(0, iRetCodeEndIdx);
		strT = strReceivedData.substring(iRetCodeEndIdx, strReceivedData.length());
		strReturn = new String(strTemp);
		
		// trim strips the '\0' padding at both ends; the delimiter set is the single char '&', so
		// "&&" acts as one separator and empty tokens are skipped.
		StringTokenizer stringtokenizer = new StringTokenizer(strT.trim(), "&&");
		String temp_str = new String();		
		
		
		while(stringtokenizer.hasMoreTokens()){
			temp_str = stringtokenizer.nextToken("&&");
						
			System.out.println("temp_str==>"+temp_str);
			
			// Matching is by prefix at index 0, so tokens with unknown keys are ignored and a
			// repeated key keeps its last value.
			if( temp_str.indexOf(szUserID ) == 0 ) {				
				strUserID = new String(temp_str.substring(szUserID.length(), temp_str.length()));
				System.out.println("strUserID==>"+strUserID);
				continue;
			}
			if( temp_str.indexOf(szUserName ) == 0 ) {
				strUserName = new String(temp_str.substring(szUserName.length(), temp_str.length()));
				continue;
			}
			if( temp_str.indexOf(szCompanyID ) == 0 ) {
				strCompanyID = new String(temp_str.substring(szCompanyID.length(), temp_str.length()));
				continue;
			}
			if( temp_str.indexOf(szGroupID ) == 0 ) {
				strGroupID = new String(temp_str.substring(szGroupID.length(), temp_str.length()));
				continue;
			}
			if( temp_str.indexOf(szGroupName ) == 0 ) {
				strGroupName = new String(temp_str.substring(szGroupName.length(), temp_str.length()));
				continue;
			}
			if( temp_str.indexOf(szPositionID ) == 0 ) {
				strPositionID = new String(temp_str.substring(szPositionID.length(), temp_str.length()));
				continue;
			}
			if( temp_str.indexOf(szGrade ) == 0 ) {
				strGrade = new String(temp_str.substring(szGrade.length(), temp_str.length()));
				continue;
			}
		}
				
		return strReturn;
	}

	
	/**
	 * Empty until a reply carries that key.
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

	
	//char [] szname 이면 뒤에 널이 붙지만 String은 그렇지 않아서
	// 최대입력값 넣어줌 (20이면 무조건 최대입력이 20)
	String strConcatCharRow(String strAll, char[] szname, int count) {
		StringBuffer newname = new StringBuffer();
		
		newname.append(szname, 0, count);
		strAll += newname.toString();
		
		return strAll;
	}
	
	/**
	 * Writes the decimal digits of iValue and fills the rest up to nMaxsize with spaces, e.g. 42
	 * with size 5 gives "42   ". szDest must hold at least nMaxsize chars and at least as many as
	 * the digit count.
	 */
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
			if(( szDest[i] ) == '\0'){
				szDest[i] = blankfill;
			}
		}
		
		for( int i=szTemp.length(); i<nMaxsize; i++)
			szDest[i] = blankfill;
	}

	/**
	 * Produces exactly count chars, because vToChar fills every slot and strConcatCharRow appends
	 * all count of them.
	 */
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
		
		
		// Input longer than iMaxbytes is cut; shorter input keeps its length and the buffer
		// supplies the padding.
		if( strPacket.length() > iMaxbytes ) {
			iPacketlength = iMaxbytes;
		} else 
			iPacketlength = strPacket.length();
		
		StringBuffer newstring = new StringBuffer();
		// setLength fills the new slots with '\0', so "abc" with 512 becomes 'a', 'b', 'c' and
		// then 509 '\0' chars.
		newstring.setLength(iMaxbytes);
		
		for( int i = 0; i < iPacketlength; i++) {
			newstring.setCharAt(i, strPacket.charAt(i));
		}

		strTemp = newstring.toString();
		
		try {
			// Re-encodes the one-char-per-byte string back to KSC5601 text, so two-byte characters
			// become one char again and the result can be shorter than iMaxbytes; if the charset
			// is missing, an empty string is returned.
			strReturn = new String(strTemp.getBytes("8859_1"), "KSC5601");
		} catch (UnsupportedEncodingException e){
		}
		
		return strReturn;	
	}
	
	/**
	 * Appends szPacket's chars unchanged, so the width comes entirely from the strRightTrim output
	 * passed in.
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
		
	boolean server_connection(String szServer, int iPort)
	{
		try {
			czSocket.connection(szServer, iPort);
		} catch(IOException e) {
			// Resets any partly opened state before reporting failure.
			server_disconnection();
			return false;
		}
		return true;
	}
	
	boolean server_disconnection()
	{
		// Passes on ClientProgram's result, which is false only when closing a stream or the
		// socket throws.
		if(czSocket.disconnection() == false)
			return false;
		
		return true;
	}
}
