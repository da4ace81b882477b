/*
 * Sends a login request with a user id and password to a message server, then turns the
 * fixed-layout reply into one string of decoded fields. strMaAgtLogIn converts each input to one
 * char per KSC5601 byte and sizes every field with strRightTrim. It then connects through
 * czSocket, sends, receives, checks the reply signature and disconnects before slicing the reply
 * at fixed byte offsets. A failed step returns a five-digit error code instead, and the request
 * and reply text sit in instance fields that each call overwrites.
 */
package com.talsara.unix.DS31_stream;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class MaAgtLogIn
{
	public static  final	String	ISUCCESS		= new String("00000");// 00000, 정상처리
	public static  final	String	IFAILED		= new String("10000");// 10000, 정상처리 되지 않았습니다.
	static final String E_PARAMETER =  new String("90001");// 90001, 매개변수 에러
	static final String E_CONNECT_SOCKET =  new String("10001");// 10001, 소켓 연결 에러
	static final String E_WRITE_SOCKET = new String("10015");// 10015, 데이터 쓰기 에러
	static final String E_READ_SOCKET = new String("10016");// 10016, 데이터 읽기 에러
	static final String E_SOCKET = new String("10014");// 10014, 소켓 해제 에러
	static final String E_PACKET = new String("10017");// 10017, 패킷 구조 에러

  /**
   * Returns an error code, or the reply's five-byte result code followed by its other fields, each
   * decoded from KSC5601. All three strings must be non-null, since getBytes is called on each.
   */
  public String strMaAgtLogIn ( String szUserId, String szUserPw, String szMessageServerId, int port )
  {

 		String 	strUserId = new String();
 		String 	strUserPw = new String();
 		String 	strWebAgent = new String();

		// UniCode확인
		try {
		  // Encoding as KSC5601 and decoding as 8859_1 maps each byte to one char, so length()
		  // counts bytes; a two-byte Korean character becomes two chars.
		  strUserId = new String(szUserId.getBytes("KSC5601"), "8859_1");     // 변수초기화
		  strUserPw = new String(szUserPw.getBytes("KSC5601"), "8859_1");     // 변수초기화
		  strWebAgent = new String(szMessageServerId.getBytes("KSC5601"), "8859_1");     // 변수초기화
		} catch (UnsupportedEncodingException e) {
			// 에러시에 이전값 그대로 사용
		}

		strPacketData = new String();
		// strRightTrim cuts or pads to 50 bytes and decodes back to Unicode; strConcatChar appends
		// the result whole, so the width comes from strRightTrim alone.
		strPacketData = strConcatChar(strPacketData, strRightTrim(strUserId, 50), 50); // 아이디
		strPacketData = strConcatChar(strPacketData, strRightTrim(strUserPw, 128), 128); // 패스워드

		if ( !server_connection(szMessageServerId,port))
			return MaAgtLogIn.E_CONNECT_SOCKET ;
		// Every failure after a successful connect disconnects before returning its code.
		if ( !czSocket.sendPacket(WebAuth_IdCheckReq_Sig, strPacketData) )
		{
			server_disconnection();
			return MaAgtLogIn.E_WRITE_SOCKET ;
		}

		// receivePacket fills tmpSig[0] with the reply signature, compared with
		// WebAuth_IdCheckRep_Sig below.
		int[] tmpSig = new int[1];
		// The first iRetEndIdx (208) bytes of the reply (the buffer holds 4092) become one 8859_1
		// char each, so the offsets below count bytes; strRightTrim decodes each field as KSC5601.
		byte[] buffer = czSocket.receivePacket(tmpSig);
		strReceivedPacketData = new String(buffer, 0, MaAgtLogIn.iRetEndIdx, Charset.forName("8859_1"));
		if ( tmpSig[0] != WebAuth_IdCheckRep_Sig )
		{
			server_disconnection();
			return MaAgtLogIn.E_PACKET ;
		}

		// The reply is already held in strReceivedPacketData, so the socket is closed before
		// parsing; a failed close returns E_SOCKET and the reply is dropped.
		if ( !server_disconnection() )
			return MaAgtLogIn.E_SOCKET ;

  	String strPacketResult = new String();
  	// Reply layout in bytes: 0-5 result code, four 20-byte fields to 85, one 16-byte field to 101,
  	// seven 1-byte fields to 108, then two 50-byte fields ending at 208 (iRetEndIdx). Each slice
  	// is exactly as long as its width, so strRightTrim adds no padding and only decodes it.
  	strPacketResult = strConcatChar(strPacketResult,strRightTrim(strReceivedPacketData.substring(MaAgtLogIn.iRetCodeStartIdx,MaAgtLogIn.iRetCodeEndIdx),5)      , 5 ); //결과값
		strPacketResult = strConcatChar(strPacketResult,strRightTrim(strReceivedPacketData.substring(5,25),20)       , 20);
		strPacketResult = strConcatChar(strPacketResult,strRightTrim(strReceivedPacketData.substring(25,45),20)       , 20);
		strPacketResult = strConcatChar(strPacketResult,strRightTrim(strReceivedPacketData.substring(45,65),20)       , 20);
		strPacketResult = strConcatChar(strPacketResult,strRightTrim(strReceivedPacketData.substring(65,85),20)       , 20);
		strPacketResult = strConcatChar(strPacketResult,strRightTrim(strReceivedPacketData.substring(85,101),16)       , 16);
		strPacketResult = strConcatChar(strPacketResult,strRightTrim(strReceivedPacketData.substring(101,102),1)  , 1);
		strPacketResult = strConcatChar(strPacketResult,strRightTrim(strReceivedPacketData.substring(102,103),1)  , 1);
		strPacketResult = strConcatChar(strPacketResult,strRightTrim(strReceivedPacketData.substring(103,104),1)  , 1);
		strPacketResult = strConcatChar(strPacketResult,strRightTrim(strReceivedPacketData.substring(104,105),1)  , 1);
		strPacketResult = strConcatChar(strPacketResult,strRightTrim(strReceivedPacketData.substring(105,106),1)  , 1);
		strPacketResult = strConcatChar(strPacketResult,strRightTrim(strReceivedPacketData.substring(106,107),1)  , 1);
		strPacketResult = strConcatChar(strPacketResult,strRightTrim(strReceivedPacketData.substring(107,108),1)  , 1);
		strPacketResult = strConcatChar(strPacketResult,strRightTrim(strReceivedPacketData.substring(108,158),50), 50);
		strPacketResult = strConcatChar(strPacketResult,strRightTrim(strReceivedPacketData.substring(158,MaAgtLogIn.iRetEndIdx),50)     , 50);


  	return strPacketResult;
  }

	private String strReceivedPacketData = new String();

	/**
	 * Appends the first size chars of chB to strA; chB must hold at least size chars.
	 */
	String strConcatCharRow( String strA, char[] chB, int size )
	{
		StringBuffer strC = new StringBuffer();
		strC.append(chB, 0, size);
		return  strA + strC.toString();
	}

	/**
	 * Writes srcData in decimal into zChar and fills up to range with a filler, e.g. 42 with range
	 * 5 gives 4, 2 and three fillers. The filler is the first char of " " read through a UTF8
	 * reader, or '0' if that read throws.
	 */
	void vToChar ( int srcData, char[] zChar, int range )
	{
	  Integer intData = new Integer(srcData);
	  String strData = new String(intData.toString());
	  String strSpace = new String(" ");
	  char zSpaceSymbol = '0';

		ByteArrayInputStream bs = null;
		InputStreamReader is = null;

		try{
			// Char형 공백문자로 변환
			bs =  new ByteArrayInputStream(strSpace.getBytes());
			is = new InputStreamReader(bs, "UTF8");
	    zSpaceSymbol = (char)new BufferedReader(is).read();
		}
		catch(Exception e) {
		}

  	for ( int i = 0 ; i < strData.length() ; i++ )
	  {
	    zChar[i] = strData.charAt(i);
	    if ( zChar[i] == 0 )
	      zChar[i] = zSpaceSymbol;
		}
	  for ( int i = strData.length() ; i < range ; i++ )
	  	zChar[i] = zSpaceSymbol;
	}

	/**
	 * Appends srcData as a range-wide decimal field from vToChar, e.g. ("A", 7, 3) gives A, 7 and
	 * two fillers.
	 */
	String strConcatChar ( String strA, int srcData, int range )
	{
	  char[] zcharB = new char[range];
	  vToChar(srcData, zcharB, range);
	  return strConcatCharRow( strA, zcharB, range );
	}

 	/**
 	 * Fixes a one-char-per-byte string to exactly range bytes, cutting longer input and
 	 * space-padding shorter input, then decodes those bytes as KSC5601; two-byte characters leave
 	 * fewer than range chars. E.g. "ab" with range 4 becomes "ab  ".
 	 */
 	String strRightTrim ( String strSrcData, int range )
	{

		int objectCount = 0;
		StringBuffer backupBuff = new StringBuffer();
		String strTmp = new String();
		String strResult = new String();

		if ( strSrcData.length() > range )
			objectCount = range;
		else
  		objectCount = strSrcData.length();

		// setLength fills with NUL chars; the next loop turns them into spaces so unused positions
		// end up blank.
		backupBuff.setLength(range);

		for ( int i = 0 ; i < range ; i++ )
			backupBuff.setCharAt(i,' ');

		for ( int i = 0 ; i < objectCount ; i++ ) // ojectCount까지
		 backupBuff.setCharAt(i,strSrcData.charAt(i)); // 그자리의 값을 셋해준다.

		strTmp = backupBuff.toString();

		// 유니코드 변환
		try {
			strResult = new String(strTmp.getBytes("8859_1"), "KSC5601");
		} catch (UnsupportedEncodingException e) {
			// 에러시에 이전값 그대로 사용
		}
		return strResult;
	}

 	/**
 	 * Appends strB unchanged; range is not read, so widths must already be fixed, as strRightTrim
 	 * does.
 	 */
 	String strConcatChar ( String strA ,String strB, int range )
 	{
 		StringBuffer backupBuff = new StringBuffer();
 		int objectCount = 0;
		objectCount = strB.length();
		backupBuff.setLength(objectCount);

		for ( int i = 0 ; i < objectCount ; i++ ) // ojectCount까지
		 backupBuff.setCharAt(i,strB.charAt(i)); // 그자리의 값을 셋해준다.

		return strA + backupBuff.toString();
 	}

 	/**
 	 * Returns false only when bConnection throws IOException, after trying to close the socket;
 	 * the close result is ignored.
 	 */
 	boolean server_connection(String strIp,int port)
	{
		try {
			czSocket.bConnection(strIp,port);
		} catch(IOException ioe) {
			server_disconnection();
			return false;
		}

		return true;
	}

	boolean server_disconnection()
	{
		if ( !czSocket.bDisConnection() )
			return false;
		return true;
	}

	ClientProgram czSocket = new ClientProgram();

	 static final int WebAuth_IdCheckReq_Sig = 0x0E00 ;
	 static final int WebAuth_IdCheckRep_Sig = 0x2E00 ;
	 static final int  MAX_ENCODING_DATA = 1024 ;

	 private 	String 	strPacketData = new String();


	 // 반환배열 첨자정의
	 public static final int	iRetCodeStartIdx = 0;
	 /**
	  * Byte bounds of the five-byte result code at the start of the reply.
	  */
	 public static final int	iRetCodeEndIdx   = 5;
	 public static final int	iRetIdEndIdx	   = 14 ;
	 public static final int	iRetPwEndIdx 	 = 47 ;

	 public static final int	iRetEncryptPwEndIdx = 80 ;
	 /**
	  * Number of reply bytes decoded, equal to the end of the last 50-byte field.
	  */
	 public static final int	iRetEndIdx          = 208 ;

	 /* private 멤버변수*/
	 private String strUserId;
	 private String strUserPw;
	 private String strCompanyID;
	 private String strCompanySuperKey;
	 private String strOfflinePolicy;
	 private String strOnlineControl;
	 private String strDocExchangePolicy;
	 private String strCipherMethod;
	 private String strAutoEncrypt;
	 private String strCountControl;
	 private String strLogControl;
	 private String strDKMS;
	 private String strDTSS;

}
