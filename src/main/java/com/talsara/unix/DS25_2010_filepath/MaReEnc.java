/*
 * Re-encrypts a protected document through a server. strMaReEnc first calls MaDec.strMaDec to
 * write the decrypted document to a local path, using a new temp file when none is given, and
 * stops unless that returns ISUCCESS. It then checks numeric ranges and string lengths, and packs
 * the metadata into one fixed-width text packet. strRightTrim cuts or pads each value to its byte
 * width, and strConcatChar appends it and adds that width to giPacketDataSize, so the order of
 * those calls is the field layout. The packet goes out over the connection in czSocket, which must
 * be opened, sent a request signal, read for a reply signal and closed in that order. The method
 * returns either one of the five-digit codes defined at the top or the decoded server reply, and a
 * finally block deletes the local plaintext on every return after a successful decrypt.
 */
package com.talsara.unix.DS25_2010_filepath;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.Collator;

import com.talsara.unix.DS25_filepath.PacketDefine;

/**
 * One instance keeps per-call state in its fields (packet, reply, address, packing counter and
 * socket), so each call to strMaReEnc overwrites what the previous call left there.
 */
public class MaReEnc {

    /**
     * Each failure in strMaReEnc returns one of these constants itself, so a caller can compare
     * the returned string with equals against them.
     */
    static final String E_ARGUMENT_ERROR    = new String("90001");    // 인자 오류
    static final String E_CONNECT_SOCKET    = new String("10001");    // 서버에 접속 실패
    static final String E_WRITE_SOCKET      = new String("10015");    // 서버로 패킷데이터 전송 실패
    static final String E_READ_SOCKET       = new String("10016");    // 서버로부터 암호화된 키 데이터를 받는데 실패
    static final String E_SOCKET            = new String("10014");    //서버와 접속종료 실패
    static final String E_PACKET            = new String("10017");    // 패킷데이터 SIGNAL코드 에러

    /**
     * strMaReEnc also requires strMaDec to return exactly this value before it re-encrypts; any
     * other decrypt result makes it return IFAILED.
     */
    public static final String ISUCCESS     = new String("00000");    // 성공
    public static final String IFAILED      = new String("10000");    // 실패


    /**
     * When the decoded server reply compares equal to this code under the default Collator,
     * strMaReEnc appends a fixed fallback path to the reply before returning it.
     */
    public static final String E_NO_DATA_FOUND = new String("21000");  // E_RTN_NO_DATA_FOUND

    /**
     * Offsets into the returned reply: the code part starts at 0, and iRetCodeEndIdx works out to
     * 6 - 1 = 5.
     */
    public static final int iRetCodeStartIdx       = 0;
    public static final int iRetCodeEndIdx         = 6 - 1;                 // E_RTN_NO_DATA_FOUND 를 포함한 값
    /**
     * 6 - 1 + 512 = 517. strMaReEnc passes this as the byte count when decoding the reply, so the
     * returned text covers 5 bytes of code followed by a 512-byte path field.
     */
    public static final int iRetEncFileNameEndIdx  = 6 - 1 + 512  ;         // 에러일 경우에는 에러코드만 날아오며, 정상일 경우에는 512byte의 파일이 넘어온다.
    public static final int iRetEndIdx             = iRetEncFileNameEndIdx;

    /**
     * Both are set from strOriginFileName on each call. strFileExtention holds the upper-cased
     * extension, or the error marker unchanged when the name has no dot.
     */
    private String strOrgFileName     = new String();
    private String strFileExtention   = new String();

    /**
     * Copied from the arguments just before connecting, so after a call they show the address that
     * call used.
     */
    private int iPort               = 0;
    private String strIp              = new String();
    /**
     * Rebuilt from an empty string on each call; it holds the padded packet that was handed to
     * sendPacket.
     */
    private String strPacketData      = new String();            // 최종 전송된 packet data
    private String strReceivedPacketData  = new String();        // 최종 암호화된 파일 경로

    /**
     * Running total of declared field widths. It is reset to 0 before packing, and every
     * strConcatChar call raises it by its width argument, the pad loop's one-space calls included.
     */
    private int giPacketDataSize;

    /**
     * One connection object for the instance. server_connection, sendPacket, receivePacket and
     * server_disconnection are used on it in that order within a single call.
     */
    ClientProgram    czSocket    = new ClientProgram ();

    /**
     * The request is sent with 0x0700, and a reply whose signal is not 0x2700 is rejected with
     * E_PACKET.
     */
    static final int DnDds_EncryptReq_Sig   = 0x0700;
    static final int DnDds_EncryptRep_Sig   = 0x2700;


    /**
     * Widths of the fixed-size packet fields and upper limits for the length checks. strRightTrim
     * cuts or pads each packed field to the width given here.
     */
    static final int MAX_ID                 = 50;
    static final int MAX_FILE_ID            = 40;
    static final int MAX_FILE_NAME          = 256;
    static final int MAX_IP                 = 20;
    static final int MAX_DN                 = 64;
    static final int MAX_COMNAME            = 100;
    static final int MAX_OPER_TYPE          = 10;
    /**
     * Date fields use MAX_DATE+1, so each is 20 wide in both the length check and the packet.
     */
    static final int MAX_DATE               = 19;
    static final int MAX_DOC_LEVEL          = 4;
    static final int MAX_OPEN_COUNT         = 4;
    static final int MAX_PRINT_COUNT        = 4;
    static final int MAX_VALID_PERIOD       = 4;
    static final int MAX_FLAG               = 1;

