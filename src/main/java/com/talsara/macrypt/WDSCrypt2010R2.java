package com.talsara.macrypt;

import com.talsara.unix.DS25_2010_R2_filepath.MaSaferJavaDec.MaDec;
import com.talsara.unix.DS25_2010_R2_stream.MaFileChk;
import com.talsara.unix.DS25_2010_R2_stream.Madec;
import com.talsara.unix.DS25_2010_R2_stream.Madn;

/**
 * crypt 라이브러리 2.5 version 용 wrapper class <BR>
 * ****************************************************** <BR>
 * 
 * @see com.talsara.macrypt.IDSCrypt
 *      ******************************************************
 */

public class WDSCrypt2010R2 extends DSCryptParams implements IDSCrypt, ICode {
	private boolean DBG_FLG = false;
	private String PRX_DBG = "[DS2010R2] ";

	public boolean isDBG_FLG() {
		return DBG_FLG;
	}

	public void setDBG_FLG(boolean dbg_flg) {
		DBG_FLG = dbg_flg;
	}
	
	public long OutFileLength; //  output file length
	public int giOperType = -1;//  operation type (1:ENC_STREAM(0) 2:ENC_FILEPATH(1) 3:DEC_STREAM(2) 4:DEC_FILEPATH(3) 5:ENC_CHKSTREAM(4) 6:ENC_CHKFILEPATH(5)

	/**
	 * The constructor sets every field to a non-null default so that string concatenation and
	 * equals checks never meet null before setData runs. The DDS zip endpoint defaults to loopback
	 * port 50000.
	 */
	public WDSCrypt2010R2(int operType) {
		this.giOperType = operType;
		this.OutFileLength = -1L;
		this.sDrmServerIp = new String("");
		this.iDrmServerPort = -1;

		this.iAclFlag = 0;
		this.sUserId = new String("");
		this.sEnterpriseId = new String("");
		this.sEnterpriseName = new String("");
		this.sCompanyId = new String("");
		this.sCompanyName = new String("");
		this.sDocId = new String("");
		this.sDocTitle = new String("");
		// sDocGrade defaults to "-" rather than "", which Integer.parseInt rejects in the filepath
		// branch of iEncrypt.
		this.sDocGrade = new String("-");
		this.sDocGradeName = new String("");
		this.sDocExchangePolicy = new String("");
		this.sDocOfflinePolicy = new String("");
		this.sServerOrigin = new String("");
		this.sAssignedEncFileName = new String("");
		this.sDocCreatorId = new String("");
		this.sDocOwnerId = new String("");
		this.sMachineKey = new String("");
		this.iDocOpenCount = 0;
		this.iDocPrintCount = 0;
		this.iCanSave = 0;
		this.iCanEdit = 0;
		this.iClipboardOption = 1; // 0 ==> Can copy, 2 ==> Cannot copy
		this.iVisiblePrint = 0; // 0 ==> Can print, 2 ==> Cannot print
		this.iImageSafer = 0; // -1 ==> cannot open as image license, 0 ==>
								// either(the most constraint), 1 ==> auth,
								// 2≫denied.
		this.sDocValidPeriod = new String("0");
		this.iDocOpenLog = 0; // 0 ==> Closed, 2 ==> Opened
		this.iDocSaveLog = 0; // -1 ==> Cannot save, 0 ==> Noraml Save, 2 ==>
								// Create a new file
		this.iDocPrintLog = 0; // 0 ==> Closed, 2 ==> Opened
		this.iOnlineAclControl = 0;
		// 0 ==> Save in server, Count⌃１, 2 ==> Count value '0' in client server,
		// others save in count⋝１server
		this.iOnlineCountControl = 0;
		// 0 ==> Save in server, 2 ==> Do not save in local, 4 ==> Initialize file
		// count, others save at the count value in local
		this.lFileSize = -1;
		this.sGroupId = new String("");
		this.sGroupName = new String("");
		this.sPositionId = new String("");
		this.sPositionName = new String("");
		this.sUserName = new String("");
		this.sUserIp = new String("");
		this.sDeptID = new String("");
		this.sDeptName = new String("");
		this.sPositionLevel = new String("");
		this.sSecurityLevel = new String("");
		this.sSecurityLevelName = new String("");
		this.sMultiUserID = new String("");
		this.sMultiUserName = new String("");
		this.sCreatorName = new String("");
		
		this.sPgCode = new String("");
		this.sPriPubKey = new String("");
		this.sUsableAlways = new String("");
		this.sValidPeriodType = new String("");
		
		this.sFileVersion = new String("");
		this.sCreatorCompanyId = new String("");
		this.sCreatorDeptId =  new String("");
		this.sCreatorGroupId =  new String("");
		this.sCreatorPositionId = new String("");
		this.sHeaderUpdateTime =  new String("");
		this.sReserved01 = new String("");
		this.sReserved02 = new String("");
		this.sReserved03 = new String("");
		this.sReserved04 = new String("");
		this.sReserved05 = new String("");
		this.sPropFile = new String("");

		this.sDocLogServer = "";
		this.sEncryptedBy = "";

		this.sFileName = "";
		this.sAssignedOrgFileName = "";
		this.sFileSize = "";
		this.lBlockSize = 0L;

		setStrCipherBlockSize(new String(""));
		setStrFileSize(new String(""));

		setiDrmFlag(0);
		setiBlockSize(0);
		setiDdsZipPort(50000);
		setPstrDdsZipIp(new String("127.0.0.1"));
	}

