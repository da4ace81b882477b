/*
 * Builds one fixed-width request from many document and user parameters, sends it to a server over
 * a socket, and returns the server's reply string or a five-digit error code. strMadn runs the
 * whole path. It range-checks each number and string length, re-encodes text fields through
 * KSC5601 bytes, and appends every field through strRightTrim and strConcatChar. It then pads the
 * result and connects, sends, reads and disconnects through czSocket. The packet text, the running
 * width counter giPacketDataSize and the socket client are instance fields rewritten on every
 * call, so one instance must not run two calls at once. The remaining helpers split file names and
 * turn numbers into padded character fields.
 */
package com.talsara.unix.DS25_2010_filepath;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.Collator;

import com.talsara.unix.DS25_filepath.PacketDefine;

/**
 * <p>Description: </p>
 * <ul>
 * <li>입력 파라미터를 고정 길이 패킷으로 만들어 서버로 전송하고 응답을 반환함.</li>
 * <li>일부 Parameters는 한글의 Encoding을 필요로 함.</li>
 * </ul>
 */
public class Madn {
    /**
     * Result codes of five characters. E_NO_DATA_FOUND is compared against the reply at the end of
     * strMadn.
     */
    public static final String ISUCCESS = new String("00000");
    public static final String IFAILED = new String("10000");
    public static final String E_NO_DATA_FOUND = new String("21000");

    /**
     * Layout of the reply: characters 0 to 4 (end index 5 exclusive) hold the return code, and the
     * encrypted file name follows up to index 517.
     */
    public final static int iRetCodeStartIdx = 0;
    public final static int iRetCodeEndIdx = 5;
    /**
     * iRetEndIdx sets how many reply bytes strMadn decodes. A reply with fewer than 517 bytes
     * makes the String constructor throw IndexOutOfBoundsException.
     */
    public final static int iRetEncFileNameEndIdx = 517;/*5+512*/
    public final static int iRetEndIdx = iRetEncFileNameEndIdx;

    //*********************************************************
    //* error code define
    //*********************************************************
    final static String E_ARGUMENT_ERROR = new String("90001");
    /**
     * Transport error codes that strMadn returns. 10001 means the connection failed, 10015 the
     * send failed, 10017 the reply signature was wrong, and 10014 the final disconnect failed.
     */
    final static String E_CONNECT_SOCKET = new String("10001");
    final static String E_WRITE_SOCKET = new String("10015");
    final static String E_READ_SOCKET = new String("10016");
    final static String E_SOCKET = new String("10014");
    final static String E_PACKET = new String("10017");

    /**
     * Overwritten on each strMadn call with the name part of strOrgFile. The result is only
     * checked for the error marker; the packet carries the full path instead.
     */
    private String  strOrgFileName = new String();

    /**
     * Connection target copied from the strMadn arguments before connecting. It is also printed to
     * the log.
     */
    private int    iPort;
    private String strIp = new String();
    /**
     * strPacketData is rebuilt from an empty string on each call. strReceivedPacketData holds the
     * decoded reply that strMadn returns.
     */
    private String strPacketData = new String();
    private String strReceivedPacketData = new String();
    /**
     * Running sum of the declared width of every field appended since the reset in strMadn. It is
     * raised by both strConcatChar overloads, not by the actual text length.
     */
    private int    giPacketDataSize;

    /**
     * One socket client per instance, reused across calls. connection, sendPacket, receivePacket
     * and disconnection all act on this object.
     */
    ClientProgram czSocket = new ClientProgram ();

    /**
     * Signature sent with each request. The reply must carry DnDds_EncryptRep_Sig, or strMadn
     * returns E_PACKET.
     */
    final static int DnDds_EncryptReq_Sig  = 0x700;
    final static int DnDds_EncryptRep_Sig  = 0x2700;

    /**
     * Field widths, in bytes of the 8859_1 view, used both for the length checks and for the
     * packet layout.
     */
    final static int MAX_ID		= 50;
    final static int  MAX_FILE_ID	=40;
    final static int  MAX_FILE_NAME	=256;
    final static int MAX_IP			= 20;
    final static int MAX_DN			= 64;
    final static int MAX_COMNAME	= 100;
    final static int MAX_OPER_TYPE	= 10;
    //
    final static int MAX_DATE			= 19;
    final static int MAX_DOC_LEVEL	= 4;
    final static int MAX_OPEN_COUNT	= 4;
    final static int MAX_PRINT_COUNT	= 4;
    final static int MAX_VALID_PERIOD	= 4;
    final static int MAX_FLAG		= 1;
    final static int MAX_PATH		= 512;
    final static int MAX_DIR_NAME	= 256;

    final static int MAX_COMPANY_ID	= 64;
    final static int MAX_GROUP_ID	= 64;
    final static int  MAX_POSITION_ID	= 64;
    final static int  MAX_GRADE		= 16;
    final static int  MAX_FILE_TYPE	= 16;
    final static int  MAX_DOCUMENT_TITLE	= 256;
    final static int MAX_COMPANY_NAME		= 64;
    final static int  MAX_GROUP_NAME	= 128;
    final static int MAX_POSITION_NAME	= 64;
    final static int  MAX_USER_NAME		= 16;
    final static int  MAX_REASON			= 512;
    final static int  MAX_PROGRAM_CODE	= 16;
    final static int  MAX_SEQ_NUM = 18;

    final static int  MAX_SERVER_ORIGIN			= 50;
    final static int  MAX_BLOCK_SIZE				= 10;
    final static int MAX_VERSION=10;
    final static int MAX_NAME=64;
    final static int MAX_CODE=16;
    final static int MAX_FLAG2=2;