    /**
     * MAX_PATH bounds the input path check and sets the width of the two 512-wide path fields, the
     * first and the last in the packet.
     */
    static final int MAX_PATH               = 512;
    static final int MAX_DIR_NAME           = 256;
    static final int MAX_COMPANY_ID         = 64;
    static final int MAX_GROUP_ID           = 64;
    static final int MAX_POSITION_ID        = 64;
    static final int MAX_GRADE              = 16;
    static final int MAX_FILE_TYPE          = 16;
    static final int MAX_DOCUMENT_TITLE     = 256;
    static final int MAX_COMPANY_NAME       = 64;
    static final int MAX_GROUP_NAME         = 128;
    static final int MAX_POSITION_NAME      = 64;
    static final int MAX_USER_NAME          = 16;
    static final int MAX_REASON             = 512;
    static final int MAX_PROGRAM_CODE       = 16;
    static final int MAX_SEQ_NUM            = 18;
    static final int MAX_SERVER_ORIGIN      = 50;
    static final int MAX_BLOCK_SIZE         = 10;
    static final int MAX_VERSION            = 10;
    static final int MAX_NAME               = 64;
    static final int MAX_CODE               = 16;
    static final int MAX_FLAG2              = 2;

    static final int MA_MAX_KEY_SIZE        = 16;


///////////////////////////////////////////////////////////////////////////////
//
//  FUNCTION NAME : strMaReEnc
//      원본 파일을 복호화한 뒤 서버에 재암호화를 요청한다.
//
//      RETURN      : 서버로부터 받은 결과 코드와 암호화된 파일 경로, 또는 에러코드
//
///////////////////////////////////////////////////////////////////////////////


