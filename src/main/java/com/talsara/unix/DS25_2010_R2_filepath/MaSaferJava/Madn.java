/*
 * Acts as the client for a document encryption server. It checks many request fields, packs them
 * into one fixed-width text packet, and sends that packet over the single ClientProgram socket
 * with a request signature. The reply header must carry the reply signature, and its first five
 * characters are a result code. iGetProperty loads settings into gPropHashTable when the object is
 * built. For streams, lGetEncryptFileSize does the header exchange and stores the stream, both
 * lengths and the DRM flag in fields. strMadn(OutputStream) then writes the body from that state,
 * so the two calls must run in that order on the same instance.
 */
package com.talsara.unix.DS25_2010_R2_filepath.MaSaferJava;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;

import com.talsara.unix.DS25_filepath.PacketDefine;
import com.talsara.unix.DS31_stream.ClientProgram;

/**
 * Result codes and property tag keys come from IFMaProp and are always written qualified by the
 * interface name, even though the class implements it.
 */
public class Madn implements IFMaProp {
	private String strFileExtention;
	/**
	 * Target host and port for the next connection, chosen by strMadnInternal from giZipFlag.
	 */
	private String strIp;
	private int iPort;
	/**
	 * The request body as last built by strMadnInternal, without the header that bSendPacketHeader
	 * adds.
	 */
	private String strPacketData;
	/**
	 * The first 517 bytes of the last reply header: a 5-character result code followed by a
	 * 512-character value field.
	 */
	private String strReceivedPacketData;
	/**
	 * One connection serves both the header exchange and the body transfer. On the encrypt path it
	 * stays open from lGetEncryptFileSize until strMadn(OutputStream) closes it.
	 */
	ClientProgram czSocket;
	PropertyManager objProperty;
	FileNameCtrl objFileCtrl;
	StringCtrl objStringCtrl;
	/**
	 * Cleared to an empty string at the start of each lGetEncryptFileSize call and set to an
	 * IFMaProp code on failure. Callers read it through strGetErrorCode.
	 */
	private String gstrErrCode = new String();
	/**
	 * Byte count the caller declared for gInputStream. It is passed to bSendRecvData along with
	 * glEncryptFileLength.
	 */
	private long glInputStreamLength = 0;
	/**
	 * Encrypted size announced by the server, or equal to glInputStreamLength when the original is
	 * passed through unchanged.
	 */
	private long glEncryptFileLength = 0;
	/**
	 * Set by lGetEncryptFileSize. It is consumed and closed by whichever copy path
	 * strMadn(OutputStream) takes, so each call to lGetEncryptFileSize needs a fresh stream.
	 */
	private InputStream gInputStream;
	private int giNewReadInputStream = 0;

	/**
	 * Signature sent with the request header. A reply whose signature differs from the reply
	 * constant below ends the exchange with E_PACKET.
	 */
	static final int DnDds_EncryptReq_Sig = 1792;
	static final int DnDds_EncryptRep_Sig = 9984;

	/**
	 * Starts at 0. At 1 it routes strMadnInternal to the DRM server address and sends
	 * strMadn(OutputStream) into its file-based branches.
	 */
	private int giZipFlag = 0;

	/**
	 * Copied from iOption7, and forced to 1 when the server answers IORGFILE. At 1 the body is
	 * copied straight from gInputStream without using the socket.
	 */
	private int giDrmFlag = 0;
	
	/**
	 * Path that the giZipFlag == 1 branches of strMadn(OutputStream) read from or delete.
	 */
	private String gstrEncryptFileName = new String();

	private int gPacketSizeCHK = 0;

	/**
	 * Holds property values as Strings under the keys "1", "2", ... in read order. A property
	 * whose value was the text "null" is stored as an empty string.
	 */
	private Hashtable gPropHashTable = new Hashtable();
	
	
	/**
	 * Reads the property file from /etc/ under PropertyManager's file name. The result of
	 * iGetProperty is not kept. If the read fails, the table stays empty and the failure only
	 * appears when lGetEncryptFileSize parses a port and falls into its catch with IFAILED.
	 */
	public Madn() {
		strFileExtention = new String();
		strIp = new String();
		strPacketData = new String();
		strReceivedPacketData = new String();
		czSocket     = new ClientProgram();
		objFileCtrl  = new FileNameCtrl();
		objStringCtrl= new StringCtrl();
		
		iGetProperty("/etc/"+objProperty.PROP_FILE_NAME);
	}
	
