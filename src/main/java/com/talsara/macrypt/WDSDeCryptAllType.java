package com.talsara.macrypt;

import com.talsara.unix.DS25_2010_R2_stream.Madec;

/**
 * Decrypts a stream after WDSSigChecker identifies its format, choosing the R2, 3.1 or 2.5 Madec
 * reader.
 */
public class WDSDeCryptAllType
        extends DSCryptParams
        implements com.talsara.macrypt.IDSCrypt,
        com.talsara.macrypt.ICode {
    // declare variable for debugging.
    private String PRX_DBG = "[DEC_ALL] ";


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
    /**
     * Only DSv25C2010R2 and DSv31 are matched in iDecrypt; every other result goes to the 2.5
     * reader.
     */
    static final int DSv25C2010R2 = 2;
    static final int DSv31 = 3;
    static final int DSv40 = 4;
    static final int ELSE = 5;

    // constructor method.
    public WDSDeCryptAllType() {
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
        // strRet starts as "NotDecrypted", which is not numeric, so it must be overwritten before
        // the final parseInt.
        Madec dsR2 = null;
        com.talsara.unix.DS25_stream.Madec ds25All = null;
        com.talsara.unix.DS31_stream.Madec ds31 = null;
        String strRet = "NotDecrypted";

        // Check the type of decryption module.
        WDSSigChecker Checker = new WDSSigChecker(fInputStream);
        // The stream returned by the checker replaces the original, because reading the signature
        // consumed bytes from it.
        fInputStream = Checker.isGetInputStream();

        // for existing version
        if (Checker.iGetDSVersion() == DSv25C2010R2) {
            // set PropFile
            sPropFile = new String("TalsaRaDrmInfo.dat_R2");

            // new instance
            dsR2 = new Madec(sPropFile);

            // Pass the encrypted stream and its length to get the decrypted length
            OutFileLength = dsR2.lGetDecryptFileSize(sAssignedEncFileName, lFileSize, fInputStream);

            // A decrypted size of 0 or less means decryption failed, and the error code is taken
            // instead of decrypting.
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

            // report the result code
            return Integer.parseInt(strRet);

            // DocSecurity 3.1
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

            // DocSecurity 2.5
        } else {
            // set PropFile
            sPropFile = new String("TalsaRaDrmInfo.dat_25_stream");

            // new instance
            ds25All = new com.talsara.unix.DS25_stream.Madec(sPropFile);

            // Pass the encrypted stream and its length to get the decrypted length
            OutFileLength = ds25All.lGetDecryptFileSize(sAssignedEncFileName, lFileSize, fInputStream);

            // The 2.5 branch is the fallback for any version not matched above.
            if (OutFileLength > 0) {
                // log
                if (DBG_FLG) System.out.println(PRX_DBG + "DBG 2.5 Decryption - Start!!!!");

                // Call strMadec function and get a return value.
                strRet = ds25All.strMadec(fOutputStream);

                // log
                if (DBG_FLG)
                    System.out.println(PRX_DBG + "Return code after fetching (lGetDecryptFileSize:" + OutFileLength + " & strMadn) = " + strRet);

                // log
                if (DBG_FLG) System.out.println(PRX_DBG + "DBG 2.5 Decryption - End!!!!");
            } else {
                // decryption is not possible; fetch the error code
                strRet = ds25All.strGetErrorCode();

                // log
                if (DBG_FLG)
                    System.out.println(PRX_DBG + "ERR [ErrorCode] " + strRet + " [ErrorDescription] " + ds25All.strGetErrorMessage(strRet));
            }
        }

        // Report the 3.1 or 2.5 result code.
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
        if (iOperType == OPR_DEC_ALL_TYPE) {
            bIsValid = (fInputStream != null) &&
                    (fOutputStream != null) &&
                    sAssignedEncFileName != null &&
                    (lFileSize > 0) &&
                    sPropFile != null && !sPropFile.equals("");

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
