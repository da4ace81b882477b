/*
 * Runs encryption, decryption and encrypted-file checks through one of two library families:
 * stream classes that read fInputStream and write fOutputStream, or file-path classes that work on
 * sSourceFilePath and sDestFilePath. Which family and operation a call uses depends on giOperType,
 * set by the int constructor. IsValidParams loads every request field from the DS25 set through
 * setData and checks the ones the operation needs, so it belongs before iEncrypt, iDecrypt or
 * iEncCheck. Each operation turns the library's string result into an int code.
 */
package com.talsara.macrypt;

import com.talsara.unix.DS25_filepath.MaDec;
import com.talsara.unix.DS25_stream.MaFileChk;
import com.talsara.unix.DS25_stream.Madec;
import com.talsara.unix.DS25_stream.Madn;

public class WDSCrypt25 extends DSCryptParams implements IDSCrypt, ICode
{
    
    /**
     * Sets only the operation type. Unlike the no-argument constructor, it leaves OutFileLength at
     * 0 and does not touch any inherited request field.
     */
    public WDSCrypt25(int operType)
    {
        giOperType = operType;
    }
    
    /**
     * For streams this is a two-step exchange on one Madn object: a size call, then the write. The
     * file-path branch makes a single call. The result code comes from the first five characters
     * of the trimmed string, so " 12345xyz" becomes 12345; the trimmed result therefore needs at
     * least five leading digits.
     */
    public int iEncrypt(){
        String strRet = null;         
        if(giOperType == REQ_ENC_STREAM){        
            // sPropFile configures the stream encryptor; IsValidParams rejects an empty value for
            // REQ_ENC_STREAM.
            Madn objMadn = new Madn(sPropFile);
            
            // sDocValidPeriod and sDocExchangePolicy go through Integer.parseInt, so both must be
            // decimal integer strings or a NumberFormatException escapes. The no-argument default
            // "0" parses to 0, while an empty exchange policy would not parse; IsValidParams
            // rejects an empty one before this point.
            OutFileLength = objMadn.lGetEncryptFileSize(iAclFlag, sDocGrade, sUserId, sAssignedEncFileName,  
                    lFileSize, sDocOwnerId, sCompanyId, sGroupId, sPositionId, sDocGradeName, sDocId,
                    iCanSave, iCanEdit, iClipboardOption, iDocOpenCount, iDocPrintCount,
                    Integer.parseInt(sDocValidPeriod), iDocSaveLog, iDocPrintLog, iDocOpenLog, 
                    iVisiblePrint, iImageSafer, iOnlineAclControl, sDocTitle, sCompanyName, sGroupName, 
                    sPositionName, sUserName, sUserIp, sServerOrigin, Integer.parseInt(sDocExchangePolicy),
                    getiDrmFlag(), getiBlockSize(), sMachineKey, fInputStream);
            
          // A positive size means the size step succeeded and the encrypted bytes can be written.
          // Otherwise the same objMadn supplies the error code, and that code becomes the result.
          if(OutFileLength > 0){
              if(DBG_FLG)
                  System.out.println(PRX_DBG+"DBG Encryption - Start!!!!");
            // fOutputStream is neither copied by setData nor checked by IsValidParams, so the
            // caller must set it on this object directly.
            strRet = objMadn.strMadn(fOutputStream);
            if(DBG_FLG)
                System.out.println(PRX_DBG+"Return code after fetching (lGetEncryptFileSize:"+OutFileLength+" & strMadn) = "+strRet);
                if(DBG_FLG)
                System.out.println(PRX_DBG+"DBG Encryption - End!!!!");
            

          } else {
                strRet= objMadn.strGetErrorCode();
                if(DBG_FLG)
                    System.out.println(PRX_DBG+"ERR [ErrorCode] "+strRet+" [ErrorDescription] "+objMadn.strGetErrorMessage(strRet));
                
          }
        } else if (giOperType == REQ_ENC_FILEPATH) {
            // The file-path encryptor skips the size step. Besides the policy fields it takes both
            // server endpoints and the source and destination paths, and it also parses
            // sEncryptedBy as an int.
            com.talsara.unix.DS25_filepath.Madn objMadn = new com.talsara.unix.DS25_filepath.Madn();         
            
          strRet = objMadn.strMadn(iAclFlag, sDocGrade, sDrmServerIp, iDrmServerPort, getPstrDdsZipIp(), getiDdsZipPort(), sSourceFilePath, sDestFilePath, sAssignedOrgFileName, sAssignedEncFileName, sUserId, sDocOwnerId, sCompanyId, sGroupId, sPositionId, sDocGradeName, sDocId,
                  iCanSave, iCanEdit, iClipboardOption, iDocOpenCount, iDocPrintCount, Integer.parseInt(sDocValidPeriod), iDocSaveLog, iDocPrintLog, iDocOpenLog, 
                  iVisiblePrint, iImageSafer, iOnlineAclControl, sDocLogServer, Integer.parseInt(sEncryptedBy), sDocTitle, sCompanyName, sGroupName, sPositionName,
                  sUserName, sUserIp, sServerOrigin, Integer.parseInt(sDocExchangePolicy), getiDrmFlag(), getiBlockSize(), sMachineKey);
        
        }

        // The result code is held in the first five characters
        return Integer.parseInt(strRet.trim().substring(0,5));
    }
    
    
    /**
     * It mirrors iEncrypt but parses the whole trimmed result rather than its first five
     * characters. The decryptors must therefore return only an integer string.
     */
    public int iDecrypt(){
        
        String strRet = null;
        
        if(giOperType == REQ_DEC_STREAM){
            Madec objMadec = new Madec(sPropFile);
            
            // Unlike the encryption size call, this one needs only the encrypted file name, the
            // declared size and the input stream.
            OutFileLength = objMadec.lGetDecryptFileSize(sAssignedEncFileName, lFileSize, fInputStream);
            
            if(OutFileLength > 0)
            {
                if(DBG_FLG)
                    System.out.println(PRX_DBG+"DBG Decryption - Start!!!!");
                    
                // The result of the write becomes the return code; an error code from a failed
                // size step takes its place otherwise.
                strRet = objMadec.strMadec(fOutputStream);
                if(DBG_FLG)
                    System.out.println(PRX_DBG+"Return code after fetching (lGetDecryptFileSize:"+OutFileLength+" & strMadn) = "+strRet);
                if(DBG_FLG)
                    System.out.println(PRX_DBG+"DBG Decryption - End!!!!");

            }
            else
            {
                strRet = objMadec.strGetErrorCode();
                if(DBG_FLG)
                    System.out.println(PRX_DBG+"ERR [ErrorCode] "+strRet+" [ErrorDescription] "+objMadec.strGetErrorMessage(strRet));
            }
        }else if (giOperType== REQ_DEC_FILEPATH){
            // This MaDec comes from the file-path package, unlike the stream Madec above. It needs
            // only the two paths and the server endpoint.
            MaDec objMadec = new MaDec();
            strRet = objMadec.strMaDec(sSourceFilePath, sDestFilePath,sDrmServerIp,iDrmServerPort);
        }
        
        return Integer.parseInt(strRet.trim());
        
    }
    