    public String strMaReEnc(
        String strInputFilePath, String strGInputKey, int eOperTypeConst, int iDocLevelParam, int iOpenCount,
        String strIp, int iPort, String strComputerName, int iOpenCopyFlag,
        String strOriginFileName, String strFileName, String strDocumentPath,
        String strUserId, String strUserName, String strDepartment, String strGroup, String strPosition,
        String strGrade, String strFileId, int iForwardFlag, int iModifyFlag,
        int iPrintFlag, int iCommitOpenCount, int iCommitPrintCount, int iValidPeriod,
        int iSiteExtenSionRight, int iWebExtenSionRight, int iTargetCompany, int iTargetGroup,
        int iTargetPosition, int iTargetGrade, String strCompanyId, int iIpDestinatedFlag,
        String strDocumentTitle, String strCompanyName, String strGroupName,
        String strPositionName, String strFileType, String strOriginCreateDate,
        String strLastAccessDate, String strDecryptOnlyFlag, int iNumberingFlag,
        String strVersion, String strProgramCode, String strBlockSize,
        String strStdNo, String strNumberingRule, String strLastAccessUserId,
        String strNumberingDepartment, String strLastModifiedUserId, String strSerialNumber,
        String strHashCode, String strPrintType, String strDn,
        String strUserType, String strPmtCopy, String strServerOrigin,
        String strAcslId, String strAlFlag, String strWtsFlag,
        String strAilFlag, String strAccessPeriod, String strFilePath
        ) {

        System.out.println("");

        // 복호화 사용
        MaDec czMaDec = new MaDec();

        // The null test sits on the right of the OR, so a null path is caught without calling a
        // method on it. The temp file created here becomes the target that strMaDec writes the
        // plaintext to.
        if ("".equals(strInputFilePath) || null==strInputFilePath) {
            File temp = null;
            try {
                // The suffix "tmp" has no leading dot, so the file is created in the default temp
                // directory with a name that starts with MaReEnc and ends with tmp.
                temp = File.createTempFile("MaReEnc", "tmp");
            } catch (IOException e) {
                e.printStackTrace();
            }

            //Delete temp file when program exits.
            temp.deleteOnExit();

            //Get tempfile path
            strInputFilePath = temp.getAbsolutePath();
            // The temp path must still fit MAX_PATH (512 chars), because the input path is
            // length-checked and packed like any other argument.
            System.out.println( "[DEC] Temp File Path : " + strInputFilePath);
        }

        // ============================================
        // 1. 복호화 메소드 호출 (strMaDec)
        // ============================================
        System.out.println( "============ DEC START ============");
        // 복호화 함수를 호출
        String Dec_strResult = new String( czMaDec.strMaDec(strOriginFileName, strInputFilePath, strIp, iPort) );

        // Dec_strResult is compared below against ISUCCESS by content, and only "00000" lets the
        // method go on.
        System.out.println( "[DEC] Return value : " + Dec_strResult );

        // 복호화 성공여부를 판단한다. 성공 : 00000, 실패 : 그외
      if ( !ISUCCESS.equals(Dec_strResult) ) {

            System.out.println( "Error : Decryption Fail." );
            // This return comes before the try, so the finally delete does not apply here; a temp
            // file made above is then removed only by deleteOnExit when the JVM exits.
            return IFAILED;
        }

        // From here on the input path holds the decrypted plaintext; the finally below removes it
        // on every return.
        try {

        // Arguments are validated only after decryption. A rejected argument therefore still costs
        // a decrypt, and the plaintext is then deleted by the finally.
        System.out.println( "============= DEC END =============");
        System.out.println("");
        System.out.println( "============ ENC START ============");

        // 파라미터 검증
        if ( iCheckParameter(iDocLevelParam, 0, 1) < 0 ) {
            // iCheckParameter is inclusive at both ends. Here the document level may be 0 or 1;
            // below, iOpenCount may run from 0 to 10000, iIpDestinatedFlag from 0 to 2, and each
            // other flag 0 or 1.
            return E_ARGUMENT_ERROR;
        }

        // 파라미터 검증
        if ( iCheckParameter(iOpenCount, 0, 10000) < 0 ) {
            return E_ARGUMENT_ERROR;
        }

        // The flag checks below keep each value to a single digit, matching its one-character
        // packet field. iCommitOpenCount, iCommitPrintCount and iValidPeriod are not range-checked
        // at all.
        if ( iCheckParameter(iForwardFlag, 0, 1) < 0 ) {
            return E_ARGUMENT_ERROR;
        }

        if ( iCheckParameter(iModifyFlag, 0, 1) < 0 ) {
            return E_ARGUMENT_ERROR;
        }

        if ( iCheckParameter(iPrintFlag, 0, 1) < 0 ) {
            return E_ARGUMENT_ERROR;
        }

        if ( iCheckParameter(iSiteExtenSionRight, 0, 1) < 0 ) {
            return E_ARGUMENT_ERROR;
        }

        if ( iCheckParameter(iWebExtenSionRight, 0, 1) < 0 ) {
            return E_ARGUMENT_ERROR;
        }

        if ( iCheckParameter(iTargetCompany, 0, 1) < 0 ) {
            return E_ARGUMENT_ERROR;
        }

        if ( iCheckParameter(iTargetGroup, 0, 1) < 0 ) {
            return E_ARGUMENT_ERROR;
        }

        if ( iCheckParameter(iTargetPosition, 0, 1) < 0 ) {
            return E_ARGUMENT_ERROR;
        }

        if ( iCheckParameter(iTargetGrade, 0, 1) < 0 ) {
            return E_ARGUMENT_ERROR;
        }

        // iIpDestinatedFlag alone may also be 2, and it still fits its one-character field.
        if ( iCheckParameter(iIpDestinatedFlag, 0, 2) < 0 ) {
            return E_ARGUMENT_ERROR;
        }

        if ( iCheckParameter(iNumberingFlag, 0, 1) < 0 ) {
            return E_ARGUMENT_ERROR;
        }

        // 인자들 길이 검증
        if ( iCheckParameter(strIp.length(), 0, MAX_IP) < 0 ) {
            // String checks compare length() in Java chars. A lower bound of 0 or -1 both accept
            // the empty string, since length is never negative, so only the upper bound rejects; a
            // null argument throws NullPointerException at length().
            return E_ARGUMENT_ERROR;
        }

        if ( iCheckParameter(strComputerName.length(), 0, MAX_COMNAME) < 0 ) {
            return E_ARGUMENT_ERROR;
        }

      // The input path may be at most 512 chars. Its packet field counts KSC5601 bytes, though, so
      // a path with double-byte characters can pass this check and still be cut at packing.
      if ( iCheckParameter(strInputFilePath.length(), 0, MAX_PATH) < 0 ) {
            return E_ARGUMENT_ERROR;
        }

        // The same char-versus-byte difference holds for every Korean-text field: a 64-char
        // department of double-byte characters passes the MAX_DN check but is 128 bytes before
        // strRightTrim cuts it to 64.
        if ( iCheckParameter(strFileName.length(), -1, MAX_FILE_NAME) < 0 ) {
            return E_ARGUMENT_ERROR;
        }

      // The document path is checked against MAX_DIR_NAME but packed at MAX_FILE_NAME; both are
      // 256.
      if ( iCheckParameter(strDocumentPath.length(), -1, MAX_DIR_NAME) < 0 ) {
            return E_ARGUMENT_ERROR;
        }

        if ( iCheckParameter(strDepartment.length(), -1, MAX_DN) < 0 ) {
            return E_ARGUMENT_ERROR;
        }

        if ( iCheckParameter(strGroup.length(), -1, MAX_DN) < 0 ) {
         return E_ARGUMENT_ERROR;
     }

        if ( iCheckParameter(strPosition.length(), -1, MAX_DN) < 0 ) {
            return E_ARGUMENT_ERROR;
        }

        if ( iCheckParameter(strGrade.length(), -1, MAX_GRADE) < 0 ) {
         return E_ARGUMENT_ERROR;
     }

        if ( iCheckParameter(strFileId.length(), -1, MAX_FILE_ID) < 0 ) {
            return E_ARGUMENT_ERROR;
        }

        if ( iCheckParameter(strCompanyId.length(), -1, MAX_COMPANY_ID) < 0 ) {
         return E_ARGUMENT_ERROR;
     }

        if ( iCheckParameter(strDocumentTitle.length(), -1, MAX_DOCUMENT_TITLE) < 0 ) {
            return E_ARGUMENT_ERROR;
        }

        if ( iCheckParameter(strCompanyName.length(), -1, MAX_COMPANY_NAME) < 0 ) {
         return E_ARGUMENT_ERROR;
     }

        if ( iCheckParameter(strGroupName.length(), -1, MAX_GROUP_NAME) < 0 ) {
            return E_ARGUMENT_ERROR;
        }

        if ( iCheckParameter(strPositionName.length(), -1, MAX_POSITION_NAME) < 0 ) {
         return E_ARGUMENT_ERROR;
        }

        if ( iCheckParameter(strFileType.length(), -1, MAX_FILE_TYPE) < 0 ) {
            return E_ARGUMENT_ERROR;
        }

        // Dates may be up to MAX_DATE+1 = 20 chars long.
        if ( iCheckParameter(strOriginCreateDate.length(), -1, MAX_DATE+1) < 0 ) {
         return E_ARGUMENT_ERROR;
     }

        if ( iCheckParameter(strLastAccessDate.length(), -1, MAX_DATE+1) < 0 ) {
         return E_ARGUMENT_ERROR;
     }

        if ( iCheckParameter(strDecryptOnlyFlag.length(), -1, MAX_FLAG) < 0 ) {
         return E_ARGUMENT_ERROR;
     }

        if ( iCheckParameter(strVersion.length(), -1, MAX_VERSION) < 0 ) {
            return E_ARGUMENT_ERROR;
        }

        if ( iCheckParameter(strProgramCode.length(), -1, MAX_PROGRAM_CODE) < 0 ) {
         return E_ARGUMENT_ERROR;
     }

        if ( iCheckParameter(strBlockSize.length(), -1, MAX_BLOCK_SIZE) < 0 ) {
            return E_ARGUMENT_ERROR;
        }

        // strStdNo uses MAX_SERVER_ORIGIN (50) as its limit here and as its field width in the
        // packet.
        if ( iCheckParameter(strStdNo.length(), -1, MAX_SERVER_ORIGIN) < 0 ) {
            return E_ARGUMENT_ERROR;
        }

        if ( iCheckParameter(strNumberingRule.length(), -1, MAX_NAME) < 0 ) {
            return E_ARGUMENT_ERROR;
        }

        if ( iCheckParameter(strLastAccessUserId.length(), -1, MAX_ID) < 0 ) {
            return E_ARGUMENT_ERROR;
        }

        if ( iCheckParameter(strNumberingDepartment.length(), -1, MAX_NAME) < 0 ) {
         return E_ARGUMENT_ERROR;
        }

        if ( iCheckParameter(strLastModifiedUserId.length(), -1, MAX_ID) < 0 ) {
            return E_ARGUMENT_ERROR;
        }

        if ( iCheckParameter(strSerialNumber.length(), -1, MAX_NAME) < 0 ) {
            return E_ARGUMENT_ERROR;
        }

        if ( iCheckParameter(strHashCode.length(), -1, MAX_CODE) < 0 ) {
            return E_ARGUMENT_ERROR;
        }

        if ( iCheckParameter(strPrintType.length(), -1, MAX_CODE) < 0 ) {
         return E_ARGUMENT_ERROR;
     }

        if ( iCheckParameter(strDn.length(), -1, MAX_DN) < 0 ) {
         return E_ARGUMENT_ERROR;
        }

        if ( iCheckParameter(strUserType.length(), -1, MAX_CODE) < 0 ) {
            return E_ARGUMENT_ERROR;
        }

        // strPmtCopy is limited by MAX_VERSION, 10 chars.
        if ( iCheckParameter(strPmtCopy.length(), -1, MAX_VERSION) < 0 ) {
            return E_ARGUMENT_ERROR;
        }

        if ( iCheckParameter(strServerOrigin.length(), -1, MAX_SERVER_ORIGIN) < 0 ) {
         return E_ARGUMENT_ERROR;
     }

        if ( iCheckParameter(strAcslId.length(), -1, MAX_NAME) < 0 ) {
         return E_ARGUMENT_ERROR;
     }

        if ( iCheckParameter(strAlFlag.length(), -1, MAX_FLAG2) < 0 ) {
            return E_ARGUMENT_ERROR;
        }

        if ( iCheckParameter(strWtsFlag.length(), -1, MAX_FLAG2) < 0 ) {
         return E_ARGUMENT_ERROR;
     }

        if ( iCheckParameter(strAilFlag.length(), -1, MAX_CODE) < 0 ) {
            return E_ARGUMENT_ERROR;
        }

        if ( iCheckParameter(strAccessPeriod.length(), -1, MAX_CODE) < 0 ) {
            return E_ARGUMENT_ERROR;
        }

        // strUserId and strUserName have no length check; strRightTrim simply cuts them to MAX_ID
        // when they are packed.
        if ( iCheckParameter(strFilePath.length(), -1, MAX_PATH) < 0 ) {
         return E_ARGUMENT_ERROR;
     }



        // Backslashes become slashes and the last path segment is kept. For example,
        // "D:\\doc\\plan.hwp" gives "plan.hwp", then "hwp" and then "HWP" below. Only an empty
        // strOriginFileName yields the marker and reaches the final else.
        strOrgFileName = new String(getstrOrgFileName(strOriginFileName));
        if (!strOrgFileName.equals("###error###wrong###name###")) {
            strFileExtention = new String(getStrFileExtention(strOrgFileName));

            // A name without a dot leaves the marker in strFileExtention. This only skips the
            // upper-casing and does not stop the request.
            if (!strFileExtention.equals("###error###wrong###name###")) {
                strFileExtention = new String(toUpperCase(strFileExtention));
            }

            // The connection target is stored in fields, which server_connection reads after the
            // packet is built.
            this.iPort              = iPort;
            this.strIp              = new String(strIp);

            // 한국어 완성형(KSC5601) 문자열을 패킷용으로 변환한 값
            String strPktInputFilePath       = new String();
            // These hold each text argument as one char per KSC5601 byte, so that length() counts
            // bytes when strRightTrim cuts a field.
            String strPktFileName            = new String();
            String strPktDocumentPath        = new String();
            String strPktUserId              = new String();
            String strPktUserName            = new String();
            String strPktDepartment          = new String();
            String strPktGroup               = new String();
            String strPktPosition            = new String();
            String strPktGrade               = new String();
            String strPktFileId              = new String();
            String strPktCompanyId           = new String();
            String strPktDocumentTitle       = new String();
            String strPktCompanyName         = new String();
            String strPktGroupName           = new String();
            String strPktPositionName        = new String();
            String strPktFileType            = new String();
            String strPktOriginCreateDate    = new String();
            String strPktLastAccessDate      = new String();
            String strPktDecryptOnlyFlag     = new String();
            String strPktStdNo               = new String();
            String strPktNumberingRule       = new String();
            String strPktLastAccessUserId    = new String();
            String strPktNumberingDepartment = new String();
            String strPktLastModifiedUserId  = new String();
            String strPktSerialNumber        = new String();
            String strPktHashCode            = new String();
            String strPktPrintType           = new String();
            String strPktDn                  = new String();
            String strPktUserType            = new String();
            String strPktServerOrigin        = new String();
            String strPktAcslId              = new String();
            String strPktAccessPeriod        = new String();
            String strPktFilePath            = new String();

            // 지정된 charset으로 변환
            try {
                // Each string is encoded to KSC5601 and the bytes are decoded as 8859_1, which
                // maps every byte 0 to 255 to one char. A two-character Korean name thus becomes
                // four chars here. If either charset is unavailable, the values not yet converted
                // stay empty strings.
                strPktInputFilePath        = new String(strInputFilePath.getBytes("KSC5601"), "8859_1");
                strPktFileName             = new String(strFileName.getBytes("KSC5601"), "8859_1");
                strPktDocumentPath         = new String(strDocumentPath.getBytes("KSC5601"), "8859_1");
                strPktUserId               = new String(strUserId.getBytes("KSC5601"), "8859_1");
                strPktUserName             = new String(strUserName.getBytes("KSC5601"), "8859_1");
                strPktDepartment           = new String(strDepartment.getBytes("KSC5601"), "8859_1");
                strPktGroup                = new String(strGroup.getBytes("KSC5601"), "8859_1");
                strPktPosition             = new String(strPosition.getBytes("KSC5601"), "8859_1");
                strPktGrade                = new String(strGrade.getBytes("KSC5601"), "8859_1");
                strPktFileId               = new String(strFileId.getBytes("KSC5601"), "8859_1");
                strPktCompanyId            = new String(strCompanyId.getBytes("KSC5601"), "8859_1");
                strPktDocumentTitle        = new String(strDocumentTitle.getBytes("KSC5601"), "8859_1");
                strPktCompanyName          = new String(strCompanyName.getBytes("KSC5601"), "8859_1");
                strPktGroupName            = new String(strGroupName.getBytes("KSC5601"), "8859_1");
                strPktPositionName         = new String(strPositionName.getBytes("KSC5601"), "8859_1");
                strPktFileType             = new String(strFileType.getBytes("KSC5601"), "8859_1");
                strPktOriginCreateDate     = new String(strOriginCreateDate.getBytes("KSC5601"), "8859_1");
                strPktLastAccessDate       = new String(strLastAccessDate.getBytes("KSC5601"), "8859_1");
                strPktDecryptOnlyFlag      = new String(strDecryptOnlyFlag.getBytes("KSC5601"), "8859_1");
                strPktStdNo                = new String(strStdNo.getBytes("KSC5601"), "8859_1");
                strPktNumberingRule        = new String(strNumberingRule.getBytes("KSC5601"), "8859_1");
                strPktLastAccessUserId     = new String(strLastAccessUserId.getBytes("KSC5601"), "8859_1");
                strPktNumberingDepartment  = new String(strNumberingDepartment.getBytes("KSC5601"), "8859_1");
                strPktLastModifiedUserId   = new String(strLastModifiedUserId.getBytes("KSC5601"), "8859_1");
                strPktSerialNumber         = new String(strSerialNumber.getBytes("KSC5601"), "8859_1");
                strPktHashCode             = new String(strHashCode.getBytes("KSC5601"), "8859_1");
                strPktPrintType            = new String(strPrintType.getBytes("KSC5601"), "8859_1");
                strPktDn                   = new String(strDn.getBytes("KSC5601"), "8859_1");
                strPktUserType             = new String(strUserType.getBytes("KSC5601"), "8859_1");
                strPktServerOrigin         = new String(strServerOrigin.getBytes("KSC5601"), "8859_1");
                strPktAcslId               = new String(strAcslId.getBytes("KSC5601"), "8859_1");
                strPktAccessPeriod         = new String(strAccessPeriod.getBytes("KSC5601"), "8859_1");
                strPktFilePath             = new String(strFilePath.getBytes("KSC5601"), "8859_1");
            } catch( UnsupportedEncodingException e ) {
            }

            // The counter persists in a field across calls, so it has to be zeroed before the
            // first field is added.
            giPacketDataSize = 0;
             // A single space, used by the pad loop after packing.
             char[] cPadChar      = {' '};


            strPacketData   = new String();

          // Every field goes through strRightTrim, which cuts or pads it with '\0' to its width,
          // and then through strConcatChar, which appends it and adds the width to
          // giPacketDataSize. Reordering these lines changes the wire layout.
          strPacketData   = strConcatChar(strPacketData, strRightTrim(Integer.toString(iDocLevelParam), 1), 1);
          // A numeric field is its decimal text cut or padded to width. For example, iOpenCount 25
          // gives "25" plus two '\0' in 4 slots, and 10000 is cut to its first four digits,
          // "1000".
          strPacketData   = strConcatChar(strPacketData, strRightTrim(Integer.toString(iOpenCount), 4), 4);
          // The path given to the server is the local plaintext path, or the temp file path when
          // none was passed.
          strPacketData   = strConcatChar(strPacketData, strRightTrim(strPktInputFilePath, MAX_PATH), MAX_PATH);
          strPacketData   = strConcatChar(strPacketData, strRightTrim(strPktFileName, MAX_FILE_NAME), MAX_FILE_NAME);
          strPacketData   = strConcatChar(strPacketData, strRightTrim(strPktDocumentPath, MAX_FILE_NAME), MAX_FILE_NAME);
          // A user id longer than 50 chars is cut to its first 50 bytes here, since it was not
          // length-checked.
          strPacketData   = strConcatChar(strPacketData, strRightTrim(strPktUserId, MAX_ID), MAX_ID);
          strPacketData   = strConcatChar(strPacketData, strRightTrim(strPktUserName, MAX_ID), MAX_ID);
          strPacketData   = strConcatChar(strPacketData, strRightTrim(strPktDepartment, MAX_DN), MAX_DN);
          strPacketData   = strConcatChar(strPacketData, strRightTrim(strPktGroup, MAX_DN), MAX_DN);
          strPacketData   = strConcatChar(strPacketData, strRightTrim(strPktPosition, MAX_DN), MAX_DN);
          strPacketData   = strConcatChar(strPacketData, strRightTrim(strPktGrade, MAX_GRADE), MAX_GRADE);
          strPacketData   = strConcatChar(strPacketData, strRightTrim(strPktFileId, MAX_FILE_ID), MAX_FILE_ID);
          // Each one-character flag holds the single digit that the range checks above allowed.
          strPacketData   = strConcatChar(strPacketData, strRightTrim(Integer.toString(iForwardFlag), 1), 1);
          strPacketData   = strConcatChar(strPacketData, strRightTrim(Integer.toString(iModifyFlag), 1), 1);
          strPacketData   = strConcatChar(strPacketData, strRightTrim(Integer.toString(iPrintFlag), 1), 1);
          // These counts are not range-checked. strRightTrim keeps the first four characters, so
          // 12345 becomes "1234" and -5 becomes "-5" plus two '\0'.
          strPacketData   = strConcatChar(strPacketData, strRightTrim(Integer.toString(iCommitOpenCount), 4), 4);
          strPacketData   = strConcatChar(strPacketData, strRightTrim(Integer.toString(iCommitPrintCount), 4), 4);
          strPacketData   = strConcatChar(strPacketData, strRightTrim(Integer.toString(iValidPeriod), 4), 4);
          strPacketData   = strConcatChar(strPacketData, strRightTrim(Integer.toString(iSiteExtenSionRight), 1), 1);
          strPacketData   = strConcatChar(strPacketData, strRightTrim(Integer.toString(iWebExtenSionRight), 1), 1);
          strPacketData   = strConcatChar(strPacketData, strRightTrim(Integer.toString(iTargetCompany), 1), 1);
          strPacketData   = strConcatChar(strPacketData, strRightTrim(Integer.toString(iTargetGroup), 1), 1);
          strPacketData   = strConcatChar(strPacketData, strRightTrim(Integer.toString(iTargetPosition), 1), 1);
          strPacketData   = strConcatChar(strPacketData, strRightTrim(Integer.toString(iTargetGrade), 1), 1);
          strPacketData   = strConcatChar(strPacketData, strRightTrim(strPktCompanyId, MAX_COMPANY_ID), MAX_COMPANY_ID);
          // The width is 1 because the allowed values 0 to 2 are single digits.
          strPacketData   = strConcatChar(strPacketData, strRightTrim(Integer.toString(iIpDestinatedFlag), 1), 1);
          strPacketData   = strConcatChar(strPacketData, strRightTrim(strPktDocumentTitle, MAX_DOCUMENT_TITLE), MAX_DOCUMENT_TITLE);
          strPacketData   = strConcatChar(strPacketData, strRightTrim(strPktCompanyName, MAX_COMPANY_NAME), MAX_COMPANY_NAME);
          strPacketData   = strConcatChar(strPacketData, strRightTrim(strPktGroupName, MAX_GROUP_NAME), MAX_GROUP_NAME);
          strPacketData   = strConcatChar(strPacketData, strRightTrim(strPktPositionName, MAX_POSITION_NAME), MAX_POSITION_NAME);
          strPacketData   = strConcatChar(strPacketData, strRightTrim(strPktFileType, MAX_FILE_TYPE), MAX_FILE_TYPE);
          // Both date fields are 20 wide, one more than MAX_DATE.
          strPacketData   = strConcatChar(strPacketData, strRightTrim(strPktOriginCreateDate, MAX_DATE+1), MAX_DATE+1);
          strPacketData   = strConcatChar(strPacketData, strRightTrim(strPktLastAccessDate, MAX_DATE+1), MAX_DATE+1);
          strPacketData   = strConcatChar(strPacketData, strRightTrim(strPktDecryptOnlyFlag, MAX_FLAG), MAX_FLAG);
          strPacketData   = strConcatChar(strPacketData, strRightTrim(Integer.toString(iNumberingFlag), 1), 1);
          // strVersion, strProgramCode and strBlockSize skip the KSC5601-to-8859_1 step, so
          // strRightTrim measures their Java chars directly rather than bytes.
          strPacketData   = strConcatChar(strPacketData, strRightTrim(strVersion, MAX_VERSION), MAX_VERSION);
          strPacketData   = strConcatChar(strPacketData, strRightTrim(strProgramCode, MAX_PROGRAM_CODE), MAX_PROGRAM_CODE);
          strPacketData   = strConcatChar(strPacketData, strRightTrim(strBlockSize, MAX_BLOCK_SIZE), MAX_BLOCK_SIZE);
          strPacketData   = strConcatChar(strPacketData, strRightTrim(strPktStdNo, MAX_SERVER_ORIGIN), MAX_SERVER_ORIGIN);
          strPacketData   = strConcatChar(strPacketData, strRightTrim(strPktNumberingRule, MAX_NAME), MAX_NAME);
          strPacketData   = strConcatChar(strPacketData, strRightTrim(strPktLastAccessUserId, MAX_ID), MAX_ID);
          strPacketData   = strConcatChar(strPacketData, strRightTrim(strPktNumberingDepartment, MAX_NAME), MAX_NAME);
          strPacketData   = strConcatChar(strPacketData, strRightTrim(strPktLastModifiedUserId, MAX_ID), MAX_ID);
          strPacketData   = strConcatChar(strPacketData, strRightTrim(strPktSerialNumber, MAX_NAME), MAX_NAME);
          strPacketData   = strConcatChar(strPacketData, strRightTrim(strPktHashCode, MAX_CODE), MAX_CODE);
          strPacketData   = strConcatChar(strPacketData, strRightTrim(strPktPrintType, MAX_CODE), MAX_CODE);
          strPacketData   = strConcatChar(strPacketData, strRightTrim(strPktDn, MAX_DN), MAX_DN);
          strPacketData   = strConcatChar(strPacketData, strRightTrim(strPktUserType, MAX_CODE), MAX_CODE);
          // strPmtCopy, and strAlFlag, strWtsFlag and strAilFlag below, are also packed without
          // the byte conversion.
          strPacketData   = strConcatChar(strPacketData, strRightTrim(strPmtCopy, MAX_VERSION), MAX_VERSION);
          strPacketData   = strConcatChar(strPacketData, strRightTrim(strPktServerOrigin, MAX_SERVER_ORIGIN), MAX_SERVER_ORIGIN);
          strPacketData   = strConcatChar(strPacketData, strRightTrim(strPktAcslId, MAX_NAME), MAX_NAME);
          strPacketData   = strConcatChar(strPacketData, strRightTrim(strAlFlag, MAX_FLAG2), MAX_FLAG2);
          strPacketData   = strConcatChar(strPacketData, strRightTrim(strWtsFlag, MAX_FLAG2), MAX_FLAG2);
          strPacketData   = strConcatChar(strPacketData, strRightTrim(strAilFlag, MAX_CODE), MAX_CODE);
          strPacketData   = strConcatChar(strPacketData, strRightTrim(strPktAccessPeriod, MAX_CODE), MAX_CODE);
          // After this last field, giPacketDataSize equals the sum of all 56 widths, which is
          // 3195.
          strPacketData   = strConcatChar(strPacketData, strRightTrim(strPktFilePath, MAX_PATH), MAX_PATH);


            // strPacketData에 공백을 추가하여 giPacketDataSize 만큼 맞춤
            if (giPacketDataSize > strPacketData.length()) {
               int iPadCount = giPacketDataSize - strPacketData.length();
               for (int iLength = 0; iLength < iPadCount; iLength++) {
                  // The pad count is fixed before the loop starts. Each one-space strConcatChar
                  // call still adds 1 to giPacketDataSize, so the printed size afterwards is 3195
                  // plus the pad count.
                  strPacketData = strConcatChar(strPacketData, new String(cPadChar), cPadChar.length);
               }
            }


            // ============================================
            // 2. 서버에 접속 (server_connection IP, Port)
            // ============================================
            System.out.println("giPacketDataSize => " + giPacketDataSize + "\n");


            System.out.println("IP : "+ this.strIp);
            System.out.println("PORT : "+ this.iPort);


            // On a failed connect, server_connection has already called server_disconnection, so
            // only the error code is returned here.
            if (!server_connection(this.strIp, this.iPort)) {
             return E_CONNECT_SOCKET;
            }

            // ============================================
            // 3. 서버로 파일패킷 전송
            // ============================================
           if (!czSocket.sendPacket(DnDds_EncryptReq_Sig, strPacketData)) {
              // The connection is closed before returning, and the result of closing is ignored in
              // favour of E_WRITE_SOCKET.
              server_disconnection();
              return E_WRITE_SOCKET;
           }

            // ============================================
            // 4. 서버로부터 암호화된 파일경로 수신
            // ============================================
            int[] pnSigid = new int[1];
            // 수신받은 패킷정보에서 SIGNAL code와 데이타를 리턴값으로 넘겨준다
           strReceivedPacketData = new String(czSocket.receivePacket(pnSigid), 0, iRetEncFileNameEndIdx, PacketDefine.CURR_CHARSET);

            // The reply was already decoded before this signal check: its first 517 bytes, read
            // with PacketDefine.CURR_CHARSET. pnSigid is a one-element array that receivePacket
            // fills with the reply signal.
            if (pnSigid[0] != DnDds_EncryptRep_Sig) {
               // A wrong signal closes the connection and returns E_PACKET; the decoded reply
               // stays in strReceivedPacketData.
               server_disconnection();
               return E_PACKET;
           }

            // ============================================
            // 5. 서버와 접속 종료 (server_disconnection)
            // ============================================
            if (!server_disconnection()) {
              // If the close fails, the reply is discarded and E_SOCKET is returned; the finally
              // still deletes the input file.
              return E_SOCKET;
            }

           // The input file, including a temp file made above, is removed here; the finally below
           // removes it on the earlier returns too.
           File tmpFile = new File(strInputFilePath);
           if(tmpFile.exists()) {
               tmpFile.delete();
           }

        // ============================================
        // 6. 접속 종료
        // ============================================
        System.out.println( "============= ENC END =============");
       // The match below uses Collator.compare under the default locale's rules rather than
       // String.equals.
       Collator myCollator = Collator.getInstance();

       if ( myCollator.compare(strReceivedPacketData, E_NO_DATA_FOUND) == 0 ) {
               // On a match the returned text becomes the reply followed by a fixed file path, so
               // callers get a path even when the server had no data.
               strReceivedPacketData = strReceivedPacketData.concat(new String("/usr1/drm/jsp/files/acl_not_found.hwp"));
        }
           // On success the caller gets the decoded reply itself, not ISUCCESS: the code part at
           // iRetCodeStartIdx followed by the path field.
           return strReceivedPacketData;

        } else {
            // Reached only when strOriginFileName was empty, so getstrOrgFileName returned its
            // marker.
            return E_ARGUMENT_ERROR;
        }
        } finally {
            // File.delete returns false without throwing when the file is already gone, so running
            // this after the explicit delete above does no harm.
            new File(strInputFilePath).delete();
        }
     }


