/*
 * Encrypts and decrypts documents through a DRM server, opening one connection of 4096-byte
 * packets per call. Encryption packs the document attributes into fixed-width fields of a 0x0700
 * request and reads the result code and encrypted size. It then sends the plaintext and copies the
 * encrypted bytes to the output. Decryption sends user, enterprise, company, document id and size
 * in a 0x0E01 request, pushes the whole document before reading the reply, and then copies the
 * decrypted bytes back. The file-path methods open the source and destination files and hand them
 * to the stream methods, with the source file's length as the size; strSendRecv holds the exchange
 * they share.
 */
package com.talsara.unix.DS40;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.talsara.macrypt.ICode;
import com.talsara.unix.DS25_filepath.PacketDefine;
import com.talsara.unix.DS31_stream.ClientProgram;
import com.talsara.unix.DS31_stream.MaConf;

/********************************************************************************
*
*  DocumentSAFER 4.0 암복호화
*  	암호화: DRM 서버에 접속후-->문서 정보와 원본 크기를 전송-->암호화 크기를 받음
*  	-->원본 데이터를 전송하고 암호화 데이터를 받아서 Socket 종료
*  	복호화: 문서 ID와 문서 크기를 전송-->문서를 전송-->결과와 복호화 크기를 받음
*  	-->복호화 데이터를 받아서 Socket 종료
*  	파일 경로는 파일을 열어 스트림과 같이 처리한다.
*
*************************************************************************************/
public class MaDsCrypt implements MaConf
{
    /**
     * Each call connects and later closes this one client, so calls on the same MaDsCrypt must not
     * overlap.
     */
    ClientProgram czSocket = new ClientProgram();

    // PACKET SIG (응답은 요청 + 0x2000)
    static final int DnDds_EncryptReq_Sig = 0x0700;
    /**
     * Replies are checked in strSendRecv against the request signature plus 0x2000: 0x2700 for
     * encryption and 0x2E01 for decryption.
     */
    static final int DnDds_DecryptReq_Sig = 0x0E01;

    public MaDsCrypt ()
    {
    }