    /**
     * Both branches send the same three arguments, the encrypted file name and the server address
     * and port. They differ only in which MaFileChk class receives them, and each result is parsed
     * whole as an int.
     */
    public int iEncCheck(){
        MaFileChk objMaFileChk = null;
        com.talsara.unix.DS25_filepath.MaFileChk objFilepathMaFileChk = null;        
        
        String strRet = null;
        
        if(giOperType ==  REQ_ENC_CHKSTREAM){
            objMaFileChk = new MaFileChk();
            
            if(DBG_FLG)
                System.out.println(PRX_DBG+"DBG ChkEncryptedStream - Start!!!!");
            strRet = objMaFileChk.strMaFileChk(sAssignedEncFileName, sDrmServerIp, iDrmServerPort);
            if(DBG_FLG)
                System.out.println(PRX_DBG+"Return code after fetching (strMaFileChk-StreamType) = "+strRet);
            if(DBG_FLG)
                System.out.println(PRX_DBG+"DBG ChkEncryptedStream - End!!!!");

        } else if (giOperType == REQ_ENC_CHKFILEPATH){
            objFilepathMaFileChk = new com.talsara.unix.DS25_filepath.MaFileChk();
            
            if(DBG_FLG)
                System.out.println(PRX_DBG+"DBG ChkEncryptedFilePath - Start!!!!");
            strRet = objFilepathMaFileChk.strMaFileChk(sAssignedEncFileName, sDrmServerIp, iDrmServerPort);
            if(DBG_FLG)
                System.out.println(PRX_DBG+"Return code after fetching (strMaFileChk-FilePathType) = "+strRet);
            if(DBG_FLG)
                System.out.println(PRX_DBG+"DBG ChkEncryptedFilePath - End!!!!");   
        }

        return Integer.parseInt(strRet.trim());
        
    }
    