    ///////////////////////////////////////////////////////////////////////////////
    //
    // Check Parameter      값이 범위 안에 있는지 검사
    //
    ///////////////////////////////////////////////////////////////////////////////

    int iCheckParameter(int iValue, int iStart, int iEnd)
    {
        // Both bounds are inclusive: with 0 and 1, values 0 and 1 return 0, and 2 or -1 return -1.
        if ( (iValue < iStart) || (iValue > iEnd)) {
            return -1;
        }
        return 0;
    }


    ///////////////////////////////////////////////////////////////////////////////
    //
    // Get File Name      이름을 추출
    //
    ///////////////////////////////////////////////////////////////////////////////
    String getstrOrgFileName(String strFileFullPath)
    {
        int iIndex = -1;
        String tempFileName = new String();
        // Normalising backslashes first lets one lastIndexOf('/') handle both Windows-style and
        // Unix-style separators.
        tempFileName = strFileFullPath.replace('\\', '/');
        if ((iIndex = tempFileName.lastIndexOf('/')) < 0) {

            // The marker is returned only for an empty input. A path ending in a slash, such as
            // "/x/", gives an empty name instead.
            if ( tempFileName.length() < 1) {
                return new String("###error###wrong###name###");
            }
        }

        // With no slash, iIndex stays -1 and substring(0) returns the whole name. For example,
        // "plan.hwp" stays "plan.hwp".
        return new String(tempFileName.substring(iIndex+1, tempFileName.length()));

    }