    final static int  MA_MAX_KEY_SIZE = 16;

    /**
     * <P>Description: TalsaRa strMadn</P>
     * @param  doMode int  Encr /Decr.
     * @param  iSeq int Seq Number
     * @param  _strIp String Primary Server IP(String)
     * @param  _iPort int Primary Server Port(Integer)
     * @param  strSecondIp String Secondary Server IP(String)
     * @param  dwParamCount int Seq Parameter count
     * @param  strOrgFile String 원본문서 경로+문서명(한글 polling필요)
     * @param  strOutPath String 암호화문서 경로(한글 polling필요)
     * @param  strOutName String Output file name(한글 polling필요)
     * @param  strMangerID String 사용자아이디(한글 polling필요)
     * @param  strUserName String 사용자이름(한글 polling필요)
     * @param  strCompanyID String 회사 ID(한글 polling필요)
     * @param  strGroupid String 그룹 ID(한글 polling필요)
     * @param  strPositionid String 직위 ID(한글 polling필요)
     * @param  strGradid String 등급 ID(한글 polling필요)
     * @param  strFileId String 고유파일아이디(한글 polling필요)
     * @param  bEncrypt int 0 또는 1
     * @param  bUsing int 0 또는 1
     * @param  bPrint int 0 또는 1
     * @param  maxOpen int 열기허용횟수
     * @param  maxPrint int 인쇄허용횟수
     * @param  maxDay int 기간
     * @param  screenCapture int 0 또는 1
     * @param  Login int 0 또는 1
     * @param  Mailfile int 0 또는 1
     * @param  bOffline int 0 또는 1
     * @param  bShare int 0 : 공유 안함, 1: 공유함.
     * @param  bExtraFlag int 0 또는 1
     * @param  strCompanyNAME String 회사 이름(한글 polling필요)
     * @param  iRank int 0 : High, 1 : Mid, 2 : Low
     * @param  DocumentTitle String 보안문서제목(한글 polling필요)
     * @param  DepartMent String 부서명(한글 polling필요)
     * @param  GroupName String 그룹명(한글 polling필요)
     * @param  Position String 직위(한글 polling필요)
     * @param  strUserNum String 사번(한글 polling필요)
     * @param  strStartDate String 시작일(한글 polling필요)
     * @param  strEndDate String 종료일(한글 polling필요)
     * @param  strDateFlag String 날짜제한기능 플랙
     * @param  bOwnerFlag int 작성자 포함여부 0 : 미포함, 1 : 포함
     * @param  strOperType String 암호화 UI 호출 타입
     * @param  strProgramCode String 프로그램 코드
     * @param  strProductVersion String 프로그램 버전
     * @param  strServerOrigin String 
     * @param  strServerOriginName String 
     * @param  strRServerOrigin String 
     * @param  strRServerOriginName String 
     * @param  strGServerOrigin String 
     * @param  strGServerOriginName String  
     * @param  strOp6 String 
     * @param  strOp7 String 
     * @param  strOp8 String 
     * @param  strOp1 String 
     * @param  strVersion String 
     * @param  strOp9 String 
     * @param  strOp10 String 
     * @param  strOp4 String 
     * @param  strOp5 String 
     * @param  strAccessCode String 
     * @param  strAccessCode2 String 
     * @param  strReason String 첨부파일 반출관련 사유
     * @return 서버 응답 문자열 또는 오류 코드
     */

