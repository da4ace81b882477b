/*
 * Runs one of six DRM operations chosen by an operation type: encrypting or decrypting a stream or
 * a file path, or checking an encrypted stream or file path. IsValidParams first pulls every
 * parameter from the DS31 set through setData, then checks the fields that the given operation
 * needs. iEncrypt, iDecrypt and iEncCheck branch on giOperType, which the constructor fixes, and
 * pass the fields to the matching talsara.unix class. Each of these three turns that class's
 * string result into an int, and the stream branches also leave the computed output size in
 * OutFileLength.
 */
package com.talsara.macrypt;

import com.talsara.unix.DS31_stream.Madec;

public class WDSCrypt31 extends DSCryptParams implements IDSCrypt, ICode {	
	/**
	 * Holds the operation that iEncrypt, iDecrypt and iEncCheck compare against; the no-argument
	 * constructor keeps the initial -1.
	 */
	private int giOperType = -1;
	/**
	 * When true, the operations print start and end markers, return codes and error descriptions
	 * to standard output, each line starting with PRX_DBG.
	 */
	private boolean DBG_FLG = false;
	private String PRX_DBG = "[DS31] ";
	/**
	 * Only the stream branches set this, from lGetEncryptFileSize or lGetDecryptFileSize; a value
	 * of zero or below sends those branches to the library's error code. The file path and check
	 * branches leave it unchanged.
	 */
	public long OutFileLength;

	
	/**
	 * Keeps only the operation type; the parameter fields stay as DSCryptParams leaves them until
	 * setData copies the DS31 values in.
	 */
	public WDSCrypt31(int iOperType) {
		giOperType = iOperType;
	}

	/**
	 * Sets strings to empty and numbers to zero, and leaves giOperType at -1. If iEncrypt ran on
	 * these defaults, the empty sDocGrade would make Integer.parseInt throw NumberFormatException
	 * before any library call.
	 */
	public WDSCrypt31() {
		super();
		
		iAclFlag                               = 0;
		sDocGrade                              = new String("");
		sUserId                                = new String("");
		sAssignedOrgFileName                   = new String("");
		sAssignedEncFileName                   = new String("");
		sSourceFilePath                        = "";
		sDestFilePath                          = new String("");

		lFileSize                              = 0;
		sDocOwnerId                            = new String("");
		sCompanyId                             = new String("");
		sGroupId                               = new String("");
		sPositionId                            = new String("");
		sDocGradeName                          = new String("");
		sDocId                                 = new String("");
		iCanSave                               = 0;
		iCanEdit                               = 0;
		iClipboardOption                       = 0;
		iDocOpenCount                          = 0;
		iDocPrintCount                         = 0;
		sDocValidPeriod                        = new String("");
		iDocSaveLog                            = 0;
		iDocPrintLog                           = 0;
		iDocOpenLog                            = 0;
		iVisiblePrint                          = 0;
		iImageSafer                            = 0;
		iOnlineAclControl                      = 0;
		sDocTitle                              = new String("");
		sCompanyName                           = new String("");
		sGroupName                             = new String("");
		sPositionName                          = new String("");
		sUserName                              = new String("");
		sUserIp                                = new String("");
		sServerOrigin                          = new String("");
		sDocExchangePolicy                     = new String("");
		iDrmFlag                               = 0;
		sPropFile                              = new String("");
		
		sDrmServerIp                           = new String("");
		iDrmServerPort                         = 0;
	}
	

	public boolean isDBG_FLG() {
		return DBG_FLG;
	}

	public void setDBG_FLG(boolean dbg_flg) {
		DBG_FLG = dbg_flg;
	}