    ///////////////////////////////////////////////////////////////////////////////
    //   Method  ----->  iEncryptStream
    //
    //   설      명  ----->  문서 정보를 필드 순서대로 (strFileSize는 원본 크기) 전송하고
    //                       in의 원본을 암호화하여 out에 씀
    //
    //   리턴    값  ----->  : 성공, 0
    //                       실패, 에러코드
    //***********************************************************************************/
    public int iEncryptStream(String strIp, int iPort, InputStream in, OutputStream out,
    		String strAclFlag, String strUserId, String strEnterpriseId, String strEnterpriseName,
    		String strCompanyId, String strCompanyName, String strDocId, String strDocTitle,
    		String strDocGrade, String strDocGradeName, String strDocExchangePolicy,
    		String strDocOfflinePolicy, String strServerOrigin, String strEncryptedBy,
    		String strFileName, String strDocCreatorId, String strDocOwnerId,
    		String strDocDownloaderId, String strDocCipherMethod, String strDocCipherKeySize,
    		String strMachineKey, String strDocOpenCount, String strDocPrintCount,
    		String strCanSave, String strCanEdit, String strClipboardOption,
    		String strVisiblePrint, String strImageSafer, String strDocValidPeriod,
    		String strDocOpenLog, String strDocSaveLog, String strDocPrintLog,
    		String strDocLogServer, String strOnlineAclControl, String strOnlineCountControl,
    		String strDocDelWhenExpired, String strDocCanRedistribution, String strCanDecrypt,
    		String strFileSize)
    {
    	// The server reads the fields by offset, so their order and widths must not change. The
    	// widths are KSC5601 byte counts and add up to 1553, well within the 4092-byte data area;
    	// the offsets in the trailing comments follow from the widths before them.
    	StringBuffer objSb = new StringBuffer (PacketDefine.PACKET_SIZE - PacketDefine.HEADER_SIZE);
    	objSb.append(strRightTrim(strAclFlag, 1) );
    	objSb.append(strRightTrim(strUserId, 50) );
    	objSb.append(strRightTrim(strEnterpriseId, 64) );
    	objSb.append(strRightTrim(strEnterpriseName, 128) );
    	objSb.append(strRightTrim(strCompanyId, 64) );
    	objSb.append(strRightTrim(strCompanyName, 128) );
    	objSb.append(strRightTrim(strDocId, 64) );			// 문서 ID는 435
    	objSb.append(strRightTrim(strDocTitle, 256) );
    	objSb.append(strRightTrim(strDocGrade, 16) );
    	objSb.append(strRightTrim(strDocGradeName, 64) );
    	objSb.append(strRightTrim(strDocExchangePolicy, 1) );
    	objSb.append(strRightTrim(strDocOfflinePolicy, 1) );
    	objSb.append(strRightTrim(strServerOrigin, 64) );
    	objSb.append(strRightTrim(strEncryptedBy, 1) );
    	objSb.append(strRightTrim(strFileName, 256) );
    	objSb.append(strRightTrim(strDocCreatorId, 50) );
    	objSb.append(strRightTrim(strDocOwnerId, 50) );
    	objSb.append(strRightTrim(strDocDownloaderId, 50) );
    	objSb.append(strRightTrim(strDocCipherMethod, 16) );
    	objSb.append(strRightTrim(strDocCipherKeySize, 8) );
    	objSb.append(strRightTrim(strMachineKey, 64) );
    	objSb.append(strRightTrim(strDocOpenCount, 8) );
    	objSb.append(strRightTrim(strDocPrintCount, 8) );
    	objSb.append(strRightTrim(strCanSave, 1) );
    	objSb.append(strRightTrim(strCanEdit, 1) );
    	objSb.append(strRightTrim(strClipboardOption, 1) );
    	objSb.append(strRightTrim(strVisiblePrint, 1) );
    	objSb.append(strRightTrim(strImageSafer, 1) );
    	objSb.append(strRightTrim(strDocValidPeriod, 32) );
    	objSb.append(strRightTrim(strDocOpenLog, 1) );
    	objSb.append(strRightTrim(strDocSaveLog, 1) );
    	objSb.append(strRightTrim(strDocPrintLog, 1) );
    	objSb.append(strRightTrim(strDocLogServer, 64) );
    	objSb.append(strRightTrim(strOnlineAclControl, 1) );
    	objSb.append(strRightTrim(strOnlineCountControl, 1) );
    	objSb.append(strRightTrim(strDocDelWhenExpired, 1) );
    	objSb.append(strRightTrim(strDocCanRedistribution, 1) );
    	objSb.append(strRightTrim(strCanDecrypt, 1) );
    	objSb.append(strRightTrim(strFileSize, 32) );		// 원본 크기는 1521
    	// parseInt turns the 5-digit result into the return value: 00000 gives 0, and a server
    	// code such as 52904 gives 52904.
    	return Integer.parseInt(strSendRecv(strIp, iPort, DnDds_EncryptReq_Sig, objSb.toString(), in, out, strFileSize, false));
    }

    // 원본 파일을 열어 iEncryptStream으로 암호화 (크기는 파일 크기)
    public int iEncryptFilePath(String strIp, int iPort, String strSrcFilePath, String strDstFilePath,
    		String strAclFlag, String strUserId, String strEnterpriseId, String strEnterpriseName,
    		String strCompanyId, String strCompanyName, String strDocId, String strDocTitle,
    		String strDocGrade, String strDocGradeName, String strDocExchangePolicy,
    		String strDocOfflinePolicy, String strServerOrigin, String strEncryptedBy,
    		String strFileName, String strDocCreatorId, String strDocOwnerId,
    		String strDocDownloaderId, String strDocCipherMethod, String strDocCipherKeySize,
    		String strMachineKey, String strDocOpenCount, String strDocPrintCount,
    		String strCanSave, String strCanEdit, String strClipboardOption,
    		String strVisiblePrint, String strImageSafer, String strDocValidPeriod,
    		String strDocOpenLog, String strDocSaveLog, String strDocPrintLog,
    		String strDocLogServer, String strOnlineAclControl, String strOnlineCountControl,
    		String strDocDelWhenExpired, String strDocCanRedistribution, String strCanDecrypt,
    		String strFileSize)
    {
    	// Both files are closed when the exchange ends. The destination is created or truncated
    	// before the server is contacted, so a failed encryption can leave it empty or partly
    	// written.
    	try (InputStream in = new FileInputStream(strSrcFilePath);
    			OutputStream out = new FileOutputStream(strDstFilePath)) {
    		// The strFileSize argument is not passed on; the size sent is the source file's length
    		// on disk.
    		return iEncryptStream(strIp, iPort, in, out, strAclFlag, strUserId, strEnterpriseId,
    				strEnterpriseName, strCompanyId, strCompanyName, strDocId, strDocTitle, strDocGrade,
    				strDocGradeName, strDocExchangePolicy, strDocOfflinePolicy, strServerOrigin,
    				strEncryptedBy, strFileName, strDocCreatorId, strDocOwnerId, strDocDownloaderId,
    				strDocCipherMethod, strDocCipherKeySize, strMachineKey, strDocOpenCount,
    				strDocPrintCount, strCanSave, strCanEdit, strClipboardOption, strVisiblePrint,
    				strImageSafer, strDocValidPeriod, strDocOpenLog, strDocSaveLog, strDocPrintLog,
    				strDocLogServer, strOnlineAclControl, strOnlineCountControl, strDocDelWhenExpired,
    				strDocCanRedistribution, strCanDecrypt, String.valueOf(new File(strSrcFilePath).length()));
    	} catch (IOException e) {
    		// Any IOException, whether from opening or from closing either file, is reported as
    		// RTN_EC_FILE_OPEN read as an int.
    		return Integer.parseInt(ICode.RTN_EC_FILE_OPEN);
    	}
    }