    /**
     * Holds the value returned by the last stream size call, and that value drives the success
     * test in iEncrypt and iDecrypt. The no-argument constructor sets it to -1.
     */
    public long OutFileLength;
    /**
     * It is matched against the REQ_* constants in each operation; it starts at -1 and only the
     * int constructor changes it.
     */
    public int giOperType = -1;
    
    /**
     * It gates every console trace in this class, and PRX_DBG prefixes most of those lines.
     */
    private boolean DBG_FLG = false;
    private String PRX_DBG = "[DS25]";
    
    public boolean isDBG_FLG() {
        return DBG_FLG;
    }

    public void setDBG_FLG(boolean dbg_flg) {
        DBG_FLG = dbg_flg;
    }
    
    /**
     * It fills each request field with a non-null default so that no field starts null. sDocGrade
     * "-" and sDocValidPeriod "0" are the only non-empty strings, and iClipboardOption defaults to
     * 1. IsValidParams later replaces these through setData.
     */
    public WDSCrypt25(){
        OutFileLength = -1;
        sDrmServerIp = new String("");
        iDrmServerPort = -1;
        iAclFlag = 0; 
        sUserId = new String("");
        sEnterpriseId = new String("");
        sEnterpriseName = new String("");
        sCompanyId = new String("");
        sCompanyName = new String("");
        sDocId = new String("");
        sDocTitle = new String("");
        sDocGrade = new String("-");
        sDocGradeName = new String("");
        sDocExchangePolicy = new String("");
        sDocOfflinePolicy = new String("");
        sServerOrigin = new String("");
        sAssignedOrgFileName = new String("");
        sAssignedEncFileName = new String("");
        sDocCreatorId = new String("");
        sDocOwnerId = new String("");
        sMachineKey = new String("");
        iDocOpenCount = 0;
        iDocPrintCount = 0;
        iCanSave = 0;
        iCanEdit = 0;
        iClipboardOption = 1;
        iVisiblePrint = 0;
        iImageSafer = 0;
        sDocValidPeriod = new String("0");
        iDocOpenLog = 0;
        iDocSaveLog = 0; 
        iDocPrintLog = 0;
        sDocLogServer = new String("");
        iOnlineAclControl = 0;
        iOnlineCountControl = 0;
        lFileSize = -1; 
        sGroupId = new String(""); 
        sGroupName = new String("");
        sPositionId = new String("");
        sPositionName = new String("");
        sUserName = new String("");
        sUserIp = new String("");
        sDeptID = new String("");
        sDeptName = new String("");
        sPositionLevel = new String("");
        sSecurityLevel = new String("");
        sSecurityLevelName = new String("");
        sMultiUserID = new String("");
        sMultiUserName = new String("");
        sCreatorName = new String("");
        sPgCode = new String("");
        sSourceFilePath = new String("");
        sDestFilePath = new String("");
        sEncryptedBy = new String("");

    }
    