	@Override
	public int iEncrypt() {

		String retStr = "";
		
		// 0: stream encryption
		if (giOperType == REQ_ENC_STREAM)
		{
			// The stream encoder is built from sPropFile, which IsValidParams requires to be
			// non-empty for stream encryption.
			com.talsara.unix.DS31_stream.Madn mad = new com.talsara.unix.DS31_stream.Madn(sPropFile);

			// First of two steps: this call is given fInputStream and returns the encrypted size,
			// and only a positive size lets strMadn write output. sDocGrade, sDocValidPeriod and
			// sDocExchangePolicy must parse as ints after trimming, so " 3 " gives 3.
			// IsValidParams checks only the first and last for emptiness, not whether they are
			// numeric, and never checks sDocValidPeriod.
			OutFileLength = mad.lGetEncryptFileSize(				
				iAclFlag						,
				Integer.parseInt(sDocGrade.trim())                              ,
				sUserId							,
				sSourceFilePath					,
				lFileSize						,
				sDocOwnerId						,
				sCompanyId						,
				sGroupId						,
				sPositionId						,
				sDocGradeName					,
				sDocId							,
				iCanSave						,
				iCanEdit						,
				iClipboardOption				,
				iDocOpenCount					,
				iDocPrintCount					,
				Integer.parseInt(sDocValidPeriod.trim())					,
				iDocSaveLog						,
				iDocPrintLog					,
				iDocOpenLog						,
				iVisiblePrint					,
				iImageSafer						,
				iOnlineAclControl				,
				sDocTitle						,
				sCompanyName					,
				sGroupName						,
				sPositionName					,
				sUserName						,
				sUserIp							,
				sServerOrigin					,
				Integer.parseInt(sDocExchangePolicy.trim())					,
				iDrmFlag						,
				fInputStream);
			
			if (OutFileLength > 0){
				if (DBG_FLG)
				{
					System.out.println(PRX_DBG + "DBG Encryption - Start!!!!");
				}
				
				// The string strMadn returns for the write to fOutputStream becomes the method's
				// result code.
				String ret = mad.strMadn(fOutputStream);
				
				if (DBG_FLG)
				{
					System.out.println(PRX_DBG + "Return code after fetching (lGetEncryptFileSize:" + OutFileLength + " & strMadn) = " + ret);
					System.out.println(PRX_DBG + "DBG Encryption - End!!!!");
				}

				retStr = ret;
			}
			else {
				// The error code takes the place of a result, so the caller receives it as the
				// parsed return value.
				String err = mad.strGetErrorCode();
				if (DBG_FLG)
				{
					System.out.println(PRX_DBG + "ERR [ErrorCode] " + err + " [ErrorDescription] " + mad.strGetErrorMessage(err));
				}

				retStr = err;
			}
		}
		// 1: file path encryption
		else if (giOperType == REQ_ENC_FILEPATH)
		{
			// The file path encoder is built without a properties file. Along with the DRM server,
			// it receives the DDS zip address, which setData resets to an empty IP and port 0 on
			// each call.
			com.talsara.unix.DS31_filepath.Madn mad = new com.talsara.unix.DS31_filepath.Madn();
			// Unlike the stream branch, sDocExchangePolicy is passed as a string and sEncryptedBy
			// is parsed as an int, and the result comes back from this single call.
			retStr = mad.strMadn(				
					iAclFlag						,
					Integer.parseInt(sDocGrade.trim())	        ,
					sDrmServerIp                ,
					iDrmServerPort              ,
                                        getPstrDdsZipIp(),
                                        getiDdsZipPort(),
					sSourceFilePath				,
					sAssignedOrgFileName		,
					sAssignedEncFileName		,
					sUserId						,
					sDocOwnerId					,
					sCompanyId					,
					sGroupId					,
					sPositionId					,
					sDocGradeName					,
					sDocId						,
					iCanSave					,
					iCanEdit					,
					iClipboardOption			,
					iDocOpenCount				,
					iDocPrintCount				,
					Integer.parseInt(sDocValidPeriod.trim())   				,
					iDocSaveLog					,
					iDocPrintLog				,
					iDocOpenLog					,
					iVisiblePrint				,
					iImageSafer					,
					iOnlineAclControl			,
					sDocLogServer				,
					Integer.parseInt(sEncryptedBy.trim())				,
					sDocTitle					,
					sCompanyName				,
					sGroupName					,
					sPositionName				,
					sUserName					,
					sUserIp						,
					iDrmFlag					,
					sOrgRequestName				,
					sOrgRequestDept				,
					sOrgReason					,
					sServerOrigin				,
					sPgCode						,
					sDocExchangePolicy			
				); 
		}
		
		// Example: a returned " 0" trims to "0" and parses to 0. If giOperType matched neither
		// branch, retStr is still empty and parseInt throws NumberFormatException, as it does for
		// any non-numeric code.
		return Integer.parseInt(retStr.trim());
	}