	/**
	 * call the function of the Wrapper library for encryption. <BR>
	 * ****************************************************** <BR>
	 * 
	 * @return (As the function of the Wrapper library) '0∼499' : success,
	 *         '500∼999' : failure <BR>
	 *         ****************************************************** <BR>
	 *         See the Output Message of the Wrapper org.library <BR>
	 *         ****************************************************** <BR>
	 */
	@Override
	public int iEncrypt() // Encoding file
	{
		String rtn = "";

		// operType 0 is a two-step call: the encrypted size must be computed first, then strMadn
		// writes to fOutputStream. A size of zero or less skips writing and returns the library
		// error code instead.
		if (giOperType == REQ_ENC_STREAM) {
			Madn madn = new Madn(sPropFile);

			// Step1. get length of encrypt file
			OutFileLength = madn.lGetEncryptFileSize(iAclFlag, sDocGrade,
					sUserId, sAssignedEncFileName, lFileSize, sDocOwnerId,
					sCompanyId, sGroupId, sPositionId, sDocGradeName, sDocId,
					iCanSave, iCanEdit, iClipboardOption, iDocOpenCount,
					iDocPrintCount, Integer.parseInt(sDocValidPeriod.equals("") ? "0" : sDocValidPeriod),
					iDocSaveLog, iDocPrintLog, iDocOpenLog, iVisiblePrint,
					iImageSafer, iOnlineAclControl, sDocTitle, sCompanyName,
					sGroupName, sPositionName, sUserName, sUserIp,
					sServerOrigin, Integer.parseInt(sDocExchangePolicy),
					getiDrmFlag(), getiBlockSize(), sMachineKey, sFileVersion,
					sMultiUserID, sMultiUserName, sEnterpriseId,
					sEnterpriseName, sDeptID, sDeptName, sPositionLevel,
					sSecurityLevel, sSecurityLevelName, sPgCode,
					getStrCipherBlockSize(), sDocCreatorId, sCreatorName,
					Integer.toString(iOnlineCountControl),
					sDocOfflinePolicy, sValidPeriodType,
					sUsableAlways, sPriPubKey, sCreatorCompanyId, sCreatorDeptId,
					sCreatorGroupId, sCreatorPositionId,
					Long.toString(lFileSize), sHeaderUpdateTime,
					sReserved01, sReserved02, sReserved03,
					sReserved04, sReserved05, fInputStream);

			// A length of 0 or below means the header could not be built; for example 0 skips
			// strMadn and falls to strGetErrorCode.
			if (OutFileLength > 0) {
				if(DBG_FLG) System.out.println(PRX_DBG + "DBG Encryption Stream - Start!!!!");

				// Step2. fetch encryption code
				rtn = madn.strMadn(fOutputStream);
				
				if(DBG_FLG) System.out.println(PRX_DBG + "Return code after fetching (lGetEncryptFileSize:" + OutFileLength + " & strMadn) = " + rtn);
				if(DBG_FLG) System.out.println(PRX_DBG + "DBG Encryption Stream - End!!!!");
			}// 0 => failure of get encrypted file length
			else {
				rtn = madn.strGetErrorCode();
				if(DBG_FLG) System.out.println(PRX_DBG + "ERR [ErrorCode] " + rtn + " [ErrorDescription] " + madn.strGetErrorMessage(rtn));
			}// end of else
		}// end of if
		else if (giOperType == REQ_ENC_FILEPATH) {
			// The filepath Madn takes no property file and is given server address, ports and
			// paths directly rather than streams.
			com.talsara.unix.DS25_2010_R2_filepath.MaSaferJava.Madn madn = new com.talsara.unix.DS25_2010_R2_filepath.MaSaferJava.Madn();

			if(DBG_FLG) System.out.println(PRX_DBG + "DBG Encryption Filepath - Start!!!!");
			// sDocGrade is parsed to int here but passed as text in the stream branch, so a
			// non-numeric grade such as the constructor default "-" throws here only.
			rtn = madn.strMadn(iAclFlag, Integer.parseInt(sDocGrade),
					sDrmServerIp, iDrmServerPort, getPstrDdsZipIp(),
					getiDdsZipPort(), sSourceFilePath,
					sAssignedOrgFileName, sDestFilePath, sUserId, sDocOwnerId,
					sCompanyId, sGroupId, sPositionId, sDocGradeName, sDocId,
					iCanSave, iCanEdit, iClipboardOption, iDocOpenCount,
					iDocPrintCount, Integer.parseInt(sDocValidPeriod.equals("") ? "0" : sDocValidPeriod),
					iDocSaveLog, iDocPrintLog, iDocOpenLog, iVisiblePrint,
					iImageSafer, iOnlineCountControl,
					sDocLogServer, Integer.parseInt(sEncryptedBy),
					sDocTitle, sCompanyName, sGroupName, sPositionName,
					sUserName, sUserIp, sServerOrigin,
					sDocExchangePolicy, getiDrmFlag(), getiBlockSize() + "",
					sMachineKey, sFileVersion, sMultiUserID, sMultiUserName,
					sEnterpriseId, sEnterpriseName, sDeptID, sDeptName,
					sPositionLevel, sSecurityLevel, sSecurityLevelName, sPgCode,
					getStrCipherBlockSize(), sDocCreatorId, sCreatorName,
					iOnlineCountControl + "", 
					sDocOfflinePolicy, sValidPeriodType,
					sUsableAlways, sPriPubKey, sCreatorCompanyId, sCreatorDeptId,
					sCreatorGroupId, sCreatorPositionId,
					sFileSize, sHeaderUpdateTime,
					sReserved01, sReserved02, sReserved03,
					sReserved04, sReserved05);
			if(DBG_FLG) System.out.println(PRX_DBG + "Return code after fetching (strMadn) = " + rtn);
			if(DBG_FLG) System.out.println(PRX_DBG + "DBG Encryption Filepath - End!!!!");
		}

		// If giOperType is not 0 or 1, rtn stays "" and parseInt throws NumberFormatException.
		// Library codes 0 to 499 mean success and 500 to 999 failure.
		return Integer.parseInt(rtn.trim());
	}// end of WDSCrypt2010R2::iEncrypt();

