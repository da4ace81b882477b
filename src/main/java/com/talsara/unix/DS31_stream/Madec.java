/*
 * Decrypts a stream document through the DRM server in two calls that must come in order.
 * lGetDecryptFileSize connects, sends the document name, its size and a user id in one 0x0E01
 * packet, and reads back the decrypted size, leaving the socket open. strMadec then sends the
 * encrypted bytes over that same connection and copies the decrypted bytes to the caller's output.
 * The input stream and both lengths are kept in fields between the two calls. The socket, field
 * padding and error messages come from a Madn built on the same property file, and the server
 * address and port come from the table filled in the constructor.
 */
package com.talsara.unix.DS31_stream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

import com.talsara.unix.DS25_filepath.PacketDefine;

/********************************************************************************
*
*  IP,PORT 설정한 Property를 읽음
*  	DDS에 접속후-->암호화 파일 크기를 전송-->복호화 크기를 받음
*  	-->암호화 데이터를 전송하고 복호화 데이터를 받아서 Socket 종료
*
*************************************************************************************/
public class Madec implements MaConf
{
    /**
     * Holds the last error code of lGetDecryptFileSize; it is emptied at the start of each call,
     * so it stays empty after a success.
     */
    private String  gstrErrCode = new String();
    private long glInputStreamLength = 0;
    /**
     * Holds the decrypted size reported by the server; it is reset to 0 on each size request and
     * is the number of bytes strMadec reads back.
     */
    private long glDecryptFileLength = 0;
    private InputStream gInputStream;
    private Hashtable<String, String> gPropHashTable = new Hashtable<String, String>();
    // 소켓, 필드 폭 맞춤과 에러메시지는 Madn의 것을 씀
    private Madn gobjMadn;

    // PACKET SIG
    static final int DnDds_DecryptReq_Sig = 0x0E01;
    /**
     * This is the only reply signature accepted for the decrypt request; any other ends the
     * exchange with E_PACKET.
     */
    static final int DnDds_DecryptRep_Sig = 0x2E01;

    ////////////////////////////////////////////////////////////
    //   Method  ----->  Madec
    //
    //   설      명  ----->  읽을 property 파일을 지정한다.
    //------------------------------------------------------
    public Madec (String strPropertyFileName)
    {
		gobjMadn = new Madn(strPropertyFileName);
		// The -1 that iGetProperty returns on an IOException is not checked; the table then lacks
		// the DDS tags, so Integer.valueOf on the port in lGetDecryptFileSize throws and that call
		// ends with IFAILED.
		iGetProperty(strPropertyFileName);
    }

    public String strGetErrorCode ()
    {
		return this.gstrErrCode;
    }

    public String strGetErrorMessage (String strErrorCode)
    {
		return gobjMadn.strGetErrorMessage(strErrorCode);
    }

    ///////////////////////////////////////////////////////////////////////////////
    //   Method  ----->  lGetDecryptFileSize
    //
    //   설      명  ----->  암호화 파일 크기를 송신하여 복호화된 파일의 사이즈를 받음
    //
    //   리턴    값  ----->  : 복호화 파일의 사이즈
    //						  0: 파라메터 오류
    //						 -1: 에러
    //***********************************************************************************/
    public long lGetDecryptFileSize(String encFileName, long fileSize, InputStream in)
    {
		// This form sends an empty user id in the 50-wide user field.
		return lGetDecryptFileSize(encFileName, fileSize, "", in);
    }