    /**
     * It resets the subset of fields each supported type uses and returns RTN_SUCCESS. For
     * REQ_ENC_FILEPATH, REQ_DEC_FILEPATH and unknown types it returns RTN_FAILED without changing
     * anything. REQ_DEC_STREAM sets a non-empty placeholder name, "_FileName", instead of "".
     */
    public String InitReqParams(int iOperType){
        if(iOperType == DSCryptParams.REQ_ENC_STREAM){
            iAclFlag = 0; 
            sEnterpriseId = new String("");
            sCompanyId = new String("");            
            sCreatorCompanyId = new String("");
            sDocCreatorId = new String("");
            sUserId = new String("");
            lFileSize = -1;
            sAssignedEncFileName = new String("");
            sPropFile = new String("");
        } else if(iOperType == DSCryptParams.REQ_DEC_STREAM){
            sAssignedEncFileName = new String("_FileName");
            lFileSize = -1;
        } else if(iOperType == DSCryptParams.REQ_ENC_CHKSTREAM){ 
            sDrmServerIp = new String("");
            iDrmServerPort = -1;
            sAssignedEncFileName = new String("");
            lFileSize = -1;
        } else if (iOperType == DSCryptParams.REQ_ENC_FILEPATH){
            if (DBG_FLG)
                System.out.println(PRX_DBG+"This operation type is not supported. [ENC_FILEPATH]");        
            return RTN_FAILED;
        } else if (iOperType == DSCryptParams.REQ_DEC_FILEPATH){
            if (DBG_FLG)
                System.out.println(PRX_DBG+"This operation type is not supported. [DEC_FILEPATH]");
            return RTN_FAILED;
        } else if (iOperType == DSCryptParams.REQ_ENC_CHKFILEPATH ){
            sDrmServerIp = new String("");
            iDrmServerPort = -1;
            sAssignedEncFileName = new String("");
        } else{
            if (DBG_FLG)
                System.out.println(PRX_DBG+"This operation type is unkown type. ["+iOperType+"]");
            return RTN_FAILED;
        }
        return RTN_SUCCESS;
    } 