	/**
	 * call the function of the Wrapper library for decryption. <BR>
	 * ****************************************************** <BR>
	 * 
	 * @return (As the function of the Wrapper library) '0∼499' : success,
	 *         '500∼999' : failure <BR>
	 *         ****************************************************** <BR>
	 *         See the Output Message of the Wrapper org.library <BR>
	 *         ****************************************************** <BR>
	 */
	@Override
	public int iDecrypt() {
		String rtn = "";
		
		// Decryption follows the same two steps as stream encryption: size first, then write to
		// fOutputStream only when the size is positive.
		if (giOperType == REQ_DEC_STREAM) {
			Madec madec = new Madec(sPropFile);

			// Step1. get length of decrypt file
			OutFileLength = madec.lGetDecryptFileSize(sAssignedEncFileName,
					lFileSize, fInputStream);
			if (OutFileLength > 0) {
				if(DBG_FLG) System.out.println(PRX_DBG + "DBG Decryption - Start!!!!");

				// Step2. fetch decryption code
				rtn = madec.strMadec(fOutputStream);
				if(DBG_FLG) System.out.println(PRX_DBG + "Return code after fetching (lGetDecryptFileSize:" + OutFileLength + " & strMadn) = " + rtn);
				if(DBG_FLG) System.out.println(PRX_DBG + "DBG Decryption - End!!!!");
			}// 0 => failure of get decrypted file length
			else {
				rtn = madec.strGetErrorCode();
				if(DBG_FLG) System.out.println(PRX_DBG + "ERR [ErrorCode] " + rtn + " [ErrorDescription] " + madec.strGetErrorMessage(rtn));
			}// end of else
		}// end of if
		else if (giOperType == REQ_DEC_FILEPATH) {
			MaDec dec = new MaDec();

			if(DBG_FLG) System.out.println(PRX_DBG + "DBG Decryption Filepath - Start!!!!");
			// The filepath decryption needs only the two paths and the DRM server address and
			// port; all ACL fields are ignored.
			rtn = dec.strMaDec(sSourceFilePath,sDestFilePath,sDrmServerIp,iDrmServerPort);
			if(DBG_FLG) System.out.println(PRX_DBG + "Return code after fetching (strMaDec) = " + rtn);
			if(DBG_FLG) System.out.println(PRX_DBG + "DBG Decryption Filepath - End!!!!");
		}// end of else if

		// As in iEncrypt, an operation type other than 2 or 3 leaves rtn empty and parseInt
		// throws.
		return Integer.parseInt(rtn.trim());
	}// end of WDSCrypt2010R2::iDecrypt();