    ///////////////////////////////////////////////////////////////////////////////
    //
    // Get File Extention    파일 확장자를 추출
    //
  ///////////////////////////////////////////////////////////////////////////////
    String getStrFileExtention(String strFileName)
    {
        int iIndex = -1;
        // Only the last dot counts, and a name with no dot returns the marker string.
        if ((iIndex = strFileName.lastIndexOf('.')) < 0) {
            return new String("###error###wrong###name###");
        }
        // "a.tar.gz" gives "gz", while "name." gives the empty string, not the marker.
        return new String(strFileName.substring(iIndex+1, strFileName.length()));

    }


  ///////////////////////////////////////////////////////////////////////////////
  //
  // Get File Name without Extention    확장자를 제외한 파일 이름 추출
  //
  ///////////////////////////////////////////////////////////////////////////////
    String getStrNoExtFileName(String strFileName)
    {
        int iIndex = -1;
        // With no dot, the input itself is returned unchanged.
        if ((iIndex = strFileName.lastIndexOf('.')) < 0) {
            return strFileName;
        }
        // "a.tar.gz" gives "a.tar", again cutting at the last dot.
        return new String(strFileName.substring(0, iIndex));

  }

    ///////////////////////////////////////////////////////////////////////////////
    //
    // Upper case string     대문자로 변환
    //
    ///////////////////////////////////////////////////////////////////////////////
    String toUpperCase(String strOrg)
    {

        // String.toUpperCase follows the JVM default locale's case rules.
        return strOrg.toUpperCase();
    }


