/*
 * Asks a message server for its level table and returns the result code, a level-count digit and a
 * 10-byte and a 20-byte field per level. strMaAgtLvl sends a one-space request through czSocket
 * and receives the reply. It rebuilds the reply as one char per KSC5601 byte, checks the reply
 * signature, then closes the socket and slices 30-byte records. A failed step returns a five-digit
 * error code instead.
 */
package com.talsara.unix.DS31_stream;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import com.talsara.unix.DS25_filepath.PacketDefine;

public class MaAgtLvl
{
	public static  final	String ISUCCESS	= new String("00000");// 00000, 정상처리
	public static  final	String	IFAILED		= new String("10000");// 10000, 정상처리 되지 않았습니다.
	static final String E_PARAMETER =  new String("90001");// 90001, 매개변수 에러
	static final String E_CONNECT_SOCKET =  new String("10001");// 10001, 소켓 연결 에러
	static final String E_WRITE_SOCKET = new String("10015");// 10015, 데이터 쓰기 에러
	static final String E_READ_SOCKET = new String("10016");// 10016, 데이터 읽기 에러
	static final String E_SOCKET = new String("10014");// 10014, 소켓 해제 에러
	static final String E_PACKET = new String("10017");// 10017, 패킷 구조 에러

  /**
   * Returns an error code, or the result code, one count char and a ten-byte and a twenty-byte
   * field per level. szMessageServerId must be non-null, since getBytes is called on it.
   */
  public String strMaAgtLvl ( String szMessageServerId, int port )
  {
  	String 	strWebAgent = new String();
  	String 	add_on = new String();
  	String 	strPacketResult = new String();


		try {
		  strWebAgent = new String(szMessageServerId.getBytes("KSC5601"), "8859_1");     // 변수초기화
		} catch (UnsupportedEncodingException e) {
			// 에러시에 이전값 그대로 사용
		}

		strPacketData = new String();

		// The String overload of strConcatChar ignores 201, so the request payload is a single
		// space.
		strPacketData = strConcatChar(strPacketData, " ", 201);

		if ( !server_connection(szMessageServerId , port))
			return MaAgtLvl.E_CONNECT_SOCKET ;

		if ( !czSocket.sendPacket(WebAgt_Lvl_Req_Sig, strPacketData) )
		{
			server_disconnection();
			return MaAgtLvl.E_WRITE_SOCKET ;
		}
		int[] tmpSig = new int[1];
		// receivePacket fills tmpSig[0] with the reply signature, which is checked only after the
		// conversions below.
		byte[] buffer = czSocket.receivePacket(tmpSig);
		// The reply is KSC5601; the first iRetEndIdx (306) bytes are kept (the buffer holds 4092).
		strReceivedPacketData = new String(buffer, 0, MaAgtLvl.iRetEndIdx, PacketDefine.CURR_CHARSET);
		add_on  = new String(strReceivedPacketData);
		// The first six chars become six ASCII digits, each one KSC5601 byte after re-encoding, so
		// in string_out the records start at byte 6; the raw count at byte 5 is read from buffer
		// instead.
		add_on = "123456" + add_on.substring(6,add_on.length());
		String string_out = new String();

		try {
		// Back to one char per KSC5601 byte so the substring offsets below count bytes.
		string_out = new String(add_on.getBytes("KSC5601"), "8859_1");
		} catch (UnsupportedEncodingException e) {
			// 에러시에 이전값 그대로 사용
		}
		if ( tmpSig[0] != WebAgt_Lvl_Rep_Sig )
		{
			server_disconnection();
			return MaAgtLvl.E_PACKET ;
		}

		// Everything parsed afterwards is in buffer and the decoded strings, so the socket is
		// closed first; a failed close returns E_SOCKET.
		if ( !server_disconnection() )
			return MaAgtLvl.E_SOCKET ;

  	// Taken from strReceivedPacketData, because the first six chars of string_out were
  	// overwritten.
  	strPacketResult = strConcatChar(strPacketResult,strRightTrim(strReceivedPacketData.substring(MaAgtLvl.iRetCodeStartIdx,MaAgtLvl.iRetCodeEndIdx),5)      , 5 ); //결과값반환

		char zTmp[] = new char[1];
		// buffer[5] is the level count as a signed byte; only the first char of its decimal form
		// is kept, e.g. 3 gives "3".
		Integer intTmep = new Integer(buffer[5]);
  	String strTmp = new String(intTmep.toString());
 		zTmp[0] = strTmp.charAt(0);  //추가로 테이블의 레벨 개수값을 반환 한다.

 		strPacketResult = strPacketResult + new String(zTmp);

		// Record i spans bytes 6+30i to 36+30i, a 10-byte then a 20-byte field; i=1 gives 36-46
		// and 46-66, and ten records end exactly at iRetEndIdx (306).
		for ( int i = 0 ; i < buffer[MaAgtLvl.iRetCodeEndIdx] ; i ++ )
		{
	  	strPacketResult = strConcatChar(strPacketResult,strRightTrim(string_out.substring(MaAgtLvl.iRetCodeEndIdx+1+(i*30),MaAgtLvl.iRetCodeEndIdx+11+(i*30)),10)      , 10 );
			strPacketResult = strConcatChar(strPacketResult,strRightTrim(string_out.substring(MaAgtLvl.iRetCodeEndIdx+11+(i*30),MaAgtLvl.iRetCodeEndIdx+31+(i*30)),20)      , 20 );
		}

		return strPacketResult;
  }

	private String strReceivedPacketData = new String();

	String strConcatCharRow( String strA, char[] chB, int size )
	{
		StringBuffer strC = new StringBuffer();
		strC.append(chB, 0, size);
		return  strA + strC.toString();
	}

	/**
	 * Writes srcData in decimal, then pads up to range with a char read from " " through a UTF8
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

	String strConcatChar ( String strA, int srcData, int range )
	{
	  char[] zcharB = new char[range];
	  vToChar(srcData, zcharB, range);
	  return strConcatCharRow( strA, zcharB, range );
	}

 	/**
 	 * Cuts or space-pads a one-char-per-byte string to range bytes and decodes them as KSC5601;
 	 * two-byte characters leave fewer than range chars.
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

	ClientProgram czSocket = new ClientProgram();

	static final int WebAgt_Lvl_Req_Sig = 0x3F05 ;
	static final int WebAgt_Lvl_Rep_Sig = 0x4F05 ;

	static final int  MAX_ENCODING_DATA = 1024 ;

	private 	String 	strPacketData = new String();


	// 반환배열 첨자정의
	public static final int	iRetCodeStartIdx = 0;
	public static final int	iRetCodeEndIdx   = 5;
	public static final int	iRetIdEndIdx	   = 14 ;
	public static final int	iRetPwEndIdx 	 = 47 ;

	public static final int	iRetEncryptPwEndIdx = 80 ;
	/**
	 * 306 = 6 header bytes plus ten 30-byte records.
	 */
	public static final int	iRetEndIdx          = 306 ;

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