	@Override
	public int iDecrypt() {
		String retStr = "";
		
		// 2: stream decryption
		if (giOperType == REQ_DEC_STREAM)
		{
			// Madec is the stream decoder imported above; like the encoder it is built from
			// sPropFile.
			Madec mad = new Madec(sPropFile);
			
			//get decrypted length ( need to decrypted in-mem)
			OutFileLength =  mad.lGetDecryptFileSize(sAssignedEncFileName ,lFileSize ,sUserId, fInputStream);
			
			// Follows the same order as stream encryption: strMadec is called only after a
			// positive decrypted size has been computed.
			if (OutFileLength > 0)
			{
				if (DBG_FLG)
				{
					System.out.println(PRX_DBG + "DBG Decryption - Start!!!!");
				}
				
				//get decrypted data
				String ret = mad.strMadec(fOutputStream);
				
				if (DBG_FLG)
				{
					System.out.println(PRX_DBG + "Return code after fetching (lGetDecryptFileSize:" + OutFileLength + " & strMadn) = " + ret);
					System.out.println(PRX_DBG + "DBG Decryption - End!!!!");
				}
				
				retStr = ret;
			}
			else {
				// When the size is not positive, this method never calls strMadec for
				// fOutputStream and returns the error code instead.
				String err = mad.strGetErrorCode();
				if (DBG_FLG)
				{
					System.out.println(PRX_DBG + "ERR [ErrorCode] " + err + " [ErrorDescription] " + mad.strGetErrorMessage(err));
				}
				
				retStr = err;
			}
		}
		// 3: file path decryption
		else if (giOperType == REQ_DEC_FILEPATH)
		{
			// File path decryption takes only the source and destination paths, the user and the
			// DRM server; none of the document attributes are passed.
			com.talsara.unix.DS31_filepath.MaDec mad = new com.talsara.unix.DS31_filepath.MaDec();
			retStr = mad.strMaDec(				
					sSourceFilePath						,
					sDestFilePath	        ,
					sUserId                ,
				    sDrmServerIp,
				    iDrmServerPort						
				); 
			
		}
		// Parsing follows the same rule as iEncrypt: an unmatched type leaves an empty string, and
		// parseInt throws.
		return Integer.parseInt(retStr.trim());
	}

	@Override
	public int iEncCheck() {
		String retStr = "";
		
		// 4: stream check, 5: file path check
		if (giOperType == REQ_ENC_CHKSTREAM) {
			// Both check branches pass the same three arguments and differ only in which package's
			// MaFileChk they use; neither sets OutFileLength.
			com.talsara.unix.DS31_stream.MaFileChk mad = new com.talsara.unix.DS31_stream.MaFileChk();
			String ret = mad.strMaFileChk(sAssignedEncFileName, sDrmServerIp, iDrmServerPort);
			retStr = ret;
			
			if (DBG_FLG) {
				System.out.println(PRX_DBG + "Return code after fetching (strMaFileChk-StreamType) = " + ret);
				System.out.println(PRX_DBG + "DBG ChkEncryptedStream - End!!!!");
			}

		}
		else if (giOperType == REQ_ENC_CHKFILEPATH) {
			com.talsara.unix.DS31_filepath.MaFileChk mad = new com.talsara.unix.DS31_filepath.MaFileChk();
			String ret = mad.strMaFileChk(sAssignedEncFileName, sDrmServerIp, iDrmServerPort);
			retStr = ret;

			if (DBG_FLG) {
				System.out.println(PRX_DBG + "Return code after fetching (strMaFileChk-FilepathType) = " + ret);
				System.out.println(PRX_DBG + "DBG ChkEncryptedFilepath - End!!!!");
			}
		}
		
		// The check result is parsed the same way, so an empty retStr from an unmatched type also
		// throws here.
		return Integer.parseInt(retStr.trim());
	}
	