	/**
	 * call the function of the Wrapper library to check encryption. <BR>
	 * ****************************************************** <BR>
	 * 
	 * @return (As the function of the Wrapper library) '-2' : MAC check error,
	 *         '-1' : encryption format error, '0' : unencrypted format, '2' :
	 *         encryption format (based on #define of crypt. h) <BR>
	 *         ****************************************************** <BR>
	 *         See the Output Message of the Wrapper org.library <BR>
	 *         ****************************************************** <BR>
	 */
	@Override
	public int iEncCheck() {
		String rtn = "";
		
		if (giOperType == REQ_ENC_CHKSTREAM) {
			MaFileChk objMaFileChk = new MaFileChk();

			if(DBG_FLG) System.out.println(PRX_DBG + "DBG ChkEncryptedStream - Start!!!!");
			// The stream check needs the DRM server address and port besides the stream and its
			// name.
			rtn = new String(objMaFileChk.strMaFileChk(sAssignedEncFileName, lFileSize, sDrmServerIp, iDrmServerPort, fInputStream));
			if(DBG_FLG) System.out.println(PRX_DBG + "Return code after fetching (strMaFileChk-StreamType) = " + rtn);
			if(DBG_FLG) System.out.println(PRX_DBG + "DBG ChkEncryptedStream - End!!!!");
		}//	end of if
		else if (giOperType == REQ_ENC_CHKFILEPATH) {
			com.talsara.unix.DS25_2010_R2_filepath.MaSaferJavaDec.MaFileChk objFilepathMaFileChk = new com.talsara.unix.DS25_2010_R2_filepath.MaSaferJavaDec.MaFileChk();

			if(DBG_FLG) System.out.println(PRX_DBG + "DBG ChkEncryptedStream - Start!!!!");
			rtn = objFilepathMaFileChk.strMaFileChk(sSourceFilePath, sDrmServerIp,
					iDrmServerPort);
			if(DBG_FLG) System.out.println(PRX_DBG + "Return code after fetching (strMaFileChk-FilepathType) = " + rtn);
			if(DBG_FLG) System.out.println(PRX_DBG + "DBG ChkEncryptedFilapath - End!!!!");
		}//	end of else if

		// Unlike the other entry points, rtn is not trimmed here, so surrounding whitespace in the
		// library result makes parseInt throw. An operation type other than 4 or 5 leaves rtn
		// empty and throws too.
		return Integer.parseInt(rtn);
	}// end of WDSCrypt2010R2::iEncCheck();

