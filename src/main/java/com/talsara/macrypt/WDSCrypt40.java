/*
 * Wraps the MaDsCrypt library so a caller can encrypt or decrypt a document either between two
 * streams or between two file paths, choosing the mode by the operation type held in giOperType.
 * IsValidParams first copies every input from the DS40 set into the fields inherited from
 * DSCryptParams through setData, then checks the values that the chosen mode needs. iEncrypt and
 * iDecrypt then pass those same fields to MaDsCrypt and return its integer result code. Because
 * iEncrypt and iDecrypt read the fields as they stand, IsValidParams, or an explicit setData, must
 * run first when the inputs live in DS40.
 */
package com.talsara.macrypt;

import com.talsara.unix.DS40.MaDsCrypt;

/**
 * Each instance handles one operation type, and its request values sit in fields shared by
 * IsValidParams, setData, iEncrypt and iDecrypt, so calls on the same instance affect each other.
 */
public class WDSCrypt40 extends DSCryptParams implements
        com.talsara.macrypt.IDSCrypt,
        com.talsara.macrypt.ICode {

    // Variable for operation type
    public int giOperType = -1;

    // Variable for debugging
    private boolean DBG_FLG = false;

    public boolean isDBG_FLG() {
        return DBG_FLG;
    }

    /**
     * When true, iEncrypt, iDecrypt and IsValidParams print their result codes and check outcomes
     * to standard output.
     */
    public void setDBG_FLG(boolean dBG_FLG) {
        DBG_FLG = dBG_FLG;
    }

    // Variables for length of output file
    public long OutFileLength;

    // Constant for debugging's prefix..
    private String PRX_DBG = "[DS40] ";

    // Constructor
    public WDSCrypt40() {
        //DocSecurity4.0
        iAclFlag = 0;
        // Strings start empty and numbers start at zero, so a call made before setData passes
        // blanks rather than nulls; giOperType stays -1, so iEncrypt and iDecrypt do nothing until
        // it is assigned.
        sUserId = "";
        sEnterpriseId = "";
        sEnterpriseName = "";
        sCompanyId = "";
        sCompanyName = "";
        sDocId = "";
        sDocTitle = "";
        sDocGrade = "";
        sDocGradeName = "";
        sDocExchangePolicy = "";
        sDocOfflinePolicy = "";
        sServerOrigin = "";
        sEncryptedBy = "";
        sFileName = "";
        sDocCreatorId = "";
        sDocDownloaderId = "";
        sDocCipherMethod = "";
        iDocCipherKeySize = 0;
        sMachineKey = "";
        iDocOpenCount = 0;
        iDocPrintCount = 0;
        iCanSave = 0;
        iCanEdit = 0;
        iClipboardOption = 0;
        iVisiblePrint = 0;
        iImageSafer = 0;
        sDocValidPeriod = "";
        iDocOpenLog = 0;
        iDocSaveLog = 0;
        iDocPrintLog = 0;
        sDocLogServer = "";
        iOnlineAclControl = 0;
        iOnlineCountControl = 0;
        iDocDelWhenExpired = 0;
        iDocCanRedistribution = 0;
        iCanDecrypt = 0;
        lFileSize = 0;
        sDocType = "";
        sDocExt = "";
        sDocOrigin = "";
        sDrmServerIp = "";
        iDrmServerPort = 0;
        sSourceFilePath = "";
        sDestFilePath = "";
    }

    /**
     * Sets only the operation type and skips the field resets of the no-argument constructor, so
     * the request fields must come from setData or be assigned directly.
     */
    public WDSCrypt40(int iOperType) {
        //iOperType is defined as below
        // 0:=Encrypt with Stream
        // 1:=Encrypt with File Path
        // 2:=Decrypt with Stream
        // 3:=Decrypt with File Path
        this.giOperType = iOperType;
    }

    /**
     * Builds a fresh MaDsCrypt per call and picks the stream or file path call by giOperType; any
     * other value, including a decrypt type or -1, leaves the result at 0 without calling the
     * library.
     */
    public int iEncrypt() {
        int iRet = 0;

        // New Instance for MaDsCrypt class.
        MaDsCrypt ds40 = new MaDsCrypt();

        // Encrypt with Stream
        if (giOperType == REQ_ENC_STREAM) {
            // Arguments are positional and almost all are Strings, so their order must match
            // MaDsCrypt's parameter list exactly, since the compiler cannot catch two swapped
            // strings; numeric fields are turned into text by concatenation, e.g. iAclFlag 1
            // becomes "1" and lFileSize 2048 becomes "2048".
            iRet = ds40.iEncryptStream(sDrmServerIp,
                    iDrmServerPort,
                    fInputStream,
                    fOutputStream,
                    iAclFlag + "",
                    sUserId,
                    sEnterpriseId,
                    sEnterpriseName,
                    sCompanyId,
                    sCompanyName,
                    sDocId,
                    sDocTitle,
                    sDocGrade,
                    sDocGradeName,
                    sDocExchangePolicy,
                    sDocOfflinePolicy,
                    sServerOrigin,
                    sEncryptedBy,
                    sFileName,
                    sDocCreatorId,
                    sDocOwnerId,
                    sDocDownloaderId,
                    sDocCipherMethod,
                    iDocCipherKeySize + "",
                    sMachineKey,
                    iDocOpenCount + "",
                    iDocPrintCount + "",
                    iCanSave + "",
                    iCanEdit + "",
                    iClipboardOption + "",
                    iVisiblePrint + "",
                    iImageSafer + "",
                    sDocValidPeriod,
                    iDocOpenLog + "",
                    iDocSaveLog + "",
                    iDocPrintLog + "",
                    sDocLogServer,
                    iOnlineAclControl + "",
                    iOnlineCountControl + "",
                    iDocDelWhenExpired + "",
                    iDocCanRedistribution + "",
                    iCanDecrypt + "",
                    lFileSize + "");

            // The returned code is passed back unchanged, and it is printed only when debugging is
            // on.
            if (DBG_FLG) System.out.println(PRX_DBG + "Return code after fetching (OPR_ENC_STREAM) iRet=" + iRet);
        } else if (giOperType == REQ_ENC_FILEPATH) {
            // Encrypt with Filepath
            iRet = ds40.iEncryptFilePath(sDrmServerIp,
                    iDrmServerPort,
                    sSourceFilePath,
                    sDestFilePath,
                    iAclFlag + "",
                    sUserId,
                    sEnterpriseId,
                    sEnterpriseName,
                    sCompanyId,
                    sCompanyName,
                    sDocId,
                    sDocTitle,
                    sDocGrade,
                    sDocGradeName,
                    sDocExchangePolicy,
                    sDocOfflinePolicy,
                    sServerOrigin,
                    sEncryptedBy,
                    sFileName,
                    sDocCreatorId,
                    sDocOwnerId,
                    sDocDownloaderId,
                    sDocCipherMethod,
                    iDocCipherKeySize + "",
                    sMachineKey,
                    iDocOpenCount + "",
                    iDocPrintCount + "",
                    iCanSave + "",
                    iCanEdit + "",
                    iClipboardOption + "",
                    iVisiblePrint + "",
                    iImageSafer + "",
                    sDocValidPeriod,
                    iDocOpenLog + "",
                    iDocSaveLog + "",
                    iDocPrintLog + "",
                    sDocLogServer,
                    iOnlineAclControl + "",
                    iOnlineCountControl + "",
                    iDocDelWhenExpired + "",
                    iDocCanRedistribution + "",
                    iCanDecrypt + "",
                    lFileSize + "");

            // Same argument list as the stream branch except that the source and destination paths
            // take the place of the two streams.
            if (DBG_FLG) System.out.println(PRX_DBG + "Return code after fetching (OPR_ENC_FILEPATH) iRet=" + iRet);
        }


        return iRet;
    }

    /**
     * Decryption needs far fewer values than encryption: the server address and port, the data
     * source and target, four identity strings and the file size as text; as in iEncrypt, a
     * giOperType other than the two decrypt types returns 0 with no library call.
     */
    public int iDecrypt() {
        int iRet = 0;

        // New Instance for MaDsCrypt class.
        MaDsCrypt ds40 = new MaDsCrypt();

        // Decrypt with Stream
        if (giOperType == REQ_DEC_STREAM) {
            // The stream variant reads the encrypted data from fInputStream and writes the plain
            // data to fOutputStream.
            iRet = ds40.iDecryptStream(sDrmServerIp,
                    iDrmServerPort,
                    fInputStream,
                    fOutputStream,
                    sUserId,
                    sEnterpriseId,
                    sCompanyId,
                    sDocId,
                    lFileSize + "");

            if (DBG_FLG) System.out.println(PRX_DBG + "Return code after fetching (OPR_DEC_STREAM) iRet=" + iRet);
        } else if (giOperType == REQ_DEC_FILEPATH) {
            // Decrypt with Filepath
            iRet = ds40.iDecryptFilePath(sDrmServerIp,
                    iDrmServerPort,
                    sSourceFilePath,
                    sDestFilePath,
                    sUserId,
                    sEnterpriseId,
                    sCompanyId,
                    sDocId,
                    lFileSize + "");

            if (DBG_FLG) System.out.println(PRX_DBG + "Return code after fetching (OPR_DEC_FILEPATH) iRet=" + iRet);
        }

        // Report the result code of the decryption.
        return iRet;
    }

    public int iEncCheck() {
        int iRet = 0;


        return iRet;
    }

    /**
     * Reloads every field from the DS40 set before checking, so values set directly on this
     * object are overwritten; returns RTN_FAILED on the first missing value, otherwise
     * RTN_SUCCESS.
     */
    public String IsValidParams(int iOperType) {
        //Validation check
        setData();

        // The checks are chosen by the argument rather than by giOperType, so the caller must pass
        // the same type the instance will run for the validation to match what iEncrypt or
        // iDecrypt does.
        boolean bIsValid = false;

        // Encrypt with Stream
        if (iOperType == REQ_ENC_STREAM) {
            // Stream encryption needs both streams, an ACL flag of exactly 0 or 1, and non-empty
            // user, company and grade; it also requires non-empty source and destination paths,
            // and the server address and port are not checked.
            bIsValid = (fInputStream != null) && (fOutputStream != null) &&
                    ((iAclFlag == 0) || (iAclFlag == 1)) &&
                    sUserId != null && !sUserId.equals("") &&
                    sCompanyId != null && !sCompanyId.equals("") &&
                    sDocGrade != null && !sDocGrade.equals("") &&
                    sSourceFilePath != null && !sSourceFilePath.equals("") &&
                    sDestFilePath != null && !sDestFilePath.equals("");

            // The && chain stops at the first false term, so a null string is never dereferenced
            // by equals.
            if (bIsValid == false) {
                if (DBG_FLG)
                    System.out.println(PRX_DBG + "Compulsory parameters are not passed to check the validity. [ENC_STREAM]");

                return RTN_FAILED;
            } else {
                // Printed without the PRX_DBG prefix, and only in the stream encryption branch.
                if (DBG_FLG)
                    System.out.println("iAclFlag=[" + iAclFlag + "], " +
                            "strUserId=[" + sUserId + "], " +
                            "strCompanyId=[" + sCompanyId + "], \n" +
                            ", strDocGradeName=[" + sDocGradeName + "], \n" +
                            ", sDocGrade=[" + sDocGrade + "], \n" +
                            "strDocExchangePolicy=[" + sDocExchangePolicy + "], ");
            }

            // Decrypt with Stream
        } else if (iOperType == REQ_DEC_STREAM) {
            // Stream decryption needs the two streams and non-empty user, enterprise, company and
            // document ids, which mirrors the identity values iDecrypt passes on.
            bIsValid = (fInputStream != null) && (fOutputStream != null) &&
                    sUserId != null && !sUserId.equals("") &&
                    sEnterpriseId != null && !sEnterpriseId.equals("") &&
                    sCompanyId != null && !sCompanyId.equals("") &&
                    sDocId != null && !sDocId.equals("");

            if (bIsValid == false) {
                if (DBG_FLG)
                    System.out.println(PRX_DBG + "Compulsory parameters are not passed to check the validity. [DEC_STREAM]");

                return RTN_FAILED;
            }

            // Encrypt with Filepath
        } else if (iOperType == REQ_ENC_FILEPATH) {
            // Path encryption also needs a server address and a port above zero, e.g. a DS40 port
            // of 0 fails here, and it adds a non-empty exchange policy to the stream checks.
            bIsValid = (sDrmServerIp != null && !sDrmServerIp.equals("")) &&
                    iDrmServerPort > 0 &&
                    (sSourceFilePath != null && !sSourceFilePath.equals("")) &&
                    (sDestFilePath != null && !sDestFilePath.equals("")) &&
                    ((iAclFlag == 0) || (iAclFlag == 1)) &&
                    sUserId != null && !sUserId.equals("") &&
                    sCompanyId != null && !sCompanyId.equals("") &&
                    sDocGrade != null && !sDocGrade.equals("") &&
                    sDocExchangePolicy != null && !sDocExchangePolicy.equals("");

            if (bIsValid == false) {
                if (DBG_FLG)
                    System.out.println(PRX_DBG + "Compulsory parameters are not passed to check the validity. [END_FILEPATH]");

                return RTN_FAILED;
            }

            // Decrypt with Filepath
        } else if (iOperType == REQ_DEC_FILEPATH) {
            // lFileSize >= 0 accepts zero, and after a failed parse setData keeps the earlier
            // size, e.g. 0 from the no-argument constructor, so an unreadable size still passes
            // this check.
            bIsValid = (sDrmServerIp != null && !sDrmServerIp.equals("")) &&
                    iDrmServerPort > 0 &&
                    (sSourceFilePath != null && !sSourceFilePath.equals("")) &&
                    (sDestFilePath != null && !sDestFilePath.equals("")) &&
                    (sUserId != null && !sUserId.equals("")) &&
                    (sEnterpriseId != null && !sEnterpriseId.equals("")) &&
                    (sCompanyId != null && !sCompanyId.equals("")) &&
                    (sDocId != null && !sDocId.equals("")) &&
                    (lFileSize >= 0);

            if (bIsValid == false) {
                if (DBG_FLG)
                    System.out.println(PRX_DBG + "Compulsory parameters are not passed to check the validity. [DEC_FILEPATH]");

                return RTN_FAILED;
            }
        } else {
            // Any type outside the four known constants fails, even for a valid set of fields.
            if (DBG_FLG) System.out.println(PRX_DBG + "This operation type is unkown type. [" + iOperType + "]");

            return RTN_FAILED;
        }

        // Reached only when the matching branch found every required value.
        return RTN_SUCCESS;
    }

    public String InitReqParams(int iOperType) {
        return null;
    }


    /**
     * Copies the inputs of the inherited DS40 set into this instance; strings are taken as
     * they are, including null.
     */
    public void setData() {
        // Input Stream
        fInputStream = DS40.pfInputStream;
        // Stream references are copied, not duplicated, so the caller and this instance share the
        // same stream objects and their read positions.
        fOutputStream = DS40.pfOutputStream;

        // DSCrypt40...
        sUserId = DS40.pstrUserId;
        // String inputs are copied as given, so a null in DS40 becomes null here and is later
        // rejected by IsValidParams only for the fields that the chosen mode checks.
        sEnterpriseId = DS40.pstrEnterpriseId;
        sEnterpriseName = DS40.pstrEnterpriseName;
        sCompanyId = DS40.pstrCompanyId;
        sCompanyName = DS40.pstrCompanyName;
        sDocId = DS40.pstrDocId;
        sDocTitle = DS40.pstrDocTitle;
        sDocGrade = DS40.pstrDocGrade;
        sDocGradeName = DS40.pstrDocGradeName;
        sDocExchangePolicy = DS40.pstrDocExchangePolicy;
        sDocOfflinePolicy = DS40.pstrDocOfflinePolicy;
        sServerOrigin = DS40.pstrServerOrgin;
        sEncryptedBy = DS40.pstrEncryptedBy;
        sFileName = DS40.pstrFileName;
        sDocCreatorId = DS40.pstrDocCreatorId;
        sDocOwnerId = DS40.pstrDocOwnerId;
        sDocDownloaderId = DS40.pstrDocDownloaderId;
        sDocCipherMethod = DS40.pstrDocCipherMethod;
        sMachineKey = DS40.pstrMachineKey;
        sDocValidPeriod = DS40.pstrDocValidPeriod;
        sDocLogServer = DS40.pstrDocLogServer;
        sDocType = DS40.pstrDocType;
        sDocExt = DS40.pstrDocExt;
        sDocOrigin = DS40.pstrDocOrigin;
        sDrmServerIp = DS40.pstrDrmServerIp;
        // The port is already an int in DS40, so unlike the other numbers it needs no parsing and
        // cannot fail here.
        iDrmServerPort = DS40.piDrmServerPort;
        // The source path comes from pstrFilePath and the destination from pstrResultFilePath, and
        // these are the fields the path operations read.
        sSourceFilePath = DS40.pstrFilePath;
        sDestFilePath = DS40.pstrResultFilePath;

        // Numeric values are parsed one by one; unparsable ones keep their previous value.

        try {
            //ACL_FLAG
            iAclFlag = Integer.parseInt(DS40.pstrAclFlag);
        } catch (Exception e) {
        }

        // Parsed as a long so sizes above Integer.MAX_VALUE fit, e.g. "3000000000" becomes
        // 3000000000L; a null, empty or non-numeric text throws, which is caught, and lFileSize
        // keeps its previous value.
        try {
            //FILESIZE
            lFileSize = Long.parseLong(DS40.pstrFileSize);
        } catch (Exception e) {
        }
        // This and every later numeric field follow one rule: each parse has its own try block, so
        // one bad value, e.g. "abc" for the key size, leaves only that field unchanged while the
        // rest are still loaded.
        try {
            iDocCipherKeySize = Integer.parseInt(DS40.pstrDocCipherKeySize);
        } catch (Exception e) {
        }
        try {
            iDocOpenCount = Integer.parseInt(DS40.pstrDocOpenCount);
        } catch (Exception e) {
        }
        try {
            iDocPrintCount = Integer.parseInt(DS40.pstrDocPrintCount);
        } catch (Exception e) {
        }
        try {
            //CANSAVE
            iCanSave = Integer.parseInt(DS40.pstrCanSave);
        } catch (Exception e) {
        }
        try {
            //CANEDIT
            iCanEdit = Integer.parseInt(DS40.pstrCanEdit);
        } catch (Exception e) {
        }
        try {
            //CLIPBOARDOPTION
            iClipboardOption = Integer.parseInt(DS40.pstrClipboardOption);
        } catch (Exception e) {
        }
        try {
            //VISIBLEPRINT
            iVisiblePrint = Integer.parseInt(DS40.pstrVisiblePrint);
        } catch (Exception e) {
        }
        try {
            //IMAGESAFER
            iImageSafer = Integer.parseInt(DS40.pstrImageSafer);
        } catch (Exception e) {
        }
        try {
            iDocOpenLog = Integer.parseInt(DS40.pstrDocOpenLog);
        } catch (Exception e) {
        }
        try {
            iDocSaveLog = Integer.parseInt(DS40.pstrDocSaveLog);
        } catch (Exception e) {
        }
        try {
            iDocPrintLog = Integer.parseInt(DS40.pstrDocPrintLog);
        } catch (Exception e) {
        }
        try {
            iOnlineAclControl = Integer.parseInt(DS40.pstrOnlineAclControl);
        } catch (Exception e) {
        }
        try {
            iOnlineCountControl = Integer.parseInt(DS40.pstrOnlineCountControl);
        } catch (Exception e) {
        }
        try {
            iDocDelWhenExpired = Integer.parseInt(DS40.pstrDocDelWhenExpired);
        } catch (Exception e) {
        }
        try {
            iDocCanRedistribution = Integer.parseInt(DS40.pstrDocCanRedistribution);
        } catch (Exception e) {
        }
        // Runs last, so by the time setData returns every field has been either refreshed from
        // DS40 or kept at its prior value, and none of them raises an error to the caller.
        try {
            //CANDECRYPT
            iCanDecrypt = Integer.parseInt(DS40.pstrCanDecrypt);
        } catch (Exception e) {
        }

    }

}