    ///////////////////////////////////////////////////////////////////////////////
    //   Method  ----->  iDecryptStream
    //
    //   설      명  ----->  사용자, 사업장, 회사, 문서 ID와 문서 크기(strFileSize)를 전송하고
    //                       in의 문서를 복호화하여 out에 씀
    //                       (서버는 문서 헤더의 문서 ID가 다르면 에러코드를 줌)
    //
    //   리턴    값  ----->  : 성공, 0
    //                       실패, 에러코드
    //***********************************************************************************/
    public int iDecryptStream(String strIp, int iPort, InputStream in, OutputStream out,
    		String strUserId, String strEnterpriseId, String strCompanyId, String strDocId,
    		String strFileSize)
    {
    	// The request is five fields of widths 50, 64, 64, 64 and 32, 274 bytes in all.
    	StringBuffer objSb = new StringBuffer (PacketDefine.PACKET_SIZE - PacketDefine.HEADER_SIZE);
    	objSb.append(strRightTrim(strUserId, 50) );
    	objSb.append(strRightTrim(strEnterpriseId, 64) );
    	objSb.append(strRightTrim(strCompanyId, 64) );
    	objSb.append(strRightTrim(strDocId, 64) );			// 문서 ID는 178
    	objSb.append(strRightTrim(strFileSize, 32) );		// 문서 크기는 242
    	// The final true makes strSendRecv send the whole document right after the header and
    	// before reading the reply, so the result code can reflect the document itself.
    	return Integer.parseInt(strSendRecv(strIp, iPort, DnDds_DecryptReq_Sig, objSb.toString(), in, out, strFileSize, true));
    }

    // 문서 파일을 열어 iDecryptStream으로 복호화 (크기는 파일 크기)
    public int iDecryptFilePath(String strIp, int iPort, String strSrcFilePath, String strDstFilePath,
    		String strUserId, String strEnterpriseId, String strCompanyId, String strDocId,
    		String strFileSize)
    {
    	try (InputStream in = new FileInputStream(strSrcFilePath);
    			OutputStream out = new FileOutputStream(strDstFilePath)) {
    		// As in iEncryptFilePath, the size sent is the source file's length and not the
    		// strFileSize argument.
    		return iDecryptStream(strIp, iPort, in, out, strUserId, strEnterpriseId, strCompanyId,
    				strDocId, String.valueOf(new File(strSrcFilePath).length()));
    	} catch (IOException e) {
    		return Integer.parseInt(ICode.RTN_EC_FILE_OPEN);
    	}
    }