    /**
     * setData runs first and overwrites every field from the DS25 set. Anything set
     * directly on this object, including through InitReqParams, is replaced before validation.
     * Returns RTN_FAILED at the first failed group of checks, otherwise RTN_SUCCESS.
     */
    public String IsValidParams(int iOperType) {
        
        setData();
        
        boolean bIsValid = false;   
               
        if(iOperType == DSCryptParams.REQ_ENC_STREAM){
            // Each string field must be non-null and non-empty, and the size must be positive. A
            // size left at -1, or an iAclFlag of 2, fails the check. The output stream is not part
            // of the check.
            bIsValid = (fInputStream != null
                    && (iAclFlag == 0 || iAclFlag == 1)
                    && sUserId != null && sUserId.equals("") == false 
                    && sCompanyId != null && sCompanyId.equals("") == false
                    && sDocGrade != null && sDocGrade.equals("") == false
                    && sDocGradeName != null && sDocGradeName.equals("") == false
                    && sDocExchangePolicy != null && sDocExchangePolicy.equals("") == false
                    && lFileSize > 0
                    && sPropFile != null && sPropFile.equals("") == false);
            if(! bIsValid){
                if(DBG_FLG){
                    System.out.println(PRX_DBG+"Compulsory parameters are not passed to check the validity. [ENC_STREAM]");
                    System.out.println("iAclFlag=["+iAclFlag+"], strUserId=["+sUserId+"], strCompanyId=["+sCompanyId+"], \n" +
                            "strDocGrade=["+sDocGrade+"], strDocGradeName=["+sDocGradeName+"], \n" +
                            "strDocExchangePolicy=["+sDocExchangePolicy+"], strAssignedEncFileName=["+sAssignedEncFileName+"], \n" +
                            "strPropFile=["+sPropFile+"]");
                }
                return RTN_FAILED;
            }
                // After a successful check the same parameter dump is printed, but without the
                // PRX_DBG prefix.
                if (DBG_FLG)
                    System.out.println("iAclFlag=["+iAclFlag+"], strUserId=["+sUserId+"], strCompanyId=["+sCompanyId+"], \n" +
                            "strDocGrade=["+sDocGrade+"], strDocGradeName=["+sDocGradeName+"], \n" +
                            "strDocExchangePolicy=["+sDocExchangePolicy+"], strAssignedEncFileName=["+sAssignedEncFileName+"], \n" +
                            "strPropFile=["+sPropFile+"]");
        
        } else if(iOperType == DSCryptParams.REQ_DEC_STREAM){
            // The encrypted file name only has to be non-null, so an empty name passes here.
            bIsValid = (fInputStream != null
                    && sAssignedEncFileName != null
                    && lFileSize > 0
                    && sPropFile != null && sPropFile.equals("") == false);
            
            if(! bIsValid){
                if(DBG_FLG)
                    System.out.println(PRX_DBG+"Compulsory parameters are not passed to check the validity. [DEC_STREAM]");
                return RTN_FAILED;
            }
        
        } else if(iOperType == DSCryptParams.REQ_ENC_CHKSTREAM){ 
            // The check operations need only the name and a server endpoint, with no stream, size
            // or properties file. Port 0 or -1 fails.
            bIsValid = (sAssignedEncFileName != null 
                    && sDrmServerIp != null && sDrmServerIp.equals("") == false 
                    && iDrmServerPort > 0
                    );

            if(! bIsValid){
                if(DBG_FLG)
                    System.out.println(PRX_DBG+"Compulsory parameters are not passed to check the validity. [ENC_CHKSTREAM]");
                return RTN_FAILED;
            }
        } else if(iOperType == DSCryptParams.REQ_ENC_FILEPATH) { 
            // File-path encryption requires both file names to be non-empty. It checks neither
            // fInputStream nor lFileSize, because the library reads from sSourceFilePath.
            bIsValid = (sDrmServerIp != null && sDrmServerIp.equals("") == false 
                    && iDrmServerPort > 0
                    && sSourceFilePath != null && sSourceFilePath.equals("") == false 
                    && sDestFilePath != null && sDestFilePath.equals("") == false
                    && (iAclFlag == 0 || iAclFlag == 1)
                    && sUserId != null && sUserId.equals("") == false 
                    && sCompanyId != null && sCompanyId.equals("") == false
                    && sDocGrade != null && sDocGrade.equals("") == false
                    && sDocGradeName != null && sDocGradeName.equals("") == false
                    && sDocExchangePolicy != null && sDocExchangePolicy.equals("") == false
                    && sAssignedOrgFileName != null && sAssignedOrgFileName.equals("") == false
                    && sAssignedEncFileName != null && sAssignedEncFileName.equals("") == false
                    );
            if(! bIsValid){
                if(DBG_FLG)
                    System.out.println(PRX_DBG+"Compulsory parameters are not passed to check the validity. [ENC_CHKSTREAM]");
                return RTN_FAILED;
            }
        } else if(iOperType == DSCryptParams.REQ_DEC_FILEPATH) { 
            // Decryption by path needs only the server endpoint and the two paths.
            bIsValid = (sDrmServerIp != null && sDrmServerIp.equals("") == false 
                    && iDrmServerPort > 0
                    && sSourceFilePath != null && sSourceFilePath.equals("") == false 
                    && sDestFilePath != null && sDestFilePath.equals("") == false);
            
            if(bIsValid== false){
                if(DBG_FLG)
                    System.out.println(PRX_DBG+"Compulsory parameters are not passed to check the validity. [ENC_CHKSTREAM]");
                return RTN_FAILED;
            }
        } else if(iOperType == DSCryptParams.REQ_ENC_CHKFILEPATH){ 
            // It applies the same rule as REQ_ENC_CHKSTREAM.
            bIsValid = (sAssignedEncFileName != null 
                    && sDrmServerIp != null && sDrmServerIp.equals("") == false 
                    && iDrmServerPort > 0
                    );

            if(! bIsValid){
                if(DBG_FLG)
                    System.out.println(PRX_DBG+"Compulsory parameters are not passed to check the validity. [ENC_CHKSTREAM]");
                return RTN_FAILED;
            }
        } else{
            if(DBG_FLG)
                System.out.println(PRX_DBG+"This operation type is unkown type. ["+iOperType+"]");
            return RTN_FAILED;
        }

        return RTN_SUCCESS;
    }
    