	/**
	 * Validates against the iOperType argument, not giOperType. It returns RTN_FAILED at the first
	 * operation whose required fields are incomplete, RTN_FAILED for an unknown type, and
	 * RTN_SUCCESS otherwise.
	 */
	@Override
	public String IsValidParams(int iOperType) {
		// Runs first so the checks below see the current DS31 values; any field set directly on
		// this instance beforehand is overwritten.
		setData();
		
		/* code for verifying params */
		boolean bIsValid = false;
		
		if (iOperType == REQ_ENC_STREAM) {
			// Identity strings count as missing when empty, iAclFlag must be 0 or 1, and lFileSize
			// must be positive. Both streams and sPropFile are required because the encoder reads
			// its settings and data through them.
			bIsValid = (fInputStream != null && fOutputStream != null &&
					   (iAclFlag == 0 || iAclFlag == 1) &&
					   (sUserId != null && !sUserId.equals("")) && 
					   (sCompanyId != null && !sCompanyId.equals("")) && 
					   (sDocGrade != null && !sDocGrade.equals("")) && 
					   (sDocExchangePolicy != null && !sDocExchangePolicy.equals("")) && 
					   (lFileSize > 0) &&
					   (sPropFile != null && !sPropFile.equals(""))
					   );
			if (!bIsValid) {
				if (DBG_FLG) {
					System.out.println(PRX_DBG + "Compulsory parameters are not passed to check the validity. [ENC_STREAM]");
				}
				return RTN_FAILED;
			}
		} else if (iOperType == REQ_DEC_STREAM) {
			// sAssignedEncFileName only has to be non-null here, so an empty name passes.
			bIsValid = (fInputStream != null && fOutputStream != null &&
					   sAssignedEncFileName != null
					   && (sUserId != null && !sUserId.equals("")) 
					   && (lFileSize > 0) &&
					   (sPropFile != null && !sPropFile.equals("")));
			
			if (!bIsValid) {
				if (DBG_FLG) {
					System.out.println(PRX_DBG + "Compulsory parameters are not passed to check the validity. [DEC_STREAM]");
				}
				return RTN_FAILED;
			}
		} else if (iOperType == REQ_ENC_CHKSTREAM) {
			// Requires a positive server port; the encrypted file name may be empty as long as it
			// is not null.
			bIsValid = (sAssignedEncFileName != null &&
					   (sDrmServerIp != null && !sDrmServerIp.equals("")
					   && iDrmServerPort > 0));

			if (!bIsValid) {
				if (DBG_FLG) {
					System.out.println(PRX_DBG + "Compulsory parameters are not passed to check the validity. [ENC_CHKSTREAM]");
				}
				return RTN_FAILED;
			}
		} else if (iOperType == REQ_ENC_FILEPATH) {
			// Needs the DRM server, sDocGradeName, and both the original and the encrypted file
			// names. Unlike stream encryption, it needs no streams and does not check lFileSize or
			// sPropFile.
			bIsValid = (sDrmServerIp != null && !sDrmServerIp.equals("") 
					   && iDrmServerPort > 0 &&
					   
			           sSourceFilePath != null && !sSourceFilePath.equals("")
					   
					   && (iAclFlag == 0 || iAclFlag == 1) &&
					   (sUserId != null && !sUserId.equals("")) && 
					   (sCompanyId != null && !sCompanyId.equals("")) && 
					   (sDocGrade != null && !sDocGrade.equals("")) &&
					   (sDocGradeName != null && !sDocGradeName.equals("")) &&
					   (sDocExchangePolicy != null && !sDocExchangePolicy.equals("")) &&
					   (sAssignedOrgFileName != null && !sAssignedOrgFileName.equals("")) &&
					   (sAssignedEncFileName != null && !sAssignedEncFileName.equals("")));

			if (!bIsValid) {
				if (DBG_FLG) {
					System.out.println(PRX_DBG + "Compulsory parameters are not passed to check the validity. [END_FILEPATH]");
				}
				return RTN_FAILED;
			}
		} 
		else if (iOperType == REQ_DEC_FILEPATH) {
			// Example: an empty sDestFilePath makes the whole expression false, so RTN_FAILED is
			// returned.
			bIsValid = (sDrmServerIp != null && !sDrmServerIp.equals("") 
					   && iDrmServerPort > 0 &&
					   sSourceFilePath != null && !sSourceFilePath.equals("") &&
					   sDestFilePath != null && !sDestFilePath.equals("") &&
					   (sUserId != null && !sUserId.equals("")));

			if (!bIsValid) {
				if (DBG_FLG) {
					System.out.println(PRX_DBG + "Compulsory parameters are not passed to check the validity. [DEC_FILEPATH]");
				}
				return RTN_FAILED;
			}
		} else if (iOperType == REQ_ENC_CHKFILEPATH) {
			bIsValid = (sAssignedEncFileName != null && 
			       (sDrmServerIp != null && !sDrmServerIp.equals("")
					   && iDrmServerPort > 0));
			if (!bIsValid) {
				if (DBG_FLG) {
					System.out.println(PRX_DBG + "Compulsory parameters are not passed to check the validity. [ENC_CHKFILEPATH]");
				}
				return RTN_FAILED;
			}
		} else {
			// Any type outside the six handled above fails here, and in debug mode the value is
			// printed.
			if (DBG_FLG) {
				System.out.println(PRX_DBG + "This operation type is unkown type. [" + iOperType + "]");
			}
			return RTN_FAILED;
		}
		
		return RTN_SUCCESS;
	}
	