    ///////////////////////////////////////////////////////////////////////////////
    //
    // Concatenation String and Buffer       문자열 뒤에 캐릭터 버퍼를 붙임
    //
    ///////////////////////////////////////////////////////////////////////////////
    String strConcatCharRow(String s, char[] b, int iLength)
    {
        // iLength must not exceed b.length, or StringBuffer.append throws; only the first iLength
        // chars of b are appended.
        StringBuffer row = new StringBuffer();
        row.append(b, 0, iLength);
        return s + row.toString();
    }


    ///////////////////////////////////////////////////////////////////////////////
    //
    // Integer to Character Array   정수 데이터 형식을 Character
    //
    ///////////////////////////////////////////////////////////////////////////////
    void vToChar(int i, char[] b, int iLength)
    {
        // '0' is the fill character kept if reading the space below fails.
        char cSpace = '0';

        Integer newInteger = new Integer(i);
        String s = new String(newInteger.toString());

        // 채움 문자로 쓸 공백을 읽어 온다.
        String s2 = new String(" ");
      // The fill character is taken by decoding " ", encoded with the platform default charset, as
      // UTF-8, which yields the ordinary space character.
      BufferedReader reader = null;

      try {
        ByteArrayInputStream bais = new ByteArrayInputStream(s2.getBytes());
            InputStreamReader isr = new InputStreamReader(bais, "UTF8");
            reader = new BufferedReader(isr);
            int c = reader.read();
            cSpace = (char)c;
      } catch (Exception e ) {
      }
        // 정수 데이터의 각 자릿수를 문자형으로 변환한다.
        for (int iCount = 0; iCount < s.length(); iCount++) {
           // b must have room for every character of the decimal text, including a minus sign. For
           // example, -123 needs 4 slots, or the array write throws.
           b[iCount] = s.charAt(iCount);
            if (b[iCount] == Character.UNASSIGNED) {
               b[iCount] = cSpace;
            }
        }

        // 문자열이 길이보다 작을 경우에는 나머지 부분에 공백을 추가한다.
        for (int iCount = s.length(); iCount < iLength; iCount++) {
            // Unused slots are padded with spaces, so i = 7 with iLength = 4 gives "7" followed by
            // three spaces.
            b[iCount] = cSpace;
        }

    }