    /**
     * Copies the DS25 set into this instance's fields. A null string copied here makes the later
     * equals("") checks fail rather than throw, because the null tests come first.
     */
    public void setData(){
        // The input stream comes from the DS25 set, but fOutputStream is not copied, so it keeps
        // the value set on this object.
        fInputStream = DS25.pfInputStream;
        iAclFlag = DS25.piAclFlag;
        sUserId = DS25.pstrUserId;
        sCompanyId = DS25.pstrCompanyId;
        sCompanyName = DS25.pstrCompanyName;
        sDocTitle = DS25.pstrDocTitle;
        sDocGrade = DS25.pstrDocGrade;
        sDocGradeName = DS25.pstrDocGradeName;
        sDocExchangePolicy = DS25.pstrDocExchangePolicy;
        sServerOrigin = DS25.pstrServerOrigin;
        sDocOwnerId = DS25.pstrDocOwnerId;
        sMachineKey = DS25.pstrMachineKey;
        iDocOpenCount = DS25.piDocOpenCount;
        iDocPrintCount = DS25.piDocPrintCount;
        iCanSave = DS25.piCanSave;
        iCanEdit = DS25.piCanEdit;
        iClipboardOption = DS25.piClipboardOption;
        iVisiblePrint = DS25.piVisiblePrint;
        iImageSafer = DS25.piImageSafer;
        sDocValidPeriod = DS25.pstrDocValidPeriod;
        iDocOpenLog = DS25.piDocOpenLog;
        iDocSaveLog = DS25.piDocSaveLog; 
        iDocPrintLog = DS25.piDocPrintLog; 
        iOnlineAclControl = DS25.piOnlineAclControl;
        lFileSize = DS25.plFileSize;
        sGroupId = DS25.pstrGroupId; 
        sGroupName = DS25.pstrGroupName;
        sPositionId = DS25.pstrPositionId;
        sPositionName = DS25.pstrPositionName;
        sUserName = DS25.pstrUserName;
        sUserIp = DS25.pstrUserIp;
        iDrmFlag = DS25.piDrmFlag;
        // The block size is read through getiBlockSize when the encryptors are called.
        lBlockSize= DS25.piBlockSize;
        sPropFile = DS25.pstrPropFile;
        sDrmServerIp = DS25.pstrDrmServerIp;
        iDrmServerPort = DS25.piDrmServerPort;
        sAssignedOrgFileName = DS25.pstrAssignedOrgFileName;
        sAssignedEncFileName = DS25.pstrAssignedEncFileName;
        sDestFilePath = DS25.pstrDestFilePath;
        sSourceFilePath = DS25.pstrSourceFilePath;
        sEncryptedBy = DS25.pstrEncryptedBy;
        sDocLogServer = DS25.pstrDocLogServer;  
        sDocId = DS25.pstrDocId;
        // The DDS zip endpoint goes through setters because iEncrypt reads it back only through
        // getPstrDdsZipIp and getiDdsZipPort.
        setPstrDdsZipIp(DS25.pstrDdsZipIp);
        setiDdsZipPort(DS25.piDdsZipPort);
        
    }
    
}