	@Override
	public String InitReqParams(int iOperType) {

		return null;
	}
	
	/**
	 * Copies every parameter from the DS31 set into this instance. Each call reflects the
	 * current DS31 values.
	 */
	public void setData() {
		// Streams are assigned by reference, so the operations read from and write to the same
		// objects that DS31 holds.
		fInputStream                           = DS31.pfInputStream;
		fOutputStream                          = DS31.pfOutputStream;
		iAclFlag                               = DS31.piAclFlag;
		sDocGrade                              = DS31.pstrDocGrade;
		sUserId                                = DS31.pstrUserId;
		sAssignedOrgFileName                   = DS31.pstrAssignedOrgFileName;
		sAssignedEncFileName                   = DS31.pstrAssignedEncFileName;
		sSourceFilePath                        = DS31.pstrSourceFilePath;
		sDestFilePath                          = DS31.pstrDestFilePath;

		lFileSize                              = DS31.plFileSize;
		sDocOwnerId                            = DS31.pstrDocOwnerId;
		sCompanyId                             = DS31.pstrCompanyId;
		sGroupId                               = DS31.pstrGroupId;
		sPositionId                            = DS31.pstrPositionId;
		sDocGradeName                          = DS31.pstrDocGradeName;
		sDocId                                 = DS31.pstrDocId;
		iCanSave                               = DS31.piCanSave;
		iCanEdit                               = DS31.piCanEdit;
		iClipboardOption                       = DS31.piClipboardOption;
		iDocOpenCount                          = DS31.piDocOpenCount;
		iDocPrintCount                         = DS31.piDocPrintCount;
		sDocValidPeriod                        = DS31.pstrDocValidPeriod;
		iDocSaveLog                            = DS31.piDocSaveLog;
		iDocPrintLog                           = DS31.piDocPrintLog;
		iDocOpenLog                            = DS31.piDocOpenLog;
		// The source names differ from the field names here, such as piVisualPrint into
		// iVisiblePrint and pstrSeverOrgin into sServerOrigin.
		iVisiblePrint                          = DS31.piVisualPrint;
		iImageSafer                            = DS31.piImageSafer;
		iOnlineAclControl                      = DS31.piOnlineAclControl;
		sDocTitle                              = DS31.pstrDocTitle;
		sCompanyName                           = DS31.pstrCompanyName;
		sGroupName                             = DS31.pstrGroupName;
		sPositionName                          = DS31.pstrPositionName;
		sUserName                              = DS31.pstrUserName;
		sUserIp                                = DS31.pstrUserIp;
		sServerOrigin                          = DS31.pstrSeverOrgin;
		sDocExchangePolicy                     = DS31.pstrDocExchangePolicy;
		iDrmFlag                               = DS31.piDrmFlag;
		sPropFile                              = DS31.pstrPropFile;
		sOrgRequestName = DS31.pstrOrgRequestName;
		sOrgRequestDept = DS31.pstrOrgRequestDept;
		sOrgReason = DS31.pstrOrgReason;
		sEncryptedBy = DS31.pstrEncryptedBy;
		sDocLogServer = DS31.pstrDocLogServer;
		sPgCode = DS31.pstrPgCode;
		
		sDrmServerIp                           = DS31.pstrDrmServerIp;
		iDrmServerPort                         = DS31.piDrmServerPort;
                // Reset on every call, so a DDS zip address set earlier through these setters is
                // cleared before file path encryption reads it back through the getters.
                setPstrDdsZipIp(""); // 예비해 놓은 값
                setiDdsZipPort( 0);
	}
}