    ///////////////////////////////////////////////////////////////////////////////
    //
    // Concatenation String, Integer, Char     연결 스트림
    //
    ///////////////////////////////////////////////////////////////////////////////
    String strConcatChar(String s, int i, int l)
    {
        // counting size.
        char[] b = new char[l];
        // Unlike the String overload, this pads with spaces via vToChar rather than with '\0', and
        // l must cover the number's digit count.
        vToChar(i, b, l);
        // The width is added before appending, exactly as in the String overload, so the counter
        // stays a sum of declared widths.
        giPacketDataSize += l;
        return strConcatCharRow(s, b, l);
    }


    ///////////////////////////////////////////////////////////////////////////////
    //
    // right trim String        지정한 길이로 자르거나 채운다
    //
    ///////////////////////////////////////////////////////////////////////////////
    String strRightTrim(String text, int j)
    {
        StringBuffer buf = new StringBuffer();
        String tmp_char = new String();
        String strReturn = new String();

        int iMax = 0;

        // check the length of text.
        if (text.length() > j)
          iMax = j;
        else
          iMax = text.length();

        buf.setLength(j);

        // make the length of paramter string.
        for (int iCount = 0; iCount < iMax; iCount++) {
                // Only the first min(length, j) chars are copied, so longer text is cut at j.
                buf.setCharAt(iCount, text.charAt(iCount));
        }
        tmp_char = buf.toString();

        try
        {
                // The chars are turned back into bytes as 8859_1 and decoded as KSC5601, undoing
                // the earlier one-char-per-byte step; each double-byte pair becomes one char, so
                // the result can be shorter than j.
                strReturn = new String(tmp_char.getBytes("8859_1"),"KSC5601");
        }
        catch( UnsupportedEncodingException e )
        {
        }

        // If a charset is unavailable, the empty string from above is returned.
        return strReturn;
    }