	/**
	 * 함수 호출시, 필수 파라미터의 입력값 무결성 체크 <BR>
	 * 무결성 체크의 기준이 되는 필수 파라미터의 지정은 표준 연동규격서를 참조할 것 <BR>
	 * iOperType값에 따라서 무결성 체크를 수행함 <BR>
	 * ****************************************************** <BR>
	 * 
	 * @return RTN_SUCCESS(무결성 만족), RTN_FAILED(무결성 만족 못시킴) <BR>
	 *         ****************************************************** <BR>
	 */
	@Override
	public String IsValidParams(int operType) {
		// setData runs first, so every field checked below is overwritten from R2 and any value
		// set on this object beforehand is discarded.
		setData();
		boolean bIsValid = true;

		if (operType == REQ_ENC_STREAM) // 'ENC_STREAM'
		{

			// Empty strings fail here but null sAssignedEncFileName is the only rule for that
			// name, so an empty encrypted file name still passes. sDocGrade, sDocExchangePolicy
			// and sDocValidPeriod are not checked; iEncrypt parses the last two with
			// Integer.parseInt (an empty sDocValidPeriod, as period type 0 gives, counts as 0), so
			// a non-numeric value or an empty exchange policy throws NumberFormatException.
			bIsValid = fInputStream != null
					&& (iAclFlag == 0 || iAclFlag == 1)
					&& sEnterpriseId != null && !sEnterpriseId.equals("")
					&& sCompanyId != null && !sCompanyId.equals("")
					&& sCreatorCompanyId != null && !sCreatorCompanyId.equals("")
					&& sDocCreatorId != null && !sDocCreatorId.equals("")
					&& sUserId != null && !sUserId.equals("")
					&& lFileSize > 0 && sAssignedEncFileName != null
					&& sPropFile != null && !sPropFile.equals("");

			if (bIsValid == false) {
				if(DBG_FLG) System.out.println(PRX_DBG + "Compulsory parameters are not passed to check the validity. [ENC_STREAM]");
				return RTN_FAILED;
			}// end of if
			
			if(DBG_FLG) System.out.println("iAclFlag=[" + iAclFlag
					+ "], strUserId=[" + sUserId + "], strCompanyId=["
					+ sCompanyId + "], \n" + "strDocGrade=[" + sDocGrade
					+ "], strDocGradeName=[" + sDocGradeName + "], \n"
					+ "strDocExchangePolicy=[" + sDocExchangePolicy
					+ "], strAssignedEncFileName=["
					+ sAssignedEncFileName + "], \n" + "strPropFile=["
					+ sPropFile + "]");
		}// end of if
		else if (operType == REQ_DEC_STREAM) // 'DEC_STREAM'
		{

			// lFileSize must be positive for stream decryption; a zero or negative size returns
			// RTN_FAILED before the library is called.
			bIsValid = fInputStream != null && sAssignedEncFileName != null
					&& lFileSize > 0 && sPropFile != null
					&& !sPropFile.equals("");

			if (bIsValid == false) {
				if(DBG_FLG) System.out.println(PRX_DBG + "Compulsory parameters are not passed to check the validity. [DEC_STREAM]");
				return RTN_FAILED;
			}// end of if
		}// end of if
		else if (operType == REQ_ENC_CHKSTREAM) // 'EncCheckStream'
		{

			// Unlike DEC_STREAM, lFileSize is not required to be positive here even though it is
			// passed to strMaFileChk.
			bIsValid = fInputStream != null && sAssignedEncFileName != null
					&& sDrmServerIp != null && !sDrmServerIp.equals("")
					&& iDrmServerPort > 0;
			// These prints are not gated by DBG_FLG, so they always reach standard output for
			// operType 4.
			System.out.println("fInputStream=" + fInputStream);
			System.out.println("sAssignedEncFileName=" + sAssignedEncFileName);
			System.out.println("lFileSize=" + lFileSize);
			
System.out.println("sDrmServerIp=" + sDrmServerIp);

			System.out.println("iDrmServerPort=" + iDrmServerPort);
			
			
			if (bIsValid == false) {
				if(DBG_FLG) System.out.println(PRX_DBG + "Compulsory parameters are not passed to check the validity. [ENC_CHKSTREAM]");
				return RTN_FAILED;
			}// end of if
		}// end of if
		else if (operType == REQ_ENC_FILEPATH) // 'ENC_FILEPATH'
		{

			// The filepath encryption also needs sDrmServerIp and a positive iDrmServerPort, since
			// the library reaches the DRM server itself. sDocGrade and sEncryptedBy are parsed
			// with Integer.parseInt in iEncrypt but are not validated here.
			bIsValid = ((iAclFlag == 0 || iAclFlag == 1) && sDrmServerIp != null
					&& !sDrmServerIp.equals("") && iDrmServerPort > 0
					&& sSourceFilePath != null
					&& !sSourceFilePath.equals("")
					&& sAssignedOrgFileName != null
					&& sDestFilePath != null && !sDestFilePath.equals("")
					&& sEnterpriseId != null && !sEnterpriseId.equals("")
					&& sCompanyId != null && !sCompanyId.equals("")
					&& sCreatorCompanyId != null && !sCreatorCompanyId.equals("")
					&& sUserId != null && !sUserId.equals(""));
					
// Like the block above, this output is unconditional for operType 1.
System.out.println("iAclFlag=" + iAclFlag);			
System.out.println("sDrmServerIp=" + sDrmServerIp);
System.out.println("iDrmServerPort=" + iDrmServerPort);
System.out.println("sFileName=" + sFileName);
System.out.println("sAssignedOrgFileName=" + sAssignedOrgFileName);
System.out.println("sAssignedEncFileName=" + sAssignedEncFileName);
System.out.println("sEnterpriseId=" + sEnterpriseId);
System.out.println("sCompanyId=" + sCompanyId);
System.out.println("sCreatorCompanyId=" + sCreatorCompanyId);
System.out.println("sUserId=" + sUserId);
System.out.println("lFileSize=" + lFileSize);

			if (bIsValid == false) {
				if(DBG_FLG) System.out.println(PRX_DBG + "Compulsory parameters are not passed to check the validity. [ENC_FILEPATH]");
				return RTN_FAILED;
			}// end of if
		}// end of if
		else if (operType == REQ_DEC_FILEPATH) // 'DEC_FILEPATH'
		{

			bIsValid = (sSourceFilePath != null && !sSourceFilePath.equals("")
					&& sDestFilePath != null && !sDestFilePath.equals("")
					&& sDrmServerIp != null && !sDrmServerIp.equals("") && iDrmServerPort > 0);

			if (bIsValid == false) {
				// The message tag reads DEC_STREAM although this branch handles DEC_FILEPATH, so
				// logs cannot tell the two failures apart.
				if(DBG_FLG) System.out.println(PRX_DBG + "Compulsory parameters are not passed to check the validity. [DEC_STREAM]");
				return RTN_FAILED;
			}// end of if
		}// end of if
		else if (operType == REQ_ENC_CHKFILEPATH) // 'EncCheckFilepath'
		{
			
			bIsValid = sSourceFilePath != null && !sSourceFilePath.equals("")
					&& sDrmServerIp != null && !sDrmServerIp.equals("")
					&& iDrmServerPort > 0;

			if (bIsValid == false) {
				if(DBG_FLG) System.out.println(PRX_DBG + "Compulsory parameters are not passed to check the validity. [ENC_CHKFILEPATH]");
				return RTN_FAILED;
			}// end of if
		}// end of if
		else {
			// Any operType outside 0 to 5 is rejected here, so callers get RTN_FAILED rather than
			// an exception.
			if(DBG_FLG) System.out.println(PRX_DBG + "This operation type is unkown type. [" + operType + "]");
			return RTN_FAILED;
		}// end of else

		return RTN_SUCCESS;
	}// end of WDSCrypt2010R2::IsValidParams();