    public String strMadn( int  doMode, int  iSeq,
                       String _strIp, int  _iPort, /*접속할 서버 정보*/
                       String strSecondIp,
                       int  dwParamCount,
                       String strOrgFile,
                       String strOutPath,
                       String strOutName,
                       String strMangerID,
                       String strUserName,
                       String strCompanyID,
                       String strGroupid,
                       String strPositionid ,			/* 직위 ID*/
                       String strGradid,				/* 등급 ID*/
                       String strFileId ,
                       int  bEncrypt,
                       int  bUsing ,
                       int  bPrint ,
                       int  maxOpen,
                       int  maxPrint,
                       int  maxDay ,
                       int  screenCapture,
                       int  Login,
                       int  Mailfile,
                       int  bOffline,
                       int  bShare ,
                       int  bExtraFlag,
                       String strCompanyNAME,		/* 한글처리 필요 */
                       int  iRank ,		/* Security level 정보 */
                       String DocumentTitle ,		/* 문서 제목 */
                       String DepartMent ,
                       String GroupName,
                       String Position ,
                       String strUserNum ,			/* 사번 정보 */
                       String strStartDate ,
                       String strEndDate ,
                       String strDateFlag,
                       int  bOwnerFlag,
                       String strOperType, /* Operation Type */
                       String strProgramCode,
                       String strProductVersion,
                       String strServerOrigin,
                       String strServerOriginName,
                       String strRServerOrigin,
                       String strRServerOriginName,
                       String strGServerOrigin,
                       String strGServerOriginName,
                       String strOp6,
                       String strOp7,
                       String strOp8,
                       String strOp1,
                       String strVersion,
                       String strOp9,
                       String strOp10,
                       String strOp4,
                       String strOp5,
                       String strAccessCode,
                       String strAccessCode2,
                       String strReason) {
        int i;
        // Every check below returns E_ARGUMENT_ERROR before any field is built or any socket is
        // opened. A null string argument makes its length() call throw NullPointerException
        // instead.
        System.out.println("----------------------------------** Start TalsaRa strMadn ");
        //************************************************************
        // Parameter Check
        //************************************************************
        if (iCheckParameter(doMode, 0, 1) < 0) {
            return E_ARGUMENT_ERROR;
        }
        // iSeq may be 0 to 10000, but its packet field is 4 wide. Integer.toString(10000) is
        // "10000", and strRightTrim cuts it to "1000".
        if (iCheckParameter(iSeq, 0, 10000) < 0) {
            return E_ARGUMENT_ERROR;
        }
        if (iCheckParameter(bEncrypt, 0, 1) < 0) {
            return E_ARGUMENT_ERROR;
        }
        if (iCheckParameter(bUsing, 0, 1) < 0) {
            return E_ARGUMENT_ERROR;
        }
        if (iCheckParameter(bPrint, 0, 1) < 0) {
            return E_ARGUMENT_ERROR;
        }
        if (iCheckParameter(screenCapture, 0, 1) < 0) {
            return E_ARGUMENT_ERROR;
        }
        if (iCheckParameter(Login, 0, 1) < 0) {
            return E_ARGUMENT_ERROR;
        }
        if (iCheckParameter(Mailfile, 0, 1) < 0) {
            return E_ARGUMENT_ERROR;
        }
        if (iCheckParameter(bOffline, 0, 1) < 0) {
            return E_ARGUMENT_ERROR;
        }
        if (iCheckParameter(bShare, 0, 1) < 0) {
            return E_ARGUMENT_ERROR;
        }
        if (iCheckParameter(bExtraFlag, 0, 1) < 0) {
            return E_ARGUMENT_ERROR;
        }
        if (iCheckParameter(iRank, 0, 2) < 0) {
            return E_ARGUMENT_ERROR;
        }
        //Owner flag 0,1이 아니면 에러
        if (iCheckParameter(bOwnerFlag, 0, 1) < 0) {
            return E_ARGUMENT_ERROR;
        }
        // Length checks use lower bounds of 0 or -1. Since a length is never negative, both bounds
        // accept an empty string, and only the upper bound rejects anything.
        if (iCheckParameter(_strIp.length(), 0, MAX_IP) < 0) {
            return E_ARGUMENT_ERROR;
        }
        if (iCheckParameter(strSecondIp.length(), 0, MAX_IP) < 0) {
            return E_ARGUMENT_ERROR;
        }
        // An empty strOrgFile passes here but is rejected by getstrOrgFileName below.
        if (iCheckParameter(strOrgFile.length(), 0, MAX_PATH) < 0) {
            return E_ARGUMENT_ERROR;
        }
        if (iCheckParameter(strOutPath.length(), -1, MAX_DIR_NAME) < 0) {
            return E_ARGUMENT_ERROR;
        }
        if (iCheckParameter(strOutName.length(), -1, MAX_FILE_NAME) < 0) {
            return E_ARGUMENT_ERROR;
        }
        if (iCheckParameter(strCompanyID.length(), -1, MAX_COMPANY_ID) < 0) {
            return E_ARGUMENT_ERROR;
        }
        if (iCheckParameter(strGroupid.length(), -1, MAX_GROUP_ID) < 0) {
            return E_ARGUMENT_ERROR;
        }
        if (iCheckParameter(strPositionid.length(), -1, MAX_POSITION_ID) < 0) {
            return E_ARGUMENT_ERROR;
        }
        if (iCheckParameter(strGradid.length(), -1, MAX_GRADE) < 0) {
            return E_ARGUMENT_ERROR;
        }
        if (iCheckParameter(strFileId.length(), -1, MAX_FILE_ID) < 0) {
            return E_ARGUMENT_ERROR;
        }
        if (iCheckParameter(strCompanyNAME.length(), -1, MAX_COMPANY_NAME) < 0) {
            return E_ARGUMENT_ERROR;
        }
        if (iCheckParameter(DocumentTitle.length(), -1, MAX_DOCUMENT_TITLE) < 0) {
            return E_ARGUMENT_ERROR;
        }
        if (iCheckParameter(DepartMent.length(), -1, MAX_DN) < 0) {
            return E_ARGUMENT_ERROR;
        }
        if (iCheckParameter(GroupName.length(), -1, MAX_GROUP_NAME) < 0) {
            return E_ARGUMENT_ERROR;
        }
        if (iCheckParameter(Position.length(), -1, MAX_POSITION_NAME) < 0) {
            return E_ARGUMENT_ERROR;
        }
        if (iCheckParameter(strUserNum.length(), -1, MAX_USER_NAME) < 0) {
            return E_ARGUMENT_ERROR;
        }
        if (iCheckParameter(strStartDate.length(), -1, 20) < 0) {
            return E_ARGUMENT_ERROR;
        }
        if (iCheckParameter(strEndDate.length(), -1, 20) < 0) {
            return E_ARGUMENT_ERROR;
        }
        if (iCheckParameter(strDateFlag.length(), -1, MAX_FLAG) < 0) {
            return E_ARGUMENT_ERROR;
        }
        if (iCheckParameter(strOperType.length(), -1, MAX_OPER_TYPE) < 0) {
            return E_ARGUMENT_ERROR;
        }
        if (iCheckParameter(strProgramCode.length(), -1, MAX_PROGRAM_CODE) < 0) {
            return E_ARGUMENT_ERROR;
        }
        if (iCheckParameter(strProductVersion.length(), -1, MAX_BLOCK_SIZE) < 0) {
            return E_ARGUMENT_ERROR;
        }
        if (iCheckParameter(strServerOrigin.length(), -1, MAX_SERVER_ORIGIN) < 0) {
            return E_ARGUMENT_ERROR;
        }
        if (iCheckParameter(strServerOriginName.length(), -1, MAX_DN) < 0) {
            return E_ARGUMENT_ERROR;
        }
        if (iCheckParameter(strRServerOrigin.length(), -1, MAX_SERVER_ORIGIN) < 0) {
            return E_ARGUMENT_ERROR;
        }
        if (iCheckParameter(strRServerOriginName.length(), -1, MAX_DN) < 0) {
            return E_ARGUMENT_ERROR;
        }
        if (iCheckParameter(strGServerOrigin.length(), -1, MAX_SERVER_ORIGIN) < 0) {
            return E_ARGUMENT_ERROR;
        }
        if (iCheckParameter(strGServerOriginName.length(), -1, MAX_DN) < 0) {
            return E_ARGUMENT_ERROR;
        }
        if (iCheckParameter(strOp6.length(), -1, MAX_CODE) < 0) {
            return E_ARGUMENT_ERROR;
        }
        if (iCheckParameter(strOp7.length(), -1, MAX_CODE) < 0) {
            return E_ARGUMENT_ERROR;
        }
        if (iCheckParameter(strOp8.length(), -1, MAX_NAME) < 0) {
            return E_ARGUMENT_ERROR;
        }
        if (iCheckParameter(strOp1.length(), -1, MAX_CODE) < 0) {
            return E_ARGUMENT_ERROR;
        }
        if (iCheckParameter(strVersion.length(), -1, MAX_VERSION) < 0) {
            return E_ARGUMENT_ERROR;
        }
        if (iCheckParameter(strOp9.length(), -1, MAX_ID) < 0) {
            return E_ARGUMENT_ERROR;
        }
        if (iCheckParameter(strOp10.length(), -1, MAX_NAME) < 0) {
            return E_ARGUMENT_ERROR;
        }
        if (iCheckParameter(strOp4.length(), -1, MAX_FLAG2) < 0) {
            return E_ARGUMENT_ERROR;
        }
        if (iCheckParameter(strOp5.length(), -1, MAX_FLAG2) < 0) {
            return E_ARGUMENT_ERROR;
        }
        if (iCheckParameter(strAccessCode.length(), -1, MAX_CODE) < 0) {
            return E_ARGUMENT_ERROR;
        }
        if (iCheckParameter(strAccessCode2.length(), -1, MAX_CODE) < 0) {
            return E_ARGUMENT_ERROR;
        }
        if (iCheckParameter(strReason.length(), -1, MAX_REASON) < 0) {
            return E_ARGUMENT_ERROR;
        }

        //*********************************************************
        // Extract Original File Name
        //*********************************************************
        strOrgFileName = new String( getstrOrgFileName( strOrgFile ) );
        if( strOrgFileName.equals("###error###wrong###name###")  == true ) {
            return E_ARGUMENT_ERROR;
        }
        //*********************************************************
        //변수 초기화
        //*********************************************************
        iPort = _iPort;
        // The field copies are read later by server_connection and the log lines.
        strIp = new String( _strIp );
        // 한글 parameter 변경
        String strOrgFile_temp = new String();
        String strOutPath_temp = new String();
        String strOutName_temp = new String();
        String strMangerID_temp = new String();	// 사용자 아이디
        String strUserName_temp = new String();
        String strCompanyID_temp = new String();
        String strGroupid_temp = new String();
        String strPositionid_temp = new String();
        String strGradid_temp = new String();
        String strFileId_temp = new String();
        String strCompanyNAME_temp = new String();
        String DocumentTitle_temp = new String();
        String DepartMent_temp = new String();
        String GroupName_temp = new String();
        String Position_temp = new String();
        String strUserNum_temp = new String();		// 사번
        String strStartDate_temp = new String();
        String strEndDate_temp = new String();
        String strDateFlag_temp = new String();
        String strServerOrigin_temp = new String();
        String strServerOriginName_temp = new String();
        String strRServerOrigin_temp = new String();
        String strRServerOriginName_temp = new String();
        String strGServerOrigin_temp = new String();
        String strGServerOriginName_temp = new String();
        String strOp6_temp = new String();
        String strOp7_temp = new String();
        String strOp8_temp = new String();
        String strOp1_temp = new String();
        String strOp9_temp = new String();
        String strOp10_temp = new String();
        String strAccessCode2_temp = new String();
        String strReason_temp = new String();

        try{
            // Each text is turned into KSC5601 bytes and those bytes are read back as 8859_1, one
            // char per byte. A two-byte Korean character therefore counts as two chars, so
            // strRightTrim cuts and pads by byte count, not by character count.
            strOrgFile_temp= new String(strOrgFile.getBytes("KSC5601"),"8859_1");
            strOutPath_temp= new String(strOutPath.getBytes("KSC5601"),"8859_1");
            strOutName_temp= new String(strOutName.getBytes("KSC5601"),"8859_1");
            strMangerID_temp= new String(strMangerID.getBytes("KSC5601"),"8859_1");
            strUserName_temp= new String(strUserName.getBytes("KSC5601"),"8859_1");
            strCompanyID_temp= new String(strCompanyID.getBytes("KSC5601"),"8859_1");
            strGroupid_temp= new String(strGroupid.getBytes("KSC5601"),"8859_1");
            strPositionid_temp= new String(strPositionid.getBytes("KSC5601"),"8859_1");
            strGradid_temp= new String(strGradid.getBytes("KSC5601"),"8859_1");
            strFileId_temp= new String(strFileId.getBytes("KSC5601"),"8859_1");
            strCompanyNAME_temp= new String(strCompanyNAME.getBytes("KSC5601"),"8859_1");
            DocumentTitle_temp= new String(DocumentTitle.getBytes("KSC5601"),"8859_1");
            DepartMent_temp= new String(DepartMent.getBytes("KSC5601"),"8859_1");
            GroupName_temp= new String(GroupName.getBytes("KSC5601"),"8859_1");
            Position_temp= new String(Position.getBytes("KSC5601"),"8859_1");
            strUserNum_temp= new String(strUserNum.getBytes("KSC5601"),"8859_1");
            strStartDate_temp= new String(strStartDate.getBytes("KSC5601"),"8859_1");
            strEndDate_temp= new String(strEndDate.getBytes("KSC5601"),"8859_1");
            strDateFlag_temp= new String(strDateFlag.getBytes("KSC5601"),"8859_1");
            strServerOrigin_temp = new String(strServerOrigin.getBytes("KSC5601"),"8859_1");
            strServerOriginName_temp = new String(strServerOriginName.getBytes("KSC5601"),"8859_1");
            strRServerOrigin_temp = new String(strRServerOrigin.getBytes("KSC5601"),"8859_1");
            strRServerOriginName_temp = new String(strRServerOriginName.getBytes("KSC5601"),"8859_1");
            strGServerOrigin_temp = new String(strGServerOrigin.getBytes("KSC5601"),"8859_1");
            strGServerOriginName_temp = new String(strGServerOriginName.getBytes("KSC5601"),"8859_1");
            strOp6_temp= new String(strOp6.getBytes("KSC5601"),"8859_1");
            strOp7_temp= new String(strOp7.getBytes("KSC5601"),"8859_1");
            strOp8_temp= new String(strOp8.getBytes("KSC5601"),"8859_1");
            strOp1_temp= new String(strOp1.getBytes("KSC5601"),"8859_1");
            strOp9_temp= new String(strOp9.getBytes("KSC5601"),"8859_1");
            strOp10_temp= new String(strOp10.getBytes("KSC5601"),"8859_1");
            strAccessCode2_temp= new String(strAccessCode2.getBytes("KSC5601"),"8859_1");
            // If an encoding is missing, the exception is ignored and every field from the failing
            // one onward stays the empty string set above. Those fields then go out as
            // all-padding.
            strReason_temp= new String(strReason.getBytes("KSC5601"),"8859_1");
        }catch(UnsupportedEncodingException e){}

        // Must run before the first append, because every strConcatChar call adds to this counter
        // and the tail padding below depends on its final value.
        giPacketDataSize  = 0;

        // padChar is a space. It is used only to fill the end of the packet.
        char[] padChar = new char[1];
        padChar[0] = 0x20;
        strPacketData = new String();
        // The order of these appends is the wire layout. Each field is cut or padded to its width
        // by strRightTrim, then strConcatChar adds that width to giPacketDataSize. The mode field
        // is 1 wide and holds "0" or "1".
        strPacketData = strConcatChar( strPacketData, strRightTrim( Integer.toString(doMode)         , 1     )   , 1     );
        strPacketData = strConcatChar( strPacketData, strRightTrim( Integer.toString(iSeq)      , 4     )   , 4     );
        strPacketData = strConcatChar( strPacketData, strRightTrim( strOrgFile_temp       , MAX_PATH     )   , MAX_PATH     );

        strPacketData = strConcatChar( strPacketData, strRightTrim( strOutPath_temp       , MAX_DIR_NAME  )   , MAX_DIR_NAME  );
        strPacketData = strConcatChar( strPacketData, strRightTrim( strOutName_temp   , MAX_FILE_NAME     )   , MAX_FILE_NAME     );
        strPacketData = strConcatChar( strPacketData, strRightTrim( strMangerID_temp   , MAX_ID     )   , MAX_ID     );
        strPacketData = strConcatChar( strPacketData, strRightTrim( strUserName_temp, 50    )   , 50    );
        strPacketData = strConcatChar( strPacketData, strRightTrim( strCompanyID_temp         , MAX_COMPANY_ID    )   , MAX_COMPANY_ID    );
        strPacketData = strConcatChar( strPacketData, strRightTrim( strGroupid_temp              , MAX_GROUP_ID    )   , MAX_GROUP_ID);
        strPacketData = strConcatChar( strPacketData, strRightTrim( strPositionid_temp           , MAX_POSITION_ID    )   , MAX_POSITION_ID    );
        strPacketData = strConcatChar( strPacketData, strRightTrim( strGradid_temp                , MAX_GRADE    )   , MAX_GRADE    );
        strPacketData = strConcatChar( strPacketData, strRightTrim( strFileId_temp                , MAX_FILE_ID     )   , MAX_FILE_ID     );
        // Single-character flags. Each one was checked to be 0 or 1 above, so Integer.toString
        // yields exactly "0" or "1".
        strPacketData = strConcatChar( strPacketData, strRightTrim( Integer.toString(bEncrypt)          , 1 )   , 1 );
        strPacketData = strConcatChar( strPacketData, strRightTrim( Integer.toString(bUsing)            , 1    )   , 1    );
        strPacketData = strConcatChar( strPacketData, strRightTrim( Integer.toString(bPrint)           , 1       )   , 1       );
        // The three counts are not range-checked, so strRightTrim keeps only the first 4
        // characters. 12345 is sent as "1234", and -1 as "-1" followed by two NUL chars.
        strPacketData = strConcatChar( strPacketData, strRightTrim( Integer.toString(maxOpen)        , MAX_OPEN_COUNT     )   , MAX_OPEN_COUNT     );
        strPacketData = strConcatChar( strPacketData, strRightTrim( Integer.toString(maxPrint)       , MAX_PRINT_COUNT      )   , MAX_PRINT_COUNT      );
        strPacketData = strConcatChar( strPacketData, strRightTrim( Integer.toString(maxDay)         , MAX_VALID_PERIOD )   , MAX_VALID_PERIOD );
        strPacketData = strConcatChar( strPacketData, strRightTrim( Integer.toString(screenCapture)    , 1    )   , 1    );
        strPacketData = strConcatChar( strPacketData, strRightTrim( Integer.toString(Login)      , 1    )   , 1    );
        strPacketData = strConcatChar( strPacketData, strRightTrim( Integer.toString(Mailfile)         , 1    )   , 1    );
        strPacketData = strConcatChar( strPacketData, strRightTrim( Integer.toString(bOffline)        , 1   )   , 1   );
        strPacketData = strConcatChar( strPacketData, strRightTrim( Integer.toString(bShare)         , 1    )   , 1    );
        strPacketData = strConcatChar( strPacketData, strRightTrim( Integer.toString(bExtraFlag)         , 1    )   , 1    );
        strPacketData = strConcatChar( strPacketData, strRightTrim( strCompanyNAME_temp       , MAX_COMPANY_NAME     )   , MAX_COMPANY_NAME     );
        // iRank was limited to 0, 1 or 2 above, so one character always suffices.
        strPacketData = strConcatChar( strPacketData, strRightTrim( Integer.toString(iRank)             , 1   )   , 1   );
        strPacketData = strConcatChar( strPacketData, strRightTrim( DocumentTitle_temp      , MAX_DOCUMENT_TITLE          )   , MAX_DOCUMENT_TITLE         );
        strPacketData = strConcatChar( strPacketData, strRightTrim( DepartMent_temp         , MAX_DN            )   , MAX_DN            );
        strPacketData = strConcatChar( strPacketData, strRightTrim( GroupName_temp          , MAX_GROUP_NAME           )   , MAX_GROUP_NAME          );
        strPacketData = strConcatChar( strPacketData, strRightTrim( Position_temp           , MAX_POSITION_NAME           )   , MAX_POSITION_NAME          );
        strPacketData = strConcatChar( strPacketData, strRightTrim( strUserNum_temp            , MAX_USER_NAME           )   , MAX_USER_NAME          );
        strPacketData = strConcatChar( strPacketData, strRightTrim( strStartDate_temp       , 20          )   , 20         );
        strPacketData = strConcatChar( strPacketData, strRightTrim( strEndDate_temp         , 20          )   , 20         );
        strPacketData = strConcatChar( strPacketData, strRightTrim( strDateFlag_temp        , MAX_FLAG          )   , MAX_FLAG         );
        strPacketData = strConcatChar( strPacketData, strRightTrim( Integer.toString(bOwnerFlag)         , 1            )   , 1            );
        // These three fields are passed as given, without the KSC5601-to-8859_1 step, before
        // strRightTrim re-encodes them.
        strPacketData = strConcatChar( strPacketData, strRightTrim( strOperType        , MAX_OPER_TYPE)   , MAX_OPER_TYPE);
        strPacketData = strConcatChar( strPacketData, strRightTrim( strProgramCode        , MAX_PROGRAM_CODE)   , MAX_PROGRAM_CODE);
        strPacketData = strConcatChar( strPacketData, strRightTrim( strProductVersion     , MAX_BLOCK_SIZE)   , MAX_BLOCK_SIZE);

        // Three pairs of origin code (width 50) and origin name (width MAX_DN, 64), each taken
        // from the converted copies.
        strPacketData = strConcatChar( strPacketData, strRightTrim( strServerOrigin_temp           , MAX_SERVER_ORIGIN           )   , MAX_SERVER_ORIGIN         );
        strPacketData = strConcatChar( strPacketData, strRightTrim( strServerOriginName_temp       , MAX_DN  )   , MAX_DN  );
        strPacketData = strConcatChar( strPacketData, strRightTrim( strRServerOrigin_temp  , MAX_SERVER_ORIGIN ) , MAX_SERVER_ORIGIN);
        strPacketData = strConcatChar( strPacketData, strRightTrim( strRServerOriginName_temp	   , MAX_DN )   , MAX_DN  );
        strPacketData = strConcatChar( strPacketData, strRightTrim( strGServerOrigin_temp, MAX_SERVER_ORIGIN)   , MAX_SERVER_ORIGIN);
        strPacketData = strConcatChar( strPacketData, strRightTrim( strGServerOriginName_temp, MAX_DN)   , MAX_DN );

        strPacketData = strConcatChar( strPacketData, strRightTrim( strOp6_temp, MAX_CODE )  , MAX_CODE);
        strPacketData = strConcatChar( strPacketData, strRightTrim( strOp7_temp, MAX_CODE )  , MAX_CODE);
        strPacketData = strConcatChar( strPacketData, strRightTrim( strOp8_temp, MAX_NAME )  , MAX_NAME);
        strPacketData = strConcatChar( strPacketData, strRightTrim( strOp1_temp, MAX_CODE )   , MAX_CODE );
        // strVersion, strOp4, strOp5 and strAccessCode are passed as given, without the
        // KSC5601-to-8859_1 step.
        strPacketData = strConcatChar( strPacketData, strRightTrim( strVersion, MAX_VERSION )   , MAX_VERSION );
        strPacketData = strConcatChar( strPacketData, strRightTrim( strOp9_temp, MAX_ID )  , MAX_ID);
        strPacketData = strConcatChar( strPacketData, strRightTrim( strOp10_temp, MAX_NAME )  , MAX_NAME);
        strPacketData = strConcatChar( strPacketData, strRightTrim( strOp4, MAX_FLAG2 )              , MAX_FLAG2);
        strPacketData = strConcatChar( strPacketData, strRightTrim( strOp5, MAX_FLAG2 )              , MAX_FLAG2);
        strPacketData = strConcatChar( strPacketData, strRightTrim( strAccessCode, MAX_CODE )  , MAX_CODE);
        strPacketData = strConcatChar( strPacketData, strRightTrim( strAccessCode2_temp, MAX_CODE )  , MAX_CODE);
        // The declared widths from the mode field through this reason field add up to 3231, which
        // is the value giPacketDataSize holds at this point.
        strPacketData = strConcatChar( strPacketData, strRightTrim( strReason_temp, MAX_REASON ) , MAX_REASON );

        // strRightTrim decodes each field back to KSC5601, so a field with multi-byte text becomes
        // shorter in chars than its width. For example, "가" in a 5-wide field is 2 bytes plus 3
        // NULs, which decode to 4 chars. Spaces are then appended until the char count equals
        // giPacketDataSize.
        if( giPacketDataSize > strPacketData.length() )
        {
            int iSize = giPacketDataSize - strPacketData.length();
            for( i = 0;i<iSize ;i++ )
            {
                strPacketData = strConcatChar(strPacketData, new String(padChar), padChar.length);
            }
        }

        System.out.println( "giPacketDataSize => " + giPacketDataSize + "\n" );
        System.out.println( "IP : " + strIp );
        System.out.println( "PORT : " + iPort );
        //*********************************************************
        // Send Packet
        //*********************************************************
        if( server_connection( strIp, iPort ) == false){return E_CONNECT_SOCKET;}
        // The socket is closed before each early return after a successful connect, so a failed
        // send or a wrong reply signature leaves no open connection.
        if (czSocket.sendPacket( DnDds_EncryptReq_Sig, strPacketData )== false) {
            server_disconnection();
            return E_WRITE_SOCKET;
        }
        // One-element array so that receivePacket can hand back the reply signature alongside the
        // returned bytes.
        int[] piSig = new int[1];
        // The reply is cut to its first 517 bytes, decoded as KSC5601: 5 for the return code, then
        // 512 for the encrypted file name (iRetEndIdx = 5 + 512). piSig is an out-parameter,
        // filled with the reply signature by receivePacket.
        strReceivedPacketData = new String( czSocket.receivePacket( piSig ),0,iRetEndIdx, PacketDefine.CURR_CHARSET );
        // The signature is checked only after the reply is read and decoded. A short reply
        // therefore throws before this check is reached.
        if( piSig[0] != DnDds_EncryptRep_Sig ) {
            server_disconnection();
            return E_PACKET;
        }
        // Even with a valid reply in hand, a failed disconnect discards it and returns E_SOCKET.
        if( server_disconnection() == false ) {return E_SOCKET;}
        System.out.println("----------------------------------** End TalsaRa strMadn ");
        // Compared with the default locale's Collator rather than String.equals, so collation
        // rules decide equality. The whole 517-char reply, not just its code part, is compared
        // with "21000".
        if(Collator.getInstance().compare(strReceivedPacketData,E_NO_DATA_FOUND) == 0){
            // When the code matches, a fixed server file path is appended after the reply text.
            // The caller then gets the code followed by that path.
            strReceivedPacketData = strReceivedPacketData.concat(new String("/usr1/drm/jsp/files/acl_not_found.hwp"));
        }
        return strReceivedPacketData;
    }
    /**
     * Inclusive range check that returns 0 when in range and -1 otherwise. For example, (2, 0, 2)
     * gives 0 and (3, 0, 2) gives -1. A bound of -1 lets 0 through.
     */
    int iCheckParameter( int param, int min, int max) {
        if( param < min || param > max ) {
            return -1;
        }
        return 0;
    }
    /*
     *
     * Function Name:getstrOrgFileName()
     *
     * Action:원본 파일명을 구하는 함수.
     *
     * Context:
     * 		1."/", "\\" 기호를 기준으로 나눔.
     * 		2. 파일명이 비어 있을 경우 오류 처리함.
     * 		3. 확장자 등은 고려하지 않음.
     *
     */