  ///////////////////////////////////////////////////////////////////////////////
  //
  // Concatenation String, String, Char     stream and packet data
  //
  ///////////////////////////////////////////////////////////////////////////////
    String strConcatChar(String s, String s1,  int l)
    {
        StringBuffer buf = new StringBuffer();
        // All of s1 is appended whatever l is. l only feeds giPacketDataSize, so s1 must already
        // be sized to its field, as strRightTrim output is.
        int iMax = s1.length();

        // make the length of paramter string.
        buf.setLength(iMax);
        // The count grows by the declared width l, not by s1.length(); the pad loop in strMaReEnc
        // relies on this difference.
        giPacketDataSize += l;
        for (int iCount = 0; iCount < iMax; iCount++) {
              buf.setCharAt(iCount, s1.charAt(iCount));
        }

        return s + buf.toString();
    }


    //////////////
    // socket control
    //////////////
    boolean server_connection (String strIp, int iPort)
  {
        // connection throws IOException on failure, and that exception is turned into a false
        // result here.
        try {
            // 소켓을 만들고 접속하는 모듈
            czSocket.connection(strIp, iPort);
        } catch (IOException e) {
          // 접속 실패
          server_disconnection();
          // server_disconnection's own result is ignored here; false tells strMaReEnc to return
          // E_CONNECT_SOCKET.
          return false;
        }
        return true;
    }


    boolean server_disconnection ()
    {
        // The method returns exactly what czSocket.disconnection() reports; strMaReEnc maps false
        // to E_SOCKET only after a successful exchange.
        boolean beRet = true;

        if ( !czSocket.disconnection() ) {
            beRet = false;
        } else {
            beRet = true;
        }
        return beRet;

  }

}