    ///////////////////////////////////////////////////////////////////////////////
    //   Method  ----->  strSendRecv
    //
    //   설      명  ----->  헤더를 전송하고 응답(결과 코드 5자리 + 결과 크기)을 받은 뒤
    //                       strFileSize 바이트를 보내고 결과 크기만큼 out에 받음
    //                       bDataFirst이면 데이터를 먼저 보내고 응답을 받음 (복호화)
    //
    //   리턴    값  ----->  : 성공, ISUCCESS
    //                       실패, 에러코드
    //***********************************************************************************/
    String strSendRecv(String strIp, int iPort, int iReqSig, String strPacketData,
    		InputStream in, OutputStream out, String strFileSize, boolean bDataFirst)
    {
    	try {
    	// A strFileSize that is not a number throws here, before any connection is made, and the
    	// call ends with IFAILED.
    	long lInputLength = Long.parseLong(strFileSize);
    	if( !server_connection(strIp, iPort) )
    	{
    		// When bConnection returns false, the code comes back without a close; only an
    		// IOException on connecting closes the client, in server_connection.
    		return E_CONNECT_SOCKET;
    	}
    	// For decryption the document goes right after the header. An expected output of 0 means
    	// nothing is read yet. If either write fails, the socket is closed and E_WRITE_SOCKET is
    	// returned.
    	if( !czSocket.bSendPacketHeader(iReqSig, strPacketData) ||
    			(bDataFirst && !czSocket.bSendRecvData(in, out, lInputLength, 0)) )
    	{
    		server_disconnection();
    		return E_WRITE_SOCKET;
    	}
    	int[] pInt = new int[1];
    	// The first 517 bytes of the reply are decoded with the platform default charset: 5 for
    	// the result code, then a size field padded with NULs. trim drops every char up to U+0020,
    	// so it strips that padding; for example "4096" followed by 508 NULs parses to 4096.
    	String strReturn = new String(czSocket.bRecvPacketHeader(pInt), 0, 517);
    	// Anything other than the request signature plus 0x2000 is E_PACKET; for example, 0x2E01
    	// after a 0x0700 request.
    	if( pInt[0] != iReqSig + 0x2000 )
    	{
    		server_disconnection();
    		return E_PACKET;
    	}
    	if( !strReturn.substring(0, 5).equals(ISUCCESS) )
    	{
    		server_disconnection();
    		// The server's code is returned as it is, and the public methods parse it into their
    		// int result.
    		return strReturn.substring(0, 5);
    	}
    	// 결과 코드 다음은 결과 크기 (NUL로 끝남)
    	long lOutputLength = Long.parseLong(strReturn.substring(5, 517).trim());
    	// Encryption now sends lInputLength plaintext bytes. Decryption sends nothing more,
    	// because its document went before the reply. Both then read exactly the size the server
    	// reported into out.
    	boolean bReturn = czSocket.bSendRecvData(in, out, bDataFirst ? 0 : lInputLength, lOutputLength);
    	// The connection is closed even after a failed transfer; a failed close wins over a failed
    	// transfer.
    	if( !server_disconnection() )
    	{
    		return E_SOCKET;
    	}
    	else if( !bReturn )
    	{
    		return IFAILED;
    	}
    	return ISUCCESS;
    	} catch (Exception e) {
    		// Any exception, including a parse failure of strFileSize or of the reply's size
    		// field, closes the client and gives IFAILED.
    		server_disconnection();
    		return IFAILED;
    	}
    }

    // 문자열을 KSC5601로 iLen 바이트에 맞추고 남는 곳은 NUL로 채운다 (null은 빈 문자열)
    String strRightTrim(String strVariable, int iLen)
    {
    	// The field is built in KSC5601 bytes. For example, "C001" at width 64 gives 4 bytes
    	// followed by 60 NULs, and a longer value is cut to its first iLen bytes.
    	byte[] pbtField = new byte[iLen];
    	byte[] pbtValue = (strVariable == null ? "" : strVariable).getBytes(PacketDefine.CURR_CHARSET);
    	System.arraycopy(pbtValue, 0, pbtField, 0, Math.min(pbtValue.length, iLen));
    	return new String(pbtField, PacketDefine.CURR_CHARSET);
    }

    boolean server_connection(String strIp, int port)
    {
    	try {
    		// An IOException from bConnection becomes false after a close.
    		return czSocket.bConnection(strIp, port) ;
    	} catch (IOException e) {
    		this.server_disconnection();
    		return false;
    	}
    }

    boolean server_disconnection( )
    {
    	return this.czSocket.bDisConnection() ;
    }
}