	// ****************************************************** <BR>
	// Configuration of Required or Optional parameters <BR>
	// FUNCTION : Initxxxx<BR>
	// Initialize the parameters of each crypt library
	// ****************************************************** <BR>
	@Override
	public String InitReqParams(int operType) {
		// No per-operation initialisation is done here; required values come only from R2 through
		// setData.
		return RTN_SUCCESS;
	}// end of WDSCrypt2010R2::InitReqParams();

	/**
	 * Copies every public R2 field into this object, replacing constructor defaults, including
	 * with null where R2 holds null. Called only from IsValidParams, so that check must come
	 * before iEncrypt, iDecrypt or iEncCheck or those use the constructor defaults.
	 */
	private void setData() {
		// ACL 사용여부 (0: ACL 사용, 1: ACL 사용 안 함(범용 사용), 2 : ACL 사용 x(소유자만), 3: (ACL
		// 사용과 거의 유사, 소유자는 강제복호화 가능)
		iAclFlag = R2.piAclFlag;
		// 정상 InputStream을 완전히 읽어낼 수 있는 stream.
		fInputStream = R2.pfInputStream;
		// 그룹웨어 회원을 관리하는 Server 식별자.(회원 table 식별자)
		sEnterpriseId = R2.pstrEnterpriseId;
		// 문서 작성자가 소속되어 있던 회사 ID를 나타내는 번호.
		sCompanyId = R2.pstrCompanyId;
		// sCreatorCompanyId is required alongside sCompanyId for both encryption paths in
		// IsValidParams.
		sCreatorCompanyId = R2.pstrCreatorCompanyId;
		// 사용자가 유일한 식별번호를 나타내는 문자열.
		sDocCreatorId = R2.pstrDocCreatorId;
		sUserId = R2.pstrUserId;
		// 생성된 StreamCR으로 DRM 통신하기 위한 문서명.(파일명)
		sAssignedEncFileName = R2.pstrAssignedEncFileName;
		// 생성할 파일의 예상 크기나 파일의 정확한 총 크기. (입력받은 fInputStream을 위한 파일 크기 본래 byte단위)
		lFileSize = R2.plFileSize;
		// 프로퍼티 파일 경로. ex) C:/wdsprop/rmsset.properties
		sPropFile = R2.pstrPropFile;
		// 문서 열기 허용 회수.(0이면 권한 무한) *암호화 하고 열기 실행 횟수
		iDocOpenCount = R2.piDocOpenCount;
		// 문서 인쇄 허용 회수.(0이면 권한 무한) *인쇄 실행 횟수
		iDocPrintCount = R2.piDocPrintCount;
		// 문서 다른 이름으로 저장 허용 구분.(0:실패처리, 1:성공처리)
		iCanSave = R2.piCanSave;
		// 문서 수정 허용 구분.(0:실패처리, 1:성공처리)
		iCanEdit = R2.piCanEdit;
		// 클립보드옵션.2:복사 불가,0:복사 허용
		iClipboardOption = R2.piClipboardOption;
		// 화면 인쇄 허용 옵션.2:인쇄 불가, 0:인쇄 허용
		iVisiblePrint = R2.piVisiblePrint;
		// 이미지 권한 옵션. -1:이미지권한 불가, 0:이미지권한 허용(IAclFlag에 따라 허용),1,2: 이미지권한 허용(ACL 체크)
		iImageSafer = R2.piImageSafer;
		// 문서 사용 유효 기간 설정 구분 값.(0 : 무조건 허용, 1 : 기간제한, 2 : 횟수제한)
		sValidPeriodType = R2.pstrValidPeriodType;
		// 문서 유효 기간을 설정 시 값.(IvalidPeriodType이 0이면 값이 엄음. 1 이면 월단위, 2 : 회수단위.)
		sDocValidPeriod = R2.pstrDocValidPeriod;
		// 문서 열기 로그 저장 선택 값.(0:저장X, 2:저장O)
		iDocOpenLog = R2.piDocOpenLog;
		// 문서 다른 이름으로 저장 로그 저장 선택 값.(0:저장X, 2:저장O)
		iDocSaveLog = R2.piDocSaveLog;
		// 문서 인쇄 로그 저장 선택 값.(0:저장X, 2:저장O)
		iDocPrintLog = R2.piDocPrintLog;
		// 실시간 사용 제한 옵션 0==> Save in server, Count⌃１, 2==> Count value '0'
		// in client server,
		// others save in count⋝１server
		iOnlineCountControl = R2.piOnlineCountControl;
		// 크립트 파일 생성 시 필요한 정보.(직급 레벨)
		sPositionLevel = R2.pstrPositionLevel;
		// 크립트 파일 생성 시 필요한 정보.(보안등급)
		sSecurityLevel = R2.pstrSecurityLevel;
		// 크립트 파일 생성 시 필요한 정보. 문서 유통정책. (0: 사내유통, 1: 부분유통, 2: 외부유통)
		sDocExchangePolicy = R2.pstrDocExchangePolicy;
		// 크립트 파일 생성 시 필요한 정보. 문서 오프라인열기 정책. (0: 오프라인 열기 불가, 1: 오프라인 열기 가능 단,
		// 2: 허용일수대로 열기).
		sDocOfflinePolicy = R2.pstrDocOfflinePolicy;
		// 파일버전정보.
		sFileVersion = R2.pstrFileVersion;
		// DDS서버 origintype (웹:w, 웹IP:wip, N드라이브:n, 스크린칩:s, 화상회의:t, 프린트:p, 전자결재:a, 메일:m).
		sServerOrigin = R2.pstrServerOrigin;
		// 크립트 파일 생성시 파일 고유번호(정부에서 사용).
		sPriPubKey = R2.pstrPriPubKey;
		// 크립트 파일 생성시 문서 ID
		sDocId = R2.pstrDocId;
		// 사용자 가이드 사용자 유일 키.
		sMachineKey = R2.pstrMachineKey;
		// 사용자 아이피.
		sUserIp = R2.pstrUserIp;
		// 크립트 파일 생성 시 필요한 정보.(문서 이름)
		sDocTitle = R2.pstrDocTitle;
		// 문서다중열람 사용자 ID.
		sMultiUserID = R2.pstrMultiUserID;
		// 크립트 파일 생성시 필요한 정보.(그룹ID)
		sGroupId = R2.pstrGroupId;
		// 크립트 파일 생성 시 필요한 정보.(직위 아이디)
		sPositionId = R2.pstrPositionId;
		// 크립트 파일 생성 시 필요한 정보.(부서 아이디)
		sDeptID = R2.pstrDeptID;
		// 문서 잠김 보호 설정시 필요한 값.(UserId)
		sDocOwnerId = R2.pstrDocOwnerId;

		sCreatorDeptId = R2.pstrCreatorDeptId;
		sSecurityLevelName = R2.pstrSecurityLevelName;
		sUserName = R2.pstrUserName;
		sEnterpriseName = R2.pstrEnterpriseName;
		sCompanyName = R2.pstrCompanyName;
		sGroupName = R2.pstrGroupName;
		sPositionName = R2.pstrPositionName;
		sDeptName = R2.pstrDeptName;
		sMultiUserName = R2.pstrMultiUserName;

		sCreatorName = R2.pstrCreatorName;
		sPgCode = R2.pstrPgCode;
		sUsableAlways = R2.pstrUsableAlways;
		sCreatorGroupId = R2.pstrCreatorGroupId;
		sCreatorPositionId = R2.pstrCreatorPositionId;
		sHeaderUpdateTime = R2.pstrHeaderUpdateTime;

		sDocGrade = R2.pstrDocGrade;
		sDocGradeName = R2.pstrDocGradeName;

		sReserved01 = R2.pstrReserved01;
		sReserved02 = R2.pstrReserved02;
		sReserved03 = R2.pstrReserved03;
		sReserved04 = R2.pstrReserved04;
		sReserved05 = R2.pstrReserved05;

		sDrmServerIp = R2.pstrDrmServerIp;
		iDrmServerPort = R2.piDrmServerPort;

		sDocLogServer = R2.pstrDocLogServer;
		// Concatenation turns R2's numeric value into text; iEncrypt parses it back with
		// Integer.parseInt, so a value of 5 becomes "5" and then 5.
		sEncryptedBy = R2.piEncryptedBy + "";

		sFileName = R2.pstrFileName;
		sAssignedOrgFileName = R2.pstrAssignedOrgFileName;
		sFileSize = R2.pstrFileSize;
		// lBlockSize is copied but never passed to the library here; getiBlockSize supplies the
		// block size instead.
		lBlockSize = R2.plBlockSize;

		sSourceFilePath = R2.pstrSourceFilePath;
		sDestFilePath = R2.pstrDestFilePath;
	}
}// end of com.talsara.macrypt.WDSCrypt2010R2