    String getstrOrgFileName( String strStdFileName ) {
        // Backslashes become slashes first, so both separators are treated alike. "C:\docs\a.hwp"
        // becomes "C:/docs/a.hwp", whose last '/' is at 7, so "a.hwp" is returned.
        int iLength = -1;
        int iPosition = -1;
        String strOrgFileName = new String();
        strOrgFileName = strStdFileName.replace('\\','/') ;
        iPosition = strOrgFileName.lastIndexOf('/');
        // With no separator, the position is set to -1 so the substring below returns the whole
        // string. Only an empty string yields the marker.
        if( iPosition < 0 ) {
            iLength = strOrgFileName.length();
            if(iLength < 1)
                return new String("###error###wrong###name###");
            iPosition = -1;
        }
        // A path ending in a separator, such as "dir/", yields an empty name here, not the marker.
        strOrgFileName = strOrgFileName.substring(iPosition+1, strOrgFileName.length());
        return new String(strOrgFileName);
    }
    /*
     *
     * Function Name:getStrNoExtFileName()
     *
     * Action:원본 파일명으로부터 Extention을 Cut해내고 비확장자 파일명만 구해내는 함수.
     *
     */
    String getStrNoExtFileName(String strOrgFileName ) {
        // 변수 정의

        int iPosition=-1;

        String strNoExtFileName = new String();

        // The cut is made at the last dot, so "a.b.hwp" gives "a.b", ".hwp" gives an empty string,
        // and a name without a dot is returned as it is.
        iPosition = strOrgFileName.lastIndexOf('.') ;
        if( iPosition < 0 ) {
            return strOrgFileName;
        }
        strNoExtFileName = strOrgFileName.substring(0, iPosition);
        return new String(strNoExtFileName);
    }
    /*
     *
     * Function Name:strConcatCharRow()
     *
     * Action:문자 배열의 앞 iLength 개 문자를 문자열 뒤에 붙이는 함수.
     *
     */
    String strConcatCharRow(String strSrc, char[] ar, int iLength) {
        // StringBuffer.append throws IndexOutOfBoundsException if iLength is larger than ar's
        // length. The source string is not changed; a new concatenation is returned.
        StringBuffer buffer = new StringBuffer();
        buffer.append(ar, 0, iLength);
        return (strSrc + buffer.toString());
    }
    /**
     * Writes the decimal digits of iValue at the start of ar and fills the rest up to iLength with
     * a filler char. ar must be at least iLength long.
     */
    void vToChar( int iValue, char[] ar, int iLength ) {
        char def = '0';
        Integer NumValue = new Integer( iValue );

        String str = new String( NumValue.toString() );
        String defaultStr = new String(" ");
        InputStreamReader isr = null;
        ByteArrayInputStream is = null;
        BufferedReader br = null;
        try {
            is = new ByteArrayInputStream(defaultStr.getBytes());
            isr = new InputStreamReader(is,"UTF8");
            br = new BufferedReader(isr);
            def = (char)br.read();
        } catch (Exception e) {
        }

        int i =0;
        // A number with more digits than ar holds throws ArrayIndexOutOfBoundsException. For
        // example, 12345 into a 4-char array fails at index 4.
        for( i = 0;i<str.length();i++ ) {
            ar[i] = str.charAt(i);
            if( ar[i] == '\0' ) {
                ar[i] = def;
            }
        }
        // i continues from the end of the digits, so 42 with iLength 4 gives '4', '2' and two
        // filler chars.
        for( i=i ;i<iLength ;i++ ) { ar[i] = def;}
    }
    /**
     * Because ar is exactly iLength long, the appended text and the width added to
     * giPacketDataSize always match in this overload.
     */
    String strConcatChar( String strSrc, int iValue, int iLength ) {
        char[] ar = new char[iLength];
        vToChar( iValue, ar, iLength );
        giPacketDataSize += iLength;
        return strConcatCharRow( strSrc, ar, iLength );
    }

