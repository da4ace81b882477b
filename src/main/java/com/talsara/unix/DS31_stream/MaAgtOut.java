/*
 * Sends one of four document requests (TAKEOUT, REFOUT, DELOUT, EDTOUT) to a message server and
 * returns the reply's fields. strMaAgtOut converts the inputs to one char per KSC5601 byte, sizes
 * each with strRightTrim and appends them. It then connects, picks the request signature from the
 * upper-cased function name, sends, receives, and checks that the reply signature pairs with the
 * request. Request and reply signatures differ only in the high byte (0x3F0n and 0x4F0n). The
 * socket is closed before the reply is sliced at fixed byte offsets, and each failed step returns
 * a five-digit error code instead.
 */
package com.talsara.unix.DS31_stream;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import com.talsara.unix.DS25_filepath.PacketDefine;

public class MaAgtOut
{
	public static  final	String	ISUCCESS		= new String("00000"); // 00000, 정상처리
	public static  final	String	IFAILED		= new String("10000"); // 10000, 정상처리 되지 않았습니다.
	static final String E_PARAMETER =  new String("90001"); // 90001, 매개변수 에러
	static final String E_CONNECT_SOCKET =  new String("10001"); // 10001, 소켓 연결 에러
	static final String E_WRITE_SOCKET = new String("10015"); // 10015, 데이터 쓰기 에러
	static final String E_READ_SOCKET = new String("10016"); // 10016, 데이터 읽기 에러
	static final String E_SOCKET = new String("10014"); // 10014, 소켓 해제 에러
	static final String E_PACKET = new String("10017"); // 10017, 패킷 구조 에러
	/**
	 * Upper-cased function name of the latest call; both the send and the reply check branch on
	 * it.
	 */
	private String 					strFunction;
	/**
	 * Returns an error code or the reply fields. All string arguments must be non-null; szFunction
	 * is matched case-insensitively, e.g. "takeout" selects TAKEOUT, and any other name gives
	 * E_PARAMETER.
	 */
	public String strMaAgtOut ( String szUserId, String szFILENAME, String szMKVOUT, String szCONNECT, String szDRM_CODE, String szSUBJECT, String BatchOpt, String szMessageServerId, int port, String szFunction )
	{

    String strUserId = new String();
		String strFILENAME = new String();
		String strMKVOUT = new String();
		String strCONNECT = new String();
		String strDRM_CODE = new String();
		String strSUBJECT = new String();
		String BatchOpt1 = new String();
		String strWebAgent = new String();

		// UniCode확인
		try {
		  // Each value becomes one char per KSC5601 byte so strRightTrim widths count bytes; an
		  // encoding error leaves this and every later field at its initial value.
		  strUserId = new String(szUserId.getBytes("KSC5601"), "8859_1");     // 변수초기화
			strFILENAME = new String(szFILENAME.getBytes("KSC5601"), "8859_1");     // 변수초기화
		  strMKVOUT 		= new String(szMKVOUT.getBytes("KSC5601"), "8859_1");     // 변수초기화
			strCONNECT 		= new String(szCONNECT.getBytes("KSC5601"), "8859_1");     // 변수초기화
			strDRM_CODE 		= new String(szDRM_CODE.getBytes("KSC5601"), "8859_1");     // 변수초기화
		  strSUBJECT 		= new String(szSUBJECT.getBytes("KSC5601"), "8859_1");     // 변수초기화
			BatchOpt1 		= new String(BatchOpt.getBytes("KSC5601"), "8859_1");     // 변수초기화
			strWebAgent 		= new String(szMessageServerId.getBytes("KSC5601"), "8859_1");     // 변수초기화
		} catch (UnsupportedEncodingException e) {
			// 에러시에 이전값 그대로 사용
		}

		strFunction 		= new String(szFunction.toUpperCase());     // 변수초기화
		String TAKEOUT = new String("TAKEOUT");
		String REFOUT  = new String("REFOUT");
		String DELOUT  = new String("DELOUT");
		String EDTOUT  = new String("EDTOUT");

		strPacketData = new String();
		// Request layout in bytes: id 20, file name 256, MKVOUT 8, CONNECT 8, DRM code 16, subject
		// 50, batch flag 1, 359 in all; strConcatChar ignores its width argument, so strRightTrim
		// sets each width.
		strPacketData = strConcatChar(strPacketData, strRightTrim(strUserId, 20), 20);				// 아이디
		strPacketData = strConcatChar(strPacketData, strRightTrim(strFILENAME, 256), 256);		// 파일명
		strPacketData = strConcatChar(strPacketData, strRightTrim(strMKVOUT, 8), 8);					// 매뉴얼 키값보냄
		strPacketData = strConcatChar(strPacketData, strRightTrim(strCONNECT, 8), 8);				// 시리얼 벨류 보냄
		strPacketData = strConcatChar(strPacketData, strRightTrim(strDRM_CODE, 16), 16);			// 문서구분값이 보내져야 함
		strPacketData = strConcatChar(strPacketData, strRightTrim(strSUBJECT, 50), 50);				// 문서 제목이 보내져야 함
		strPacketData = strConcatChar(strPacketData, strRightTrim(BatchOpt1, 1), 1);				// 배치작업의 여부가 보내져야 함

		// The connection is opened before the function name is checked, so an unknown name still
		// connects, then disconnects and returns E_PARAMETER.
		if ( !server_connection(szMessageServerId,port))
			return MaAgtOut.E_CONNECT_SOCKET ;

		// Each function sends under its own request signature; a failed send disconnects and
		// returns E_WRITE_SOCKET.
		if(strFunction.equals(TAKEOUT))
		{
			if ( !czSocket.sendPacket(WebAgt_TakeOutReq_Sig, strPacketData) )
			{
				server_disconnection();
				return MaAgtOut.E_WRITE_SOCKET ;
			}
		}
		else if(strFunction.equals(REFOUT))
		{
			if ( !czSocket.sendPacket(WebAgt_RefOutReq_Sig, strPacketData) )
			{
				server_disconnection();
				return MaAgtOut.E_WRITE_SOCKET ;
			}
		}
		else if(strFunction.equals(DELOUT))
		{
			if ( !czSocket.sendPacket(WebAgt_DelOutReq_Sig, strPacketData) )
			{
				server_disconnection();
				return MaAgtOut.E_WRITE_SOCKET ;
			}
		}
		else if(strFunction.equals(EDTOUT))
		{
			if ( !czSocket.sendPacket(WebAgt_EdtOutReq_Sig, strPacketData) )
			{
				server_disconnection();
				return MaAgtOut.E_WRITE_SOCKET ;
			}
		}
		else
		{
			server_disconnection();
			return MaAgtOut.E_PARAMETER ;
		}

		int[] tmpSig = new int[1];
		// receivePacket fills tmpSig[0] with the reply signature, checked below against the
		// request's pair.
		byte[] buffer = czSocket.receivePacket(tmpSig);
		// The reply is KSC5601; the first iRetEndIdx (364) bytes are kept (the buffer holds 4092).
		strReceivedPacketData = new String(buffer, 0, MaAgtOut.iRetEndIdx, PacketDefine.CURR_CHARSET);

  	String string_out = new String();

  	try {
	  	// Re-encoded to one char per KSC5601 byte so the substring offsets below count bytes, not
	  	// characters.
	  	string_out = new String(strReceivedPacketData.getBytes("KSC5601"), "8859_1");
		} catch (UnsupportedEncodingException e) {
			// 에러시에 이전값 그대로 사용
		}

		// The reply signature must be the one paired with the request sent above, e.g. TAKEOUT
		// 0x3F00 expects 0x4F00; a mismatch disconnects and returns E_PACKET.
		if(strFunction.equals(TAKEOUT))
		{
			if ( tmpSig[0] != WebAgt_TakeOutRep_Sig )
			{
				server_disconnection();
				return MaAgtOut.E_PACKET ;
			}
		}
		else if(strFunction.equals(REFOUT))
		{
			if ( tmpSig[0] != WebAgt_RefOutRep_Sig )
			{
				server_disconnection();
				return MaAgtOut.E_PACKET ;
			}
		}
		else if(strFunction.equals(DELOUT))
		{
			if ( tmpSig[0] != WebAgt_DelOutRep_Sig )
			{
				server_disconnection();
				return MaAgtOut.E_PACKET ;
			}
		}
		else if(strFunction.equals(EDTOUT))
		{
			if ( tmpSig[0] != WebAgt_EdtOutRep_Sig )
			{
				server_disconnection();
				return MaAgtOut.E_PACKET ;
			}
		}
		else
		{
			server_disconnection();
			return MaAgtOut.E_PACKET ;
		}

		// All reply data is in string_out, so the socket is closed before parsing; a failed close
		// returns E_SOCKET.
		if ( !server_disconnection() )
			return MaAgtOut.E_SOCKET ;

		String strPacketResult = new String();

  	// After the 5-byte result code the reply repeats the request widths 20, 256, 8, 8, 16, 50 and
  	// 1, ending at 5+359 = 364 (iRetEndIdx). Each slice is exactly its width, so strRightTrim only
  	// drops a split trailing lead byte and decodes.
  	strPacketResult = strConcatChar(strPacketResult,strRightTrim(string_out.substring(MaAgtOut.iRetCodeStartIdx,MaAgtOut.iRetCodeEndIdx),5)      , 5 ); //결과값
  	strPacketResult = strConcatChar(strPacketResult,strRightTrim(string_out.substring(MaAgtOut.iRetCodeEndIdx,MaAgtOut.iRetCodeEndIdx+20),20)     , 20);
		strPacketResult = strConcatChar(strPacketResult,strRightTrim(string_out.substring(MaAgtOut.iRetCodeEndIdx+20,MaAgtOut.iRetCodeEndIdx+276),256)   , 256);  //유출파일명
		strPacketResult = strConcatChar(strPacketResult,strRightTrim(string_out.substring(MaAgtOut.iRetCodeEndIdx+276,MaAgtOut.iRetCodeEndIdx+284),8)   , 8);   //매뉴얼 키값
		strPacketResult = strConcatChar(strPacketResult,strRightTrim(string_out.substring(MaAgtOut.iRetCodeEndIdx+284,MaAgtOut.iRetCodeEndIdx+292),8)   , 8);
		strPacketResult = strConcatChar(strPacketResult,strRightTrim(string_out.substring(MaAgtOut.iRetCodeEndIdx+292,MaAgtOut.iRetCodeEndIdx+308),16)   , 16);   //문서구분값
		strPacketResult = strConcatChar(strPacketResult,strRightTrim(string_out.substring(MaAgtOut.iRetCodeEndIdx+308,MaAgtOut.iRetCodeEndIdx+358),50)   , 50);   //문서제목
		strPacketResult = strConcatChar(strPacketResult,strRightTrim(string_out.substring(MaAgtOut.iRetCodeEndIdx+358,MaAgtOut.iRetCodeEndIdx+359),1)   , 1);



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
	 * Writes srcData in decimal into zChar and pads up to range with a filler, e.g. 42 with range
	 * 5 gives 4, 2 and three fillers. The filler is the first char read from " " through a UTF8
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
	 * Appends srcData as a range-wide decimal field built by vToChar.
	 */
	String strConcatChar ( String strA, int srcData, int range )
	{
	  char[] zcharB = new char[range];
	  vToChar(srcData, zcharB, range);
	  return strConcatCharRow( strA, zcharB, range );
	}

 	/**
 	 * Fixes a one-char-per-byte string to range bytes, cutting or padding with spaces, and decodes
 	 * those bytes as KSC5601. A two-byte character whose second byte would fall past range is left
 	 * out whole, and its lead byte's position becomes a space.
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

		// 2바이트 문자가 잘리면 그 앞까지만 (KSC5601 첫 바이트는 0x80 이상)
		int iChar = 0;
		// Walks whole characters: a char of 0x80 or more is a lead byte and steps 2. E.g. bytes 41
		// 42 B0 A1 with objectCount 3 step 0, 1, 2, 4; 4 > 3, so objectCount drops to 2 and the
		// field is AB plus spaces.
		while ( iChar < objectCount )
			iChar += ( strSrcData.charAt(iChar) >= 0x80 ) ? 2 : 1;
		if ( iChar > objectCount )
			objectCount--;

		// setLength fills with NUL chars, which the next loop turns into spaces.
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
 	 * Appends strB whole; range is not read.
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
 	 * Returns false only when bConnection throws IOException, after a close attempt whose result
 	 * is ignored.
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

	/**
	 * One client per instance, used in the order connect, send, receive, disconnect.
	 */
	ClientProgram czSocket = new ClientProgram();

	/**
	 * Request signatures are 0x3F0n and each reply signature is 0x4F0n with the same n.
	 */
	static final int WebAgt_TakeOutReq_Sig = 0x3F00 ;
	static final int WebAgt_TakeOutRep_Sig = 0x4F00 ;
	static final int WebAgt_RefOutReq_Sig = 0x3F01 ;
	static final int WebAgt_RefOutRep_Sig = 0x4F01 ;
	static final int WebAgt_DelOutReq_Sig = 0x3F02 ;
	static final int WebAgt_DelOutRep_Sig = 0x4F02 ;
	static final int WebAgt_EdtOutReq_Sig = 0x3F03 ;
	static final int WebAgt_EdtOutRep_Sig = 0x4F03 ;
	static final int  MAX_ENCODING_DATA = 1024 ;

	private 	String 	strPacketData = new String();


	// 반환배열 첨자정의
	public static final int	iRetCodeStartIdx = 0;
	public static final int	iRetCodeEndIdx   = 5;
	public static final int	iRetIdEndIdx	   = 14 ;
	public static final int	iRetPwEndIdx 	 = 47 ;

	public static final int	iRetEncryptPwEndIdx = 80 ;
	/**
	 * Bytes of the reply decoded: 5 result-code bytes plus the 359-byte field block.
	 */
	public static final int	iRetEndIdx          = 364 ;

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