    public long lGetDecryptFileSize(String encFileName, long fileSize, String userId, InputStream in)
    {
    	try {
    	this.gstrErrCode = new String();
    	this.glDecryptFileLength = 0;
    	// A null stream or a size of zero or less returns 0 instead of -1, so callers can tell a
    	// parameter error from a server or socket error; no connection is made in these cases.
    	if( in == null )
    	{
    		this.gstrErrCode = E_INPUTSTREAM_ERROR;
    		return 0;
    	}
    	if( fileSize <= 0 )
    	{
    		this.gstrErrCode = E_INPUTSTREAM_LENGTH_ERROR;
    		return 0;
    	}
    	this.glInputStreamLength = fileSize;
    	this.gInputStream = in;

    	// The request is three fixed-width fields in this order: file name 512, size text 32, user
    	// id 50.
    	StringBuffer objSb = new StringBuffer (PacketDefine.PACKET_SIZE - PacketDefine.HEADER_SIZE);
    	objSb.append(gobjMadn.strRightTrim(encFileName, 512) );
    	objSb.append(gobjMadn.strRightTrim(String.valueOf(fileSize), 32) );
    	objSb.append(gobjMadn.strRightTrim(userId, 50) );

    	if( !gobjMadn.server_connection(gPropHashTable.get(MA_PROP_TAG_DDS_IP),
    			Integer.valueOf(gPropHashTable.get(MA_PROP_TAG_DDS_PORT))) )
    	{
    		this.gstrErrCode = E_CONNECT_SOCKET;
    		return -1;
    	}
    	if( !gobjMadn.czSocket.bSendPacketHeader(DnDds_DecryptReq_Sig, objSb.toString()) )
    	{
    		gobjMadn.server_disconnection();
    		this.gstrErrCode = E_WRITE_SOCKET;
    		return -1;
    	}
    	int[] pnSigid = new int[1];
    	// Only the first 517 bytes of the reply data are decoded, with the platform default
    	// charset: a 5-character result code and then a 512-character size field.
    	String strReturn = new String(gobjMadn.czSocket.bRecvPacketHeader(pnSigid), 0, 517);
    	if( pnSigid[0] != DnDds_DecryptRep_Sig )
    	{
    		gobjMadn.server_disconnection();
    		this.gstrErrCode = E_PACKET;
    		return -1;
    	}
    	// 결과 코드 5자리 다음에 복호화 크기 (NUL로 끝남)
    	if( !strReturn.substring(0, 5).equals(ISUCCESS) )
    	{
    		gobjMadn.server_disconnection();
    		// The server's own result code becomes the error code, so callers see it unchanged.
    		this.gstrErrCode = strReturn.substring(0, 5);
    		return -1;
    	}
    	// 성공이면 소켓은 strMadec을 위해 열어 둔다
    	this.glDecryptFileLength = Long.parseLong(gobjMadn.strNullTrim(strReturn.substring(5, 517)));
    	return this.glDecryptFileLength;
    	} catch (Exception e) {
    		gobjMadn.server_disconnection();
    		this.gstrErrCode = IFAILED;
    		return -1;
    	}
    }

    ///////////////////////////////////////////////////////////////////////////////
    //   Method  ----->  strMadec
    //
    //   리턴    값  ----->  : 성공, ISUCCESS
    //                       실패, 에러코드
    //***********************************************************************************/
    public String strMadec(OutputStream out)
    {
    	// This relies on the open connection and the fields left by a successful
    	// lGetDecryptFileSize. It sends exactly glInputStreamLength bytes, then reads exactly
    	// glDecryptFileLength bytes.
    	boolean bReturn = gobjMadn.czSocket.bSendRecvData(this.gInputStream, out, this.glInputStreamLength, this.glDecryptFileLength );
    	// The socket is closed whatever the transfer result; a failed close wins over a failed
    	// transfer and returns E_SOCKET even if the data moved.
    	if( !gobjMadn.server_disconnection() )
    	{
    		return E_SOCKET;
    	}
    	else if( !bReturn )
    	{
    		return IFAILED;
    	}
    	return new String(ISUCCESS);
    }

    // Property파일을 읽어 테이블(gPropHashTable)에 저장한다.
    int iGetProperty(String strPropertyFileName)
    {
		try {
			MaPropertyManager objProperty = new MaPropertyManager();
			objProperty.read(strPropertyFileName);
			// MAXTAG gives the tag count n, and TAG#1 to TAG#n are stored under the keys "1" to
			// "n", which the MA_PROP_TAG_* constants name. A missing or non-numeric MAXTAG throws
			// NumberFormatException out of the constructor, and a missing TAG# entry throws
			// NullPointerException because Hashtable refuses null values; only IOException is
			// caught.
			int iNumParam = Integer.valueOf(objProperty.get(PROP_MAX_PARAM));
			for (int i = 0; i < iNumParam; i += 1) {
				gPropHashTable.put(String.valueOf(i+1), objProperty.get(PROP_PARAM_KEY + (i + 1)));
			}
		 }catch (IOException e)
		 {
			 return -1;
		 }
		 return 0;
    }
}