    /**
     * Cuts strTemp to iMaxSize chars or pads it to that size, then reinterprets the chars as bytes
     * decoded with KSC5601. ASCII comes back unchanged: "abc" with size 5 gives "abc" plus two NUL
     * chars.
     */
    String strRightTrim( String strTemp, int iMaxSize ) {
        StringBuffer sbuf = new StringBuffer();
        String str = new String();
        String strReturn = new String();
        int iSize=0;
        if(strTemp.length() > iMaxSize) {
            iSize = iMaxSize ;
        } else {
            iSize = strTemp.length() ;
        }
        sbuf.setLength(iMaxSize);
        for( int i = 0;i<iSize ;i++ ) {
            sbuf.setCharAt(i,strTemp.charAt(i));
        }
        str = sbuf.toString();

        try{
            // Each char is taken as one byte and the bytes are decoded as KSC5601, which joins
            // byte pairs back into Korean characters. If the encoding is unsupported, the empty
            // strReturn is returned.
            strReturn= new String(str.getBytes("8859_1"),"KSC5601");	/* Single byte to multi byte */
        }catch(UnsupportedEncodingException e){}

        return strReturn;
    }

    /**
     * Appends all of strTemp, whatever its length, but adds iLength to giPacketDataSize. A
     * shortened field therefore leaves a gap that the tail padding in strMadn fills.
     */
    String strConcatChar( String strSrc, String strTemp, int iLength )
    {
        StringBuffer sbuf = new StringBuffer();
        int i = 0;

        int iTempLength = strTemp.length();
        sbuf.setLength(iTempLength);
        giPacketDataSize += iLength;
        for( i = 0;i<iTempLength ;i++ ) {
            sbuf.setCharAt(i, strTemp.charAt(i));
        }
        return strSrc + sbuf.toString();
    }

    /**
     * Any IOException from connecting is turned into false after trying to close the client, so
     * callers only test the boolean.
     */
    boolean server_connection(String pHost, int pPort) {
        try {
            czSocket.connection(pHost, pPort);
        } catch(IOException ex) {
            server_disconnection();
            return false;
        }
        return true;
    }

    /**
     * Returns exactly what czSocket.disconnection reports. strMadn ignores the result on its early
     * exits and uses it only on the normal path.
     */
    boolean server_disconnection() {
        if(czSocket.disconnection()) {
            return true;
        }
        return false;
    }
}
