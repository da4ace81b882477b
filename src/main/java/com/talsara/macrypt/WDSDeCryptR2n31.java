package com.talsara.macrypt;

import com.talsara.unix.DS25_2010_R2_stream.Madec;

/**
 * Same as the all-type decryptor, but handles only R2 and 3.1 streams and returns early for
 * streams that are not encrypted.
 */
public class WDSDeCryptR2n31
        extends DSCryptParams
        implements com.talsara.macrypt.IDSCrypt,
        com.talsara.macrypt.ICode {
    // declare variable for debugging.
    private String PRX_DBG = "[DEC_R2n31] ";

    // variable for debugging.
    private boolean DBG_FLG = false;

    public boolean isDBG_FLG() {
        return DBG_FLG;
    }

    public void setDBG_FLG(boolean dBG_FLG) {
        DBG_FLG = dBG_FLG;
    }

    // Variables for length of output file
    public long OutFileLength;

    // define constants
    static final int DSv25 = 1;
    static final int DSv25C2010R2 = 2;
    static final int DSv31 = 3;
    static final int DSv40 = 4;
    static final int ELSE = 5;

    // constructor method.
    public WDSDeCryptR2n31() {
        //DocSecurity4.0
        sFileName = new String("");
        lFileSize = 0;
        sPropFile = new String("");
        sUserId = new String("");
    }

    // method for Encryption. There it does nothing.
    public int iEncrypt() {
        int iRet = 0;


        return iRet;
    }

    // method for decryption.
    public int iDecrypt() {
        // strRet starts empty; if the version is neither R2 nor 3.1, neither branch sets it and
        // parseInt at the end throws NumberFormatException.
        Madec dsR2 = null;
        com.talsara.unix.DS31_stream.Madec ds31 = null;
        String strRet = "";

        // Check the type of decryption module.
        WDSSigChecker Checker = new WDSSigChecker(fInputStream);

        // if it isn't encrypted file, returns immediately
        if (!Checker.bIsEncFile())
            return Integer.parseInt(RTN_EC_FILE_NORMAL);

        // The checker's stream replaces the original so the bytes it read for the signature are
        // not lost.
        fInputStream = Checker.isGetInputStream();

        // for existing version
        if (Checker.iGetDSVersion() == DSv25C2010R2) {
            // set PropFile
            sPropFile = new String("TalsaRaDrmInfo.dat_R2");

            // new instance
            dsR2 = new Madec(sPropFile);

            // Pass the encrypted stream and its length to get the decrypted length
            OutFileLength = dsR2.lGetDecryptFileSize(sAssignedEncFileName, lFileSize, fInputStream);

            // A size of 0 or less means the stream cannot be decrypted, so the error code is read
            // instead.
            if (OutFileLength > 0) {
                // log
                if (DBG_FLG) System.out.println(PRX_DBG + "DBG R2 Decryption - Start!!!!");

                // Call strMadec function and get a return value.
                strRet = dsR2.strMadec(fOutputStream);

                // log
                if (DBG_FLG)
                    System.out.println(PRX_DBG + "Return code after fetching (lGetDecryptFileSize:" + OutFileLength + " & strMadn) = " + strRet);

                // log
                if (DBG_FLG) System.out.println(PRX_DBG + "DBG R2 Decryption - End!!!!");
            } else {
                // decryption is not possible; fetch the error code
                strRet = dsR2.strGetErrorCode();

                // log
                if (DBG_FLG)
                    System.out.println(PRX_DBG + "ERR [ErrorCode] " + strRet + " [ErrorDescription] " + dsR2.strGetErrorMessage(strRet));
            }
        } else if (Checker.iGetDSVersion() == DSv31) {
            // set PropFile
            sPropFile = new String("TalsaRaDrmInfo.dat_31_st");

            // new instance
            ds31 = new com.talsara.unix.DS31_stream.Madec(sPropFile);

            // Pass the encrypted stream and its length to get the decrypted length
            OutFileLength = ds31.lGetDecryptFileSize(sAssignedEncFileName, lFileSize, sUserId, fInputStream);

            if (OutFileLength > 0) {
                // log
                if (DBG_FLG) System.out.println(PRX_DBG + "DBG 3.1 Decryption - Start!!!!");

                // Call strMadec function and get a return value.
                strRet = ds31.strMadec(fOutputStream);

                // log
                if (DBG_FLG)
                    System.out.println(PRX_DBG + "Return code after fetching (lGetDecryptFileSize:" + OutFileLength + " & strMadn) = " + strRet);

                // log
                if (DBG_FLG) System.out.println(PRX_DBG + "DBG 3.1 Decryption - End!!!!");
            } else {
                // decryption is not possible; fetch the error code
                strRet = ds31.strGetErrorCode();

                // log
                if (DBG_FLG)
                    System.out.println(PRX_DBG + "ERR [ErrorCode] " + strRet + " [ErrorDescription] " + ds31.strGetErrorMessage(strRet));
            }
        }

        // The code is trimmed before parsing, so surrounding spaces are allowed.
        return Integer.parseInt(strRet.trim());
    }

    // encryption checker method.
    public int iEncCheck() {
        int iRet = 0;


        return iRet;
    }

    // validation checker method.
    public String IsValidParams(int iOperType) {
        boolean bIsValid;

        // decrypt with stream
        if (iOperType == OPR_DEC_R2n31) {
            bIsValid = (fInputStream != null) &&
                    (fOutputStream != null) &&
                    sAssignedEncFileName != null &&
                    (lFileSize > 0) &&
                    sPropFile != null && !sPropFile.equals("") &&
                    sUserId != null && !sUserId.equals("");

            if (bIsValid == false) {
                // log
                if (DBG_FLG)
                    System.out.println(PRX_DBG + "Compulsory parameters are not passed to check the validity. [DEC_STREAM]");

                return RTN_FAILED;
            }
        } else {
            // log
            if (DBG_FLG) System.out.println(PRX_DBG + "This operation type is unkown type. [" + iOperType + "]");

            return RTN_FAILED;
        }

        return RTN_SUCCESS;
    }

    public String InitReqParams(int iOperType) {
        return null;
    }
}