	/**
	 * Same setup as the default constructor, but the caller chooses the property file path.
	 */
	public Madn(String strPropertyFilePath){
		strFileExtention = new String();
		strIp = new String();
		strPacketData = new String();
		strReceivedPacketData = new String();
		czSocket     = new ClientProgram();
		objFileCtrl  = new FileNameCtrl();
		objStringCtrl= new StringCtrl();
		
		iGetProperty(strPropertyFilePath);
		
	}

	

	/**
	 * Returns the code left by the most recent lGetEncryptFileSize call. It is an empty string
	 * after a success.
	 */
	public String strGetErrorCode(){
		return gstrErrCode;
	}
	
	/**
	 * Maps an error code to display text. Success codes such as ISUCCESS and IORGFILE fall through
	 * to "Unknown error code...!!!". A null argument throws NullPointerException.
	 */
	public String strGetErrorMessage(String strErrCode){
		String strMsg = new String();
		if(strErrCode.equals(IFMaProp.IFAILED))						strMsg = "DocumentSAFER Server daemon is abnormal...!!!";
		else if(strErrCode.equals(IFMaProp.E_ARGUMENT_ERROR))		strMsg = "Parameter is not valid...!!!";
		else if(strErrCode.equals(IFMaProp.E_CONNECT_SOCKET))		strMsg = "DocumentSAFER Server connect fail...!!!";
		else if(strErrCode.equals(IFMaProp.E_WRITE_SOCKET))			strMsg = "Communication fail with DocumentSAFER Server...!!!";
		else if(strErrCode.equals(IFMaProp.E_READ_SOCKET))			strMsg = "Communication fail with DocumentSAFER Server...!!!";
		else if(strErrCode.equals(IFMaProp.E_SOCKET))				strMsg = "Communication channel is not valid...!!!";
		else if(strErrCode.equals(IFMaProp.E_PACKET))				strMsg = "Communication data is not valid...!!!";
		else if(strErrCode.equals(IFMaProp.E_NO_DATA_FOUND))		strMsg = "Database query is fail...!!!";
		else if(strErrCode.equals(IFMaProp.E_INPUTSTREAM_ERROR))	strMsg = "InputStream is not valid...!!!";
		else if(strErrCode.equals(IFMaProp.E_INPUTSTREAM_LENGTH_ERROR))	strMsg = "InputStream length is not valid...!!!";
		else														strMsg = "Unknown error code...!!!";
		
		return strMsg;
	}

	

	/**
	 * Copies all of gInputStream into a new temp file named Mark*.zip and returns its absolute
	 * path. Any exception returns "-1" in place of a path and deletes the temp file. Both streams
	 * are closed, so gInputStream cannot be read again afterwards.
	 */
	String strInputToFile(long glInputStreamLength){
		byte[] byteBuffer = new byte[4096];
		File TmpFile = null;
		try{
			TmpFile = File.createTempFile("Mark",".zip");
			BufferedInputStream in = new BufferedInputStream(gInputStream);
			// Try-with-resources closes and flushes the temp file even when a read fails, before
			// the catch deletes it.
			try(BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(TmpFile))){
				int iBytesRead = 0;
				// read returns -1 only at end of stream. Each pass writes just the iBytesRead
				// bytes received, so a short read such as 1000 of 4096 bytes writes no stale
				// buffer content.
				while( (iBytesRead = in.read(byteBuffer, 0, byteBuffer.length)) != -1) {
					out.write(byteBuffer, 0, iBytesRead);
				}
			}
			in.close();
			return TmpFile.getAbsolutePath();
		}catch(Exception e){
			if(TmpFile != null) TmpFile.delete();
			return "-1";
		}
		
	}
	
	/**
	 * Copies all of gInputStream into out in 4096-byte chunks. It returns 0 on success and -1 on
	 * any exception.
	 */
	int iInputToOutput(OutputStream out){
		byte[] byteBuffer = new byte[4096];
		try{
			BufferedInputStream in = new BufferedInputStream(gInputStream);
			BufferedOutputStream outBuf = new BufferedOutputStream(out);
			
			int iBytesRead = 0;
			while((iBytesRead = in.read(byteBuffer, 0, byteBuffer.length)) != -1) {
				outBuf.write(byteBuffer, 0, iBytesRead);
			}
			// Closing outBuf flushes the buffer and also closes the caller's out, because
			// BufferedOutputStream.close closes the stream it wraps.
			outBuf.close();
			in.close();
		}catch(Exception e){
			return -1;
		}
		return 0;
	}

	/**
	 * Sends the body after lGetEncryptFileSize has exchanged the header and kept the stream and
	 * both lengths; call that first on the same object. Which path runs depends on giZipFlag and
	 * giDrmFlag: a direct copy, a socket exchange, or a copy from the file named by
	 * gstrEncryptFileName, which is then deleted.
	 */
	public String strMadn(OutputStream out){
		// A zero giZipFlag means the body comes from gInputStream, either copied as-is or
		// exchanged through the socket.
		if(giZipFlag==0){
			if(giDrmFlag==1){
				// Pass-through path: lGetEncryptFileSize has already closed the socket and set the
				// encrypted length equal to the input length. The copy result is not checked, so
				// this path always reports ISUCCESS.
				iInputToOutput(out);
			}else{
				// Sends glInputStreamLength bytes of the stream and writes the server's reply of
				// glEncryptFileLength bytes to out over the connection that lGetEncryptFileSize
				// left open.
				boolean isSuccess = czSocket.bSendRecvData(gInputStream,out,glInputStreamLength, glEncryptFileLength);
				// Disconnecting comes before the isSuccess check so the socket is closed either
				// way. A failed disconnect is reported as E_SOCKET ahead of a failed transfer.
				if( !server_disconnection()  ){
					return(IFMaProp.E_SOCKET);
				}
				if(!isSuccess){
					return IFMaProp.IFAILED;
				}
			}
		}else{
			// With giZipFlag at 1 and pass-through on, the stream is copied unchanged and the file
			// named by gstrEncryptFileName is then removed.
			if(giDrmFlag==1){				
				iInputToOutput(out);
				File f = new File(gstrEncryptFileName);
				f.delete();
			}else{
				// Copies the file named by gstrEncryptFileName to out in 4096-byte chunks, then
				// closes out as well.
				byte[] byteBuffer = new byte[4096];
				try{
					File TmpFile = new File(gstrEncryptFileName);
					BufferedInputStream in = new BufferedInputStream(new FileInputStream(TmpFile));
					BufferedOutputStream outBuf = new BufferedOutputStream(out);
					
					int iBytesRead = 0;
					while( (iBytesRead = in.read(byteBuffer, 0, byteBuffer.length)) != -1) {
						outBuf.write(byteBuffer, 0, iBytesRead);
					}
					outBuf.close();
					in.close();
				}catch(Exception e){
					// Returning here skips the delete below, so the file is removed only after a
					// complete copy.
					return IFMaProp.IFAILED;
				}
				File f = new File(gstrEncryptFileName);
				f.delete();
			}
		}
		return IFMaProp.ISUCCESS;
	}

	/**
	 * Stream encryption, step 1: sends the header request (strMadnInternal's layout; the stream's
	 * name as content path and key, its size in the output field) to the server of the property
	 * file and returns the size of the encrypted stream that strMadn(OutputStream) then writes.
	 * The server addresses, the log server and created-by come from the property file.
	 * 0: parameter error, -1: error (see strGetErrorCode).
	 */
	public long lGetEncryptFileSize(int iExecutionType, String strUserNo, String strOrganName,
			String strContentPath, long lFileSize, String strDeptName, String strItemId,
			String strItemName, String strItemDesc, String strItemVersion, String strItemAuthor,
			int iOption1, int iOption2, int iOption3, int iOption4, int iOption5, int iOption6,
			int iPrintFlag, int iCopyFlag, int iEditFlag, int iScreenCaptureFlag, int iExportFlag,
			int iPeriodFlag, String strMemo, String strExtra1, String strExtra2, String strUserPlace,
			String strExtra3, String strExtra4, String strExtra5, int iRmRootDelFlag, int iOption7,
			int iOption8, String strExtra6, String strExtra7, String strExtra8, String strExtra9,
			String strExtra10, String strExtra11, String strExtra12, String strExtra13,
			String strExtra14, String strExtra15, String strExtra16, String strExtra17,
			String strExtra18, String strExtra19, String strExtra20, String strExtra21,
			String strExtra22, String strExtra23, String strExtra24, String strDescription,
			String strKeyWord, String strJobType, String strSecretGrade, String strDocmntCd,
			String strSsnFrnt, String strSsnFrntBack, String strReserv6, String strReserv7,
			String strReserv8, String strReserv9, String strReserv0, InputStream in)
	{
		try{
			// A negative size is rejected before any field changes. This check returns 0, unlike
			// the -1 used for the other failures.
			if( lFileSize < 0 ){
				gstrErrCode = IFMaProp.E_INPUTSTREAM_LENGTH_ERROR;
				return 0;
			}
			// Resets the error code so that strGetErrorCode reads empty after a success.
			gstrErrCode = new String();
			// The stream, its length and the DRM flag are stored first, because
			// strMadn(OutputStream) reads them after this method returns.
			giDrmFlag = iOption7;
			glInputStreamLength = lFileSize;
			gInputStream = in;

			// The two port settings and CREATED_BY must parse as ints, or the catch returns -1
			// with IFAILED. The SERVER_ADDR value fills the strWatermarkAdd slot (at most 64
			// characters). The CREATED_BY value fills iIntellectualConFlag, so it must lie in
			// 0..2. strUserNo must also fit its 8-character check.
			String strReturn = strMadnInternal(iExecutionType, strUserNo, strOrganName,
					(String)gPropHashTable.get(IFMaProp.MA_PROP_TAG_DDS_IP),
					Integer.parseInt((String)gPropHashTable.get(IFMaProp.MA_PROP_TAG_DDS_PORT)),
					(String)gPropHashTable.get(IFMaProp.MA_PROP_TAG_DDSZIP_IP),
					Integer.parseInt((String)gPropHashTable.get(IFMaProp.MA_PROP_TAG_DDSZIP_PORT)),
					strContentPath, String.valueOf(lFileSize), strContentPath, strDeptName, strItemId,
					strItemName, strItemDesc, strItemVersion, strItemAuthor, iOption1, iOption2, iOption3,
					iOption4, iOption5, iOption6, iPrintFlag, iCopyFlag, iEditFlag, iScreenCaptureFlag,
					iExportFlag, iPeriodFlag, (String)gPropHashTable.get(IFMaProp.MA_PROP_TAG_SERVER_ADDR),
					Integer.parseInt((String)gPropHashTable.get(IFMaProp.MA_PROP_TAG_CREATED_BY)),
					strMemo, strExtra1, strExtra2, strUserPlace, strExtra3, strExtra4, strExtra5,
					iRmRootDelFlag, iOption7, iOption8, strExtra6, strExtra7, strExtra8, strExtra9,
					strExtra10, strExtra11, strExtra12, strExtra13, strExtra14, strExtra15, strExtra16,
					strExtra17, strExtra18, strExtra19, strExtra20, strExtra21, strExtra22, strExtra23,
					strExtra24, strDescription, strKeyWord, strJobType, strSecretGrade, strDocmntCd,
					strSsnFrnt, strSsnFrntBack, strReserv6, strReserv7, strReserv8, strReserv9, strReserv0);

			// 결과 코드 5자리; IORGFILE이면 원본을 그대로 넘긴다
			String strCode = strReturn.substring(0, 5);
			// An IORGFILE code switches to pass-through: the original stream is sent unchanged
			// even when iOption7 was 0.
			if( strCode.equals(IFMaProp.IORGFILE) ){
				giDrmFlag = 1;
			}else if( !strCode.equals(IFMaProp.ISUCCESS) ){
				// On any code other than IORGFILE and ISUCCESS, the code is kept for
				// strGetErrorCode and the connection is closed, since no body transfer follows.
				gstrErrCode = strCode;
				server_disconnection();
				return -1;
			}
			// In pass-through the encrypted length equals the input length. Otherwise the length
			// is taken from the 512-character field that follows the code. For example, a field of
			// "4096" followed by NUL padding becomes 4096, because trim also strips NUL.
			if( giDrmFlag == 1 ){
				// 원본 전송은 소켓을 쓰지 않는다
				server_disconnection();
				glEncryptFileLength = glInputStreamLength;
			}else{
				// 성공이면 결과 코드 다음에 암호화 크기 (NUL로 끝남), 소켓은 strMadn을 위해 열어 둔다
				glEncryptFileLength = Long.parseLong(strReturn.substring(5, 517).trim());
			}
			// Returns the exact byte count that strMadn(OutputStream) will write to its output.
			return glEncryptFileLength;
		}catch(Exception e){
			// Catches parse failures, a short or missing reply, and any other error. The socket is
			// closed and the result is IFAILED with -1.
			server_disconnection();
			gstrErrCode = IFMaProp.IFAILED;
			return -1;
		}
	}

	// Reorders the arguments and parses the two numeric string fields for the internal packet builder
	public String strMadn(int iExecutionType, 
							int iUserNo, 
							String strServerIp, 
							int iServerPort, 
							String strDRMServerIp, 
							int iDRMServerPort, 
							String strContentPath, 
							String strOutputPath, 
							String strMadnKey, 
							String strOrganName,
							String strDeptName,
							String strItemId, 
							String strItemName,
							String strItemDesc,
							String strItemVersion,
							String strItemAuthor,
							int iOption1,
							int iOption2,
							int iOption3,
							int iOption4,
							int iOption5,
							int iOption6,
							int iPrintFlag, 
							int iCopyFlag, 
							int iEditFlag, 
							int iScreenCaptureFlag, 
							int iExportFlag, 
							int iPeriodFlag, 
							String strWatermarkAdd, 
							int iIntellectualConFlag,
							String strMemo,
							String strExtra1,
							String strExtra2,
							String strUserPlace,
							String strExtra3,
							String strExtra4,
							String strExtra5,
							String strRmRootDelFlag,
							int iOption7,
							String strOption8,
							String strExtra6,
							String strExtra7,
							String strExtra8,
							String strExtra9,
							String strExtra10,
							String strExtra11,
							String strExtra12,
							String strExtra13,
							String strExtra14,
							String strExtra15,
							String strExtra16,
							String strExtra17,
							String strExtra18,
							String strExtra19,
							String strExtra20,
							String strExtra21,
							String strExtra22,
							String strExtra23,
							String strExtra24,
							String strDescription,
							String strKeyWord,
							String strJobType,
							String strSecretGrade,
							String strDocmntCd,
							String strSsnFrnt,
							String strSsnFrntBack,
							String strReserv6,
							String strReserv7,
							String strReserv8,
							String strReserv9,
							String strReserv0)
	{
		// Converts strRmRootDelFlag and strOption8 with Integer.parseInt after trimming. A
		// non-numeric value throws NumberFormatException to the caller rather than returning an
		// error code. On success the returned reply leaves the socket connected.
		return strMadnInternal(iExecutionType, String.valueOf(iUserNo), strOrganName, strServerIp, iServerPort,
				strDRMServerIp, iDRMServerPort, strContentPath, strOutputPath, strMadnKey, strDeptName, strItemId,
				strItemName, strItemDesc, strItemVersion, strItemAuthor, iOption1, iOption2, iOption3, iOption4,
				iOption5, iOption6, iPrintFlag, iCopyFlag, iEditFlag, iScreenCaptureFlag, iExportFlag, iPeriodFlag,
				strWatermarkAdd, iIntellectualConFlag, strMemo, strExtra1, strExtra2, strUserPlace, strExtra3,
				strExtra4, strExtra5, Integer.parseInt(strRmRootDelFlag.trim()), iOption7,
				Integer.parseInt(strOption8.trim()), strExtra6, strExtra7, strExtra8, strExtra9, strExtra10,
				strExtra11, strExtra12, strExtra13, strExtra14, strExtra15, strExtra16, strExtra17, strExtra18,
				strExtra19, strExtra20, strExtra21, strExtra22, strExtra23, strExtra24, strDescription, strKeyWord,
				strJobType, strSecretGrade, strDocmntCd, strSsnFrnt, strSsnFrntBack, strReserv6, strReserv7,
				strReserv8, strReserv9, strReserv0);
	}

	/**
	 * Runs checks, packet building, connect, send and receive in that order. It returns an
	 * IFMaProp code at the first failure; otherwise it returns the 517-character reply and leaves
	 * the connection open.
	 */
	String strMadnInternal(int iExecutionType, 
							String strUserNo, 
							String strOrganName,
							String strServerIp, 
							int iServerPort, 
							String strDRMServerIp, 
							int iDRMServerPort, 
							String strContentPath, 
							String strOutputPath, 
							String strMadnKey, 
							String strDeptName,
							String strItemId, 
							String strItemName,
							String strItemDesc,
							String strItemVersion,
							String strItemAuthor,
							int iOption1,
							int iOption2,
							int iOption3,
							int iOption4,
							int iOption5,
							int iOption6,
							int iPrintFlag, 
							int iCopyFlag, 
							int iEditFlag, 
							int iScreenCaptureFlag, 
							int iExportFlag, 
							int iPeriodFlag, 
							String strWatermarkAdd, 
							int iIntellectualConFlag,
							String strMemo,
							String strExtra1,
							String strExtra2,
							String strUserPlace,
							String strExtra3,
							String strExtra4,
							String strExtra5,
							int iRmRootDelFlag,
							int iOption7,
							int iOption8,
							String strExtra6,
							String strExtra7,
							String strExtra8,
							String strExtra9,
							String strExtra10,
							String strExtra11,
							String strExtra12,
							String strExtra13,
							String strExtra14,
							String strExtra15,
							String strExtra16,
							String strExtra17,
							String strExtra18,
							String strExtra19,
							String strExtra20,
							String strExtra21,
							String strExtra22,
							String strExtra23,
							String strExtra24,
							String strDescription,
							String strKeyWord,
							String strJobType,
							String strSecretGrade,
							String strDocmntCd,
							String strSsnFrnt,
							String strSsnFrntBack,
							String strReserv6,
							String strReserv7,
							String strReserv8,
							String strReserv9,
							String strReserv0)
	{

		// For string fields, each length bound matches the width that field gets in the packet
		// below, for example strOrganName at 50 and 50. strExtra1, strExtra2, strUserPlace,
		// strExtra3 and strExtra4 pass the String itself rather than its length. iOption4,
		// iOption5, iOption6 and iOption8 have no range check here.
		if( objStringCtrl.iCheckParameter( iExecutionType , 0 , 1 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( iOption1 , 0 , 1 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( iOption2 , 0 , 1 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( iOption3 , 0 , 1 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( iPrintFlag , 0 , 1 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( iCopyFlag , 0 , 1 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( iEditFlag , 0 , 1 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( iScreenCaptureFlag , 0 , 1 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( iExportFlag , 0 , 1 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( iPeriodFlag , 0 , 1 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( iIntellectualConFlag , 0 , 2 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( iRmRootDelFlag , 0 , 13 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( iOption7 , 0 , 1 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( strUserNo.length() , 0 , 8 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( strOrganName.length() , 0 , 50 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( strDeptName.length() , 0 , 50 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( strServerIp.length() , 0 , 20 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( strDRMServerIp.length() , 0 , 20 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( strContentPath.length() , -1 , 512 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( strOutputPath.length() , -1 , 256 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( strMadnKey.length() , -1 , 256 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( strItemId.length() , -1 , 64 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( strItemName.length() , -1 , 64 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( strItemDesc.length() , -1 , 64 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( strItemVersion.length() , -1 , 16 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( strItemAuthor.length() , -1 , 50 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( strWatermarkAdd.length() , -1 , 64 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( strExtra5.length() , -1 , 50 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( strMemo.length() , -1 , 256 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( strExtra1 , -1 , 64 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( strExtra2 , -1 , 128 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( strUserPlace , -1 , 64 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( strExtra3 , -1 , 16 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( strExtra4 , -1 , 20 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( strExtra6.length() , -1 , 16 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( strExtra7.length() , -1 , 10 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( strExtra8.length() , -1 , 50 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( strExtra9.length() , -1 , 64 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( strExtra10.length() , -1 , 50 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( strExtra11.length() , -1 , 64 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( strExtra12.length() , -1 , 50 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( strExtra13.length() , -1 , 64 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( strExtra14.length() , -1 , 16 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( strExtra15.length() , -1 , 16 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( strExtra16.length() , -1 , 64 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( strExtra17.length() , -1 , 16 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( strExtra18.length() , -1 , 10 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( strExtra19.length() , -1 , 50 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( strExtra20.length() , -1 , 64 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( strExtra21.length() , -1 , 2 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( strExtra22.length() , -1 , 2 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( strExtra23.length() , -1 , 16 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( strExtra24.length() , -1 , 16 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( strDescription.length() , -1 , 512 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( strKeyWord.length() , -1 , 64 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( strJobType.length() , -1 , 50 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( strSecretGrade.length() , -1 , 64 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( strDocmntCd.length() , -1 , 64 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( strSsnFrnt.length() , -1 , 32 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( strSsnFrntBack.length() , -1 , 14 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( strReserv6.length() , -1 , 64 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( strReserv7.length() , -1 , 64 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( strReserv8.length() , -1 , 64 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( strReserv9.length() , -1 , 64 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;
		if( objStringCtrl.iCheckParameter( strReserv0.length() , -1 , 64 ) < 0 ) return IFMaProp.E_ARGUMENT_ERROR;

		// The DRM server address is used only when giZipFlag is 1. The address that is not chosen
		// is still length-checked above.
		if(giZipFlag==1){
			strIp = new String( strDRMServerIp );
			iPort = iDRMServerPort;
		}else{
			strIp = new String( strServerIp );
			iPort = iServerPort;
		}

		gPacketSizeCHK=0;

		// The function-name field always carries "0", padded to its 32-character slot.
		String strFncName = new String("0");
		// Fields are appended back to back with no separators, so position and width alone locate
		// each value. The widths passed here add up to 3890 characters, and order changes would
		// shift every later field.
		StringBuffer sbUp = new StringBuffer(PacketDefine.PACKET_SIZE - PacketDefine.HEADER_SIZE);
		sbUp.append(objStringCtrl.strIntToStr( iExecutionType	,1 ));
		sbUp.append(objStringCtrl.strRightTrim( strUserNo		, 8 ));
		sbUp.append(objStringCtrl.strRightTrim( strContentPath	, 512) );
		sbUp.append(objStringCtrl.strRightTrim( strFncName		, 32 ));
		sbUp.append(objStringCtrl.strRightTrim( strOutputPath	, 256) );
		sbUp.append(objStringCtrl.strRightTrim( strMadnKey		, 256) );
		sbUp.append(objStringCtrl.strRightTrim( strOrganName	, 50)  );
		sbUp.append(objStringCtrl.strRightTrim( strDeptName		, 50)  );
		sbUp.append(objStringCtrl.strRightTrim( strItemId			, 64)  );
		sbUp.append(objStringCtrl.strRightTrim( strItemName		, 64)  );
		sbUp.append(objStringCtrl.strRightTrim( strItemDesc		, 64)  );
		sbUp.append(objStringCtrl.strRightTrim( strItemVersion		, 16)  );
		sbUp.append(objStringCtrl.strRightTrim( strItemAuthor		, 50)  );
		sbUp.append(objStringCtrl.strIntToStr( iOption1 			, 1)  );
		sbUp.append(objStringCtrl.strIntToStr( iOption2 			, 1)  );
		sbUp.append(objStringCtrl.strIntToStr( iOption3 			, 1)  );
		sbUp.append(objStringCtrl.strIntToStr( iOption4 			, 4)  );
		sbUp.append(objStringCtrl.strIntToStr( iOption5 			, 4)  );
		sbUp.append(objStringCtrl.strIntToStr( iOption6 			, 14));
		sbUp.append(objStringCtrl.strIntToStr( iPrintFlag 			, 1)  );
		sbUp.append(objStringCtrl.strIntToStr( iCopyFlag 			, 1)  );
		sbUp.append(objStringCtrl.strIntToStr( iEditFlag 			, 1)  );
		sbUp.append(objStringCtrl.strIntToStr( iScreenCaptureFlag 	, 1)  );
		sbUp.append(objStringCtrl.strIntToStr( iExportFlag 			, 1)  );
		sbUp.append(objStringCtrl.strIntToStr( iPeriodFlag 			, 1)  );
		sbUp.append(objStringCtrl.strRightTrim( strWatermarkAdd 	, 64) );
		sbUp.append(objStringCtrl.strIntToStr( iIntellectualConFlag, 1) );
		sbUp.append(objStringCtrl.strRightTrim( strMemo 			, 256));
		sbUp.append(objStringCtrl.strRightTrim( strExtra1			, 64) );
		sbUp.append(objStringCtrl.strRightTrim( strExtra2			, 128));
		sbUp.append(objStringCtrl.strRightTrim( strUserPlace 		, 64) );
		sbUp.append(objStringCtrl.strRightTrim( strExtra3			, 16) );
		sbUp.append(objStringCtrl.strRightTrim( strExtra4			, 20) );
		sbUp.append(objStringCtrl.strRightTrim( strExtra5			, 50) );
		sbUp.append(objStringCtrl.strIntToStr( iRmRootDelFlag 		, 2)  );
		sbUp.append(objStringCtrl.strIntToStr( iOption7 			, 1)  );
		sbUp.append(objStringCtrl.strIntToStr( iOption8 			, 10) );
		sbUp.append(objStringCtrl.strRightTrim( strExtra6			, 16) );
		sbUp.append(objStringCtrl.strRightTrim( strExtra7			, 10) );
		sbUp.append(objStringCtrl.strRightTrim( strExtra8			, 50) );
		sbUp.append(objStringCtrl.strRightTrim( strExtra9			, 64) );
		sbUp.append(objStringCtrl.strRightTrim( strExtra10			, 50) );
		sbUp.append(objStringCtrl.strRightTrim( strExtra11			, 64) );
		sbUp.append(objStringCtrl.strRightTrim( strExtra12			, 50) );
		sbUp.append(objStringCtrl.strRightTrim( strExtra13			, 64) );
		sbUp.append(objStringCtrl.strRightTrim( strExtra14			, 16) );
		sbUp.append(objStringCtrl.strRightTrim( strExtra15			, 16) );
		sbUp.append(objStringCtrl.strRightTrim( strExtra16			, 64) );
		sbUp.append(objStringCtrl.strRightTrim( strExtra17			, 16) );
		sbUp.append(objStringCtrl.strRightTrim( strExtra18			, 10) );
		sbUp.append(objStringCtrl.strRightTrim( strExtra19			, 50) );
		sbUp.append(objStringCtrl.strRightTrim( strExtra20			, 64) );
		sbUp.append(objStringCtrl.strRightTrim( strExtra21			, 2) );
		sbUp.append(objStringCtrl.strRightTrim( strExtra22			, 2) );
		sbUp.append(objStringCtrl.strRightTrim( strExtra23			, 16) );
		sbUp.append(objStringCtrl.strRightTrim( strExtra24			, 16) );
		sbUp.append(objStringCtrl.strRightTrim( strDescription		, 512));
		sbUp.append(objStringCtrl.strRightTrim( strKeyWord			, 64) );
		sbUp.append(objStringCtrl.strRightTrim( strJobType			, 50) );
		sbUp.append(objStringCtrl.strRightTrim( strSecretGrade		, 64) );
		sbUp.append(objStringCtrl.strRightTrim( strDocmntCd		, 64) );
		sbUp.append(objStringCtrl.strRightTrim( strSsnFrnt			, 32) );
		sbUp.append(objStringCtrl.strRightTrim( strSsnFrntBack		, 14) );
		sbUp.append(objStringCtrl.strRightTrim( strReserv6			, 64) );
		sbUp.append(objStringCtrl.strRightTrim( strReserv7			, 64) );
		sbUp.append(objStringCtrl.strRightTrim( strReserv8			, 64) );
		sbUp.append(objStringCtrl.strRightTrim( strReserv9			, 64) );
		sbUp.append(objStringCtrl.strRightTrim( strReserv0			, 64) );

		strPacketData = sbUp.toString();
		
		// server_connection already closes the socket when bConnection throws, so this path does
		// not need to disconnect again.
		if( !server_connection(strIp, iPort)){
			return(IFMaProp.E_CONNECT_SOCKET);
		}
		// A failed write closes the connection before returning E_WRITE_SOCKET.
		if( !czSocket.bSendPacketHeader( DnDds_EncryptReq_Sig , strPacketData )){
			server_disconnection();
			return(IFMaProp.E_WRITE_SOCKET);
		}

		// One-element array used as an out-parameter: bRecvPacketHeader writes the reply signature
		// into piSig[0].
		int []piSig = new int[1];
		// Decodes the first 517 bytes with the platform charset. A header shorter than that throws
		// IndexOutOfBoundsException, which escapes this method and is caught by
		// lGetEncryptFileSize.
		strReceivedPacketData = new String(czSocket.bRecvPacketHeader(piSig),0,517);
		if( piSig[0] != DnDds_EncryptRep_Sig ) {
			server_disconnection();
			return(IFMaProp.E_PACKET);
		}
		// On success the socket is left open, for the body transfer in strMadn(OutputStream) or
		// for the caller.
		return strReceivedPacketData;

	}
	

	/**
	 * Reads the count stored under PROP_MAX_PARAM, then reads PROP_PARAM_KEY followed by 1..count
	 * and stores each value under "1".."count". For example, a count of "3" fills keys "1", "2"
	 * and "3". Only an IOException returns -1.
	 */
	int iGetProperty(String strPropFile){
		String strPropertyName = new String();
		String strPropertyVal = new String();
		try{
			int iPropValSize; 
			
			objProperty = new PropertyManager();
			objProperty.read(strPropFile);
			iPropValSize = Integer.valueOf(new String(objProperty.get(PropertyManager.PROP_MAX_PARAM))).intValue();
			
			for(int i=0;i<iPropValSize;i++){
				strPropertyName = PropertyManager.PROP_PARAM_KEY+(i+1);
				strPropertyVal = objProperty.get(strPropertyName);
				
				// The literal text "null" is stored as an empty string, so lookups never see that
				// word as a value.
				if(!(strPropertyVal.equals("null"))) {
					gPropHashTable.put(String.valueOf(i+1),strPropertyVal);
				} else {
					gPropHashTable.put(String.valueOf(i+1),"");
				}
			}
		} catch(IOException ie){
			return -1;
		}
		return 0;
	}
	    
	    
	    /**
	     * Returns bConnection's result. An IOException closes the socket and yields false; other
	     * exceptions propagate to the caller.
	     */
	    boolean   server_connection( String	mStrIp, int mIPort ){


		   	    boolean isSuccess = true;
				try{
					isSuccess = czSocket.bConnection( mStrIp, mIPort );
				}catch(IOException ie){
					server_disconnection();
					return false;
				}
				return isSuccess;

		    

	   }


	   /*
	    *  client와 server의 접속 종료
	    *  성공일 때, true를 실패일 때, false를 return한다.
	    */
	   boolean server_disconnection(){

	     	boolean isSuccess = true;
						
			// Only strMadn(OutputStream) acts on this result, turning false into E_SOCKET.
			isSuccess = czSocket.bDisConnection();
			if(!isSuccess){
				return false;
			}
				
	     	return true;
	   }

	}
