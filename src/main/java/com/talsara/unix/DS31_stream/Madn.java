package com.talsara.unix.DS31_stream;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

import com.talsara.unix.DS25_filepath.PacketDefine;

/********************************************************************************
*
*  IP,PORT 설정한 Property를 읽음
*  	DDS에 접속후-->패킷을 DDS로 전송-->결과를 받아서 Socket 종료
*
*************************************************************************************/

public class Madn implements MaConf
{

    private String  strFileExtention = new String();
    private int     iPort;
    private String  strIp           = new String();
    private String  strPacketData= new String();
    private String  strReceivedPacketData= new String();
    ClientProgram czSocket = new ClientProgram();
    private String  gstrErrCode = new String();
    private long glInputStreamLength = 0;
    private long glEncryptFileLength = 0;
    private InputStream gInputStream;
    private int  giNewReadInputStream = 0;
    private int  giZipFlag = 0;			//0인 경우 원본파일, 1인 경우 ZIP파일
    private int  giDrmFlag = 0;			//0인 경우 원본파일, 1인 경우 DRM 암호화
    private String  gstrEncryptFileName = new String();
    private int gPacketSizeCHK = 0;			//패킷크기 체크 ( 패킷읽기를 위해....)


    MaPropertyManager objProperty;
    private Hashtable<String, String> gPropHashTable = new Hashtable<String, String>();


    ////////////////////////////////////////////////////////////////////////////
    //   Method  ----->  Madn
    //
    //   설      명  ----->  프로그램의 시작 멤버 변수 초기화
    //			 읽을 property 파일을 지정한다.
    //			 property 파일을 지정하지 않을때 "/etc/" 아래의
    //			 기본 property 파일(PROP_FILE_NAME)이 참조된다.
    //			 또한 ClientProgram객체를 쓰기 위해 생성한다.
    ////////////////////////////////////////////////////////////////////////////
    public Madn ()
    {

		// 멤버 변수 초기화
		strFileExtention     = new String();
		strIp             = new String();
		strPacketData     = new String();
		strReceivedPacketData  = new String();
		czSocket          = new ClientProgram();
		iGetProperty("/etc/" + MaPropertyManager.PROP_FILE_NAME);
    }

    ////////////////////////////////////////////////////////////
    //   Method  ----->  Madn
    //
    //   설      명  ----->  프로그램의 시작 멤버 변수 초기화
    //						파라메터로  입력받은 프로퍼티에 대해 MaPropertyManager
    //						클래스를 이용하여 값을 읽고, 테이블(gPropHashTable)에
    //						환경변수들을 저장한다.
    //   매개변수---------------------------------------------
    //   String strPropertyFileName             Property파일
    //------------------------------------------------------
    public Madn (String strPropertyFileName)
    {

		// 멤버 변수 초기화
		strFileExtention     = new String();
		strIp             = new String();
		strPacketData     = new String();
		strReceivedPacketData  = new String();
		czSocket          = new ClientProgram();
		iGetProperty(strPropertyFileName);
    }



    ////////////////////////////////////////////////////////////
    //   Method  ----->  strGetErrorCode
    //
    //   설      명  ----->  에러 발생시 에러코드를 리턴
    //						에러코드를 멤버 변수 gstrErrCode에 보관한다.
    ///------------------------------------------------------
    public String strGetErrorCode ()
    {
		return this.gstrErrCode;
    }

    ////////////////////////////////////////////////////////////
    //   Method  ----->  strGetErrorMessage
    //
    //   설      명  ----->  에러코드를 전달받아서 에러메시지를 리턴
    //   매개변수---------------------------------------------
    //   String strErrorCode              에러코드
    //------------------------------------------------------
    public String strGetErrorMessage (String strErrorCode)
    {
		String strReturn = new String();

		if  (strErrorCode.equals(IFAILED) )
			strReturn = new String ("DocumentSAFER Server daemon is abnormal...!!!");
		else if  (strErrorCode.equals(E_ARGUMENT_ERROR)  )
			strReturn = new String ("Parameter is not valid...!!!");
		else if  (strErrorCode.equals(E_CONNECT_SOCKET)  )
			strReturn = new String ("DocumentSAFER Server connect fail...!!!");
		else if  (strErrorCode.equals(E_WRITE_SOCKET)  )	// 서버와 통신중 에러(패킷 전송 실패)
			strReturn = new String ("Communication fail with DocumentSAFER Server...!!!");
		else if  (strErrorCode.equals(E_READ_SOCKET)  )		// 서버와 통신중 에러(패킷 수신 실패)
			strReturn = new String ("Communication fail with DocumentSAFER Server...!!!");
		else if  (strErrorCode.equals(E_SOCKET)  )			// 소켓 연결 기능
			strReturn = new String ("Communication channel is not valid...!!!");
		else if  (strErrorCode.equals(E_PACKET)  )
			strReturn = new String ("Communication data is not valid...!!!");
		else if  (strErrorCode.equals(E_NO_DATA_FOUND)  )
			strReturn = new String ("Database query is fail...!!!");
		else if  (strErrorCode.equals(E_INPUTSTREAM_ERROR)  )
			strReturn = new String ("InputStream is not valid...!!!");
		else if  (strErrorCode.equals(E_INPUTSTREAM_LENGTH_ERROR)  )
			strReturn = new String ("InputStream length is not valid...!!!");
		else if  (strErrorCode.equals(E_DISMATCH_COMPANY_ERROR)  )
			strReturn = new String ("COMPANY is dismatched...!!!");
		else if  (strErrorCode.equals(E_AUTHORITY_INSUFFICIENT_ERROR)  )
			strReturn = new String ("Authority is not insufficient...!!!");
		else
			strReturn = new String ("Unknown error code...!!!");

		return strReturn;
    }

    ////////////////////////////////////////////////////////////////////
    //   Method  ----->  strInputToFile
    //
    //   설      명  ----->  InputStream을 임시 파일로 저장하고 그 경로를 리턴한다
    //					실패시 "-1"
    //   매개변수---------------------------------------------
    //   long inputlength 으로 받은 입력파일의 길이
    //------------------------------------------------------------------
    String strInputToFile(long inputlength)
    {
		int    readCount=0;
		File temp;
		byte[] buffer   = new byte[4096];

		try {
			// Each call creates a new temp file that is never deleted here; a read or write
			// failure leaves a partly written file and returns "-1". The streams are closed either way.
			temp = File.createTempFile("Mark", ".zip");

			// 출력 스트림과 버퍼를 생성한다.
			try (BufferedInputStream bis = new BufferedInputStream(this.gInputStream);
				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(temp))) {

				// 입력 스트림을 읽어 출력 스트림에 쓴다.
				while ((readCount = bis.read(buffer, 0, 4096 )) != -1) {
					bos.write(buffer, 0, readCount);
				}
			}

			return temp.getAbsolutePath();
		 }catch (Exception e)
		 {
			 return "-1";
		 }
    }

    ////////////////////////////////////////////////////////////////////////////
    //   Method  ----->  iInputToOutput
    //
    //   설      명  ----->  원본 파일을 gInputStream->out(대문서)으로 전달
    //
    //   매개변수---------------------------------------------
    //    OutputStream out
    //------------------------------------------------------
    int iInputToOutput(OutputStream out)
    {
		int    readCount=0;
		byte[] buffer   = new byte[4096];

		try {
			BufferedInputStream bis = new BufferedInputStream(this.gInputStream);
			BufferedOutputStream bos = new BufferedOutputStream(out);

			DataInputStream dis = new DataInputStream( this.gInputStream );
			DataOutputStream dos = new DataOutputStream( out );

			while ((readCount = bis.read(buffer, 0, 4096 )) != -1) {
				bos.write(buffer, 0, readCount);
			}

			bos.close();
			bis.close();

			dos.close();
			dis.close();

			return 0;
		 }catch (Exception e)
		 {
			 return -1;
		 }
    }

    ///////////////////////////////////////////////////////////////////////////////
    //   Method  ----->  lGetEncryptFileSize
    //
    //   설      명  ----->  DN을 송신하여 암호화된 파일의 사이즈 예측
    //
    //
    //   리턴    값  ----->  : 예측된 암호화 파일의 사이즈
    //						  0: 파라메터 오류
    //						 -1: 에러
    //
    //
    //					int mode                      0:Online, 1:Offline(Group)
    //					int seqNo                     sequence 번호
    //					String userId                 사용자 ID
    //					String filePath               파일경로
    //					long fileSize	              파일 사이즈
    //					String ownerNM                파일 작성자 명
    //					String companyId              회사 식별자 (property 값이 사용됨)
    //					String docTitle               문서 이름
    //					String docType                문서 타입
    //					String docClass               문서 등급
    //					String docOwner               문서 소유자
    //					int securityLevel             보안 등급
    //					int printFlag                 출력 허용 여부
    //					int copyFlag                  복사/카피 허용 여부
    //					int startPage                 시작 페이지
    //					int endPage                   끝 페이지
    //					int fileSize2                 해당 문서 파일 사이즈
    //					int saveFlag                  저장 허용 여부
    //					int editFlag                  수정 허용 여부
    //					int viewFlag                  보기 허용 여부
    //					int expireFlag                심사후 자동파기 여부
    //					int offlineFlag               오프라인 열람 가능 여부
    //					int watermarkFlag             워터마크 적용 여부
    //					String userName               사용자 이름
    //					String userDept               사용자 부서
    //					String userInfo               추가 사용자 정보
    //					String clientInfo             클라이언트 정보
    //					String clientCode             클라이언트 코드
    //					String clientTag              클라이언트 Tag
    //					String memo                   메모
    //					int formatType                포맷 타입
    //					int drmFlag                   0이면 원본 파일, 1이면 DRM 암호화
    //					InputStream in                입력 스트림
    //
    //***********************************************************************************/
    public long lGetEncryptFileSize(int mode, int seqNo, String userId, String filePath, long fileSize,
    		String ownerNM, String companyId, String docTitle, String docType, String docClass, String docOwner,
    		int securityLevel, int printFlag, int copyFlag, int startPage, int endPage, int fileSize2, int saveFlag,
    		int editFlag, int viewFlag, int expireFlag, int offlineFlag, int watermarkFlag, String userName,
    		String userDept, String userInfo, String clientInfo, String clientCode, String clientTag, String memo,
    		int formatType, int drmFlag, InputStream in)
    {
    	try {

    	String strReturn = new String();
    	String strRetCode = new String();
    	long ret = 0;

    	// A negative size is rejected before any state is reset, so the fields from a previous
    	// call survive this early return of 0.
    	if( fileSize < 0 )
    	{
    		this.gstrErrCode = E_INPUTSTREAM_LENGTH_ERROR;
    		return 0;
    	}

    	// Per-call state is reset here because one Madn object can be reused; strMadn reads these
    	// fields and relies on the values from the most recent call to lGetEncryptFileSize.
    	this.gstrErrCode = new String();
    	this.glInputStreamLength = 0;
    	this.glEncryptFileLength = 0;
    	this.giNewReadInputStream = 0;
    	this.giZipFlag = 0;
    	this.giDrmFlag = 0;
    	this.gstrEncryptFileName = new String();

    	this.giDrmFlag = drmFlag;

    	//원본 전송의 경우에도 DN을 전송하여 예측 값을 전달받음
    	this.glInputStreamLength = fileSize;

    	String strFileSize = String.valueOf(fileSize);


    	gInputStream = in;


    	strReturn = new String();


    	if (filePath.equals("###error###wrong###name###"))
    	{
    		this.gstrErrCode = this.E_ARGUMENT_ERROR;
    		return 0;
    	}

    	// IP, ports, company id, server address and created-by come from the property table, not
    	// from the caller; the companyId argument is ignored. A missing or non-numeric port or
    	// created-by entry throws and the method returns -1.
    	strReturn = new String (this.strMadnInternal(
    			mode,
    			seqNo,
    			userId,
    			gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_DDS_IP),
    			Integer.valueOf(gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_DDS_PORT)),
    			gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_DDSZIP_IP),
    			Integer.valueOf(gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_DDSZIP_PORT)),
    			filePath,
    			strFileSize,
    			filePath,
    			ownerNM,
    			gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_COMPANY_ID),
    			docTitle,
    			docType,
    			docClass,
    			docOwner,
    			securityLevel,
    			printFlag,
    			copyFlag,
    			startPage,
    			endPage,
    			fileSize2,
    			saveFlag,
    			editFlag,
    			viewFlag,
    			expireFlag,
    			offlineFlag,
    			watermarkFlag,
    			gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_SERVER_ADDR),
    			Integer.valueOf(gPropHashTable.get(MaPropertyManager.MA_PROP_TAG_CREATED_BY)),
    			userName,
    			userDept,
    			userInfo,
    			clientInfo,
    			clientCode,
    			clientTag,
    			memo,
    			formatType,
    			drmFlag
				));

    	// The first five characters of the reply are its result code; the rest is payload. A reply
    	// shorter than five characters throws and the method returns -1.
    	strRetCode = new String(strReturn.substring(0,5));

    	String strEncryptFileSize = new String();

    	//DRM(원본 전송)인 경우 strReturn 이 IORGFILE 코드로 내려옴
    	if( strRetCode.equals(this.IORGFILE) )
    	{
    		strRetCode = this.ISUCCESS;
    		this.giDrmFlag = 1;
    		this.giNewReadInputStream = 1;
    	}

    	if (strRetCode.equals(this.ISUCCESS) )
    	{
    		if( this.giDrmFlag == 1 )
    		{
    			// In the pass-through case the connection is closed here because strMadn will not
    			// use the socket; in the encrypted case it stays open for strMadn to stream the
    			// data.
    			this.glEncryptFileLength = this.glInputStreamLength;
    			ret = this.glInputStreamLength;
    			server_disconnection();
    		}
    		else
    		{

    			// Characters 5..516 hold the predicted encrypted size as decimal digits followed
    			// by NUL padding, which strNullTrim removes before parsing. A non-numeric field
    			// throws and ends in the -1 catch path.
    			strEncryptFileSize = new String(strReturn.substring( 5, 517 ));

    			strEncryptFileSize = strNullTrim( strEncryptFileSize );

    			this.glEncryptFileLength = Long.parseLong(strEncryptFileSize);

    			ret = this.glEncryptFileLength;
    		}
    	}
    	else
    	{
    		this.gstrErrCode = strRetCode;
    		ret = -1;
    		server_disconnection();
    	}

    	return ret;

    	} catch (Exception e) {
    		e.printStackTrace();
    		server_disconnection();
    		this.gstrErrCode = IFAILED;
    		return -1;
    	}
    }

    ///////////////////////////////////////////////////////////////////////////////
    //   Method  ----->  strMadn
    //
    //   설      명  ----->  소켓 통신
    //
    //   리턴    값  ----->  : 성공, ISUCCESS
    //                       실패, 에러코드
    //***********************************************************************************/
    public String strMadn(OutputStream out)
    {
    	//원본 전송은 치환하여 전달한다. 복사 실패는 IFAILED
    	if( this.giDrmFlag == 1 )
    	{
    		if( this.iInputToOutput( out ) != 0 )
    			return this.IFAILED;
    	}
    	else
    	{
    		// Disconnection is checked before the transfer result, so a failed close reports
    		// E_SOCKET even when the transfer itself also failed.
    		boolean bReturn = czSocket.bSendRecvData(this.gInputStream, out, this.glInputStreamLength, this.glEncryptFileLength );
    		boolean bClosed=server_disconnection();



    		//Socket단절
    		if  (bClosed!=true   )
    		{
    			return this.E_SOCKET;
    		}
    		else if  (bReturn!=true   )
    		{
    			//데이터 송수신 실패
    			return this.IFAILED;
    		}
    	}

    	return new String(this.ISUCCESS);


    }

    ///////////////////////////////////////////////////////////////////////////////
    //   Method  ----->  strMadnInternal
    //
    //   설      명  ----->  파라메터를 검증하고 패킷을 만들어 DDS 서버로 전송한 후
    //                       응답 패킷을 수신한다
    //
    //
    //   리턴    값  ----->  : 성공, 수신 데이터(517자)
    //                       실패, 에러코드 (예외 발생시 "")
    //
    //***********************************************************************************/
    String strMadnInternal(int mode, int seqNo, String userId, String ddsIp, int ddsPort, String ddsZipIp, int ddsZipPort,
			 String filePath, String strFileId, String filePathUrl, String ownerNM, String companyId, String docTitle, String docType,
			 String docClass, String docOwner, int securityLevel, int printFlag, int copyFlag, int startPage, int endPage, int fileSize,
			 int saveFlag, int editFlag, int viewFlag, int expireFlag, int offlineFlag, int watermarkFlag, String serverAddr,
			 int createdBy, String userName, String userDept, String userInfo, String clientInfo, String clientCode, String clientTag,
			 String memo, int formatType, int drmFlag )
    {
    	try {

    	// 수신된 파라메터에 대한 validation check

    	if( iCheckParameter(mode, 0, 1) < 0) return this.E_ARGUMENT_ERROR;
    	if( iCheckParameter(seqNo, 0, 10000) < 0) return this.E_ARGUMENT_ERROR;
    	if( iCheckParameter(securityLevel, 0, 1) < 0) return this.E_ARGUMENT_ERROR;
    	if( iCheckParameter(printFlag, 0, 1) < 0) return this.E_ARGUMENT_ERROR;
    	if( iCheckParameter(copyFlag, 0, 1) < 0) return this.E_ARGUMENT_ERROR;
    	if( iCheckParameter(saveFlag, 0, 1) < 0) return this.E_ARGUMENT_ERROR;
    	if( iCheckParameter(editFlag, 0, 1) < 0) return this.E_ARGUMENT_ERROR;
    	if( iCheckParameter(viewFlag, 0, 1) < 0) return this.E_ARGUMENT_ERROR;
    	if( iCheckParameter(expireFlag, 0, 1) < 0) return this.E_ARGUMENT_ERROR;
    	if( iCheckParameter(offlineFlag, 0, 1) < 0) return this.E_ARGUMENT_ERROR;
    	if( iCheckParameter(watermarkFlag, 0, 1) < 0) return this.E_ARGUMENT_ERROR;
    	if( iCheckParameter(createdBy, 0, 2) < 0) return this.E_ARGUMENT_ERROR;
    	if( iCheckParameter(formatType, 0, 13) < 0) return this.E_ARGUMENT_ERROR;
    	if( iCheckParameter(drmFlag, 0, 1) < 0) return this.E_ARGUMENT_ERROR;



    	if( iCheckParameter(userId, 0, 50) < 0) return this.E_ARGUMENT_ERROR;
    	if( iCheckParameter(ownerNM, 0, 50) < 0) return this.E_ARGUMENT_ERROR;


    	if( iCheckParameter(ddsIp, 0, 20) < 0) return this.E_ARGUMENT_ERROR;
    	if( iCheckParameter(ddsZipIp, 0, 20) < 0) return this.E_ARGUMENT_ERROR;


    	// A lower bound of -1 lets empty strings through, while userId, ownerNM and the IP fields
    	// with bound 0 also accept empty strings, since a length is never negative.
    	if( iCheckParameter(filePath, -1, 512) < 0) return this.E_ARGUMENT_ERROR;
    	if( iCheckParameter(strFileId, -1, 32) < 0) return this.E_ARGUMENT_ERROR;
    	if( iCheckParameter(filePathUrl, -1, 512) < 0) return this.E_ARGUMENT_ERROR;
    	if( iCheckParameter(companyId, -1, 64) < 0) return this.E_ARGUMENT_ERROR;
    	if( iCheckParameter(docTitle, -1, 64) < 0) return this.E_ARGUMENT_ERROR;
    	if( iCheckParameter(docType, -1, 64) < 0) return this.E_ARGUMENT_ERROR;
    	if( iCheckParameter(docClass, -1, 16) < 0) return this.E_ARGUMENT_ERROR;
    	if( iCheckParameter(docOwner, -1, 50) < 0) return this.E_ARGUMENT_ERROR;
    	if( iCheckParameter(serverAddr, -1, 64) < 0) return this.E_ARGUMENT_ERROR;
    	if( iCheckParameter(memo, -1, 256) < 0) return this.E_ARGUMENT_ERROR;
    	if( iCheckParameter(userName, -1, 50) < 0) return this.E_ARGUMENT_ERROR;
    	if( iCheckParameter(userDept, -1, 64) < 0) return this.E_ARGUMENT_ERROR;
    	if( iCheckParameter(userInfo, -1, 128) < 0) return this.E_ARGUMENT_ERROR;
    	if( iCheckParameter(clientInfo, -1, 64) < 0) return this.E_ARGUMENT_ERROR;
    	if( iCheckParameter(clientCode, -1, 16) < 0) return this.E_ARGUMENT_ERROR;
    	if( iCheckParameter(clientTag, -1, 20) < 0) return this.E_ARGUMENT_ERROR;


    	this.iPort = ddsPort;

    	strIp   = new String (ddsIp);


    	// 패딩용 공백 문자
    	char    cTemp[] = {0x20};


    	this.gPacketSizeCHK = 0;

    	StringBuffer objSb;


    	objSb = new StringBuffer (PacketDefine.PACKET_SIZE - PacketDefine.HEADER_SIZE);

        // Converting to and from KSC5601 drops characters that have no mapping in that charset, so
        // the packet can hold only characters that it can encode.
        filePath = new String(filePath.getBytes("KSC5601"), "KSC5601");
        filePathUrl = new String(filePathUrl.getBytes("KSC5601"), "KSC5601");


        // Field order and widths define the wire layout and must match the server. Each helper
        // adds its width to gPacketSizeCHK, so the padding check that follows only finds a gap if
        // a field comes out shorter than its declared width.
        objSb.append(strIntToStr(mode,1) );

        objSb.append(strIntToStr(seqNo,8) );

        objSb.append(strRightTrim(filePath,512) );

        objSb.append(strRightTrim(strFileId,32) );

        // The URL field is written twice at 256 each even though validation allows up to 512
        // bytes; strRightTrim cuts longer values to 256.
        objSb.append(strRightTrim(filePathUrl,256) );

        objSb.append(strRightTrim(filePathUrl,256) );

        objSb.append(strRightTrim(userId,50) );
        objSb.append(strRightTrim(ownerNM,50) );
        objSb.append(strRightTrim(companyId,64) );
        objSb.append(strRightTrim(docTitle,64) );
        objSb.append(strRightTrim(docType,64) );
        objSb.append(strRightTrim(docClass,16) );
        objSb.append(strRightTrim(docOwner,50) );
        objSb.append(strIntToStr(securityLevel,1) );
        objSb.append(strIntToStr(printFlag,1) );
        objSb.append(strIntToStr(copyFlag,1) );
        objSb.append(strIntToStr(startPage,4) );
        objSb.append(strIntToStr(endPage,4) );
        objSb.append(strIntToStr(fileSize,8) );
        objSb.append(strIntToStr(saveFlag,1) );
        objSb.append(strIntToStr(editFlag,1) );
        objSb.append(strIntToStr(viewFlag,1) );
        objSb.append(strIntToStr(expireFlag,1) );
        objSb.append(strIntToStr(offlineFlag,1) );
        objSb.append(strIntToStr(watermarkFlag,1) );
        objSb.append(strRightTrim(serverAddr,64) );
        objSb.append(strIntToStr(createdBy,1) );
        // userName is written at width 256 while validation caps it at 50 bytes, and memo is
        // written at width 50 while validation allows 256; strRightTrim cuts it to 50.
        objSb.append(strRightTrim(userName,256) );
        objSb.append(strRightTrim(userDept,64) );
        objSb.append(strRightTrim(userInfo,128) );
        objSb.append(strRightTrim(clientInfo,64) );
        objSb.append(strRightTrim(clientCode,16) );
        objSb.append(strRightTrim(clientTag,20) );
        objSb.append(strRightTrim(memo,50) );
        objSb.append(strIntToStr(formatType,2) );
        objSb.append(strIntToStr(drmFlag,1) );

    	// 나머지 빈채움
    	if(this.gPacketSizeCHK > objSb.length() ) //padding 처리
    	{
    		int a = this.gPacketSizeCHK - objSb.length();
    		for( int i=0; i < a; i++ )
    		{
    			objSb.append(cTemp) ;
    		}
    	}

    	// 다시 변환
    	this.strPacketData = objSb.toString();


    	boolean bResult = server_connection(this.strIp, this.iPort);


    	if  (bResult!=true   )
    	{
    		return this.E_CONNECT_SOCKET;
    	}

    	bResult = false;

    	// Request type 0x0700 must get reply type 0x2700; any other reply type closes the socket
    	// and returns E_PACKET.
    	bResult = czSocket.bSendPacketHeader(0x0700, this.strPacketData);


    	if  (bResult !=true    )
    	{
    		this.server_disconnection();
    		return this.E_WRITE_SOCKET;
    	}




    	int[] pnSigid = new int[1];


    	//Socket 메시지 수신
    	byte[] pbtTemp = czSocket.bRecvPacketHeader(pnSigid);


    	// Exactly 517 characters are taken from the reply, matching the 5-character code plus
    	// 512-character field parsed by lGetEncryptFileSize; a shorter buffer throws and the
    	// method returns "".
    	this.strReceivedPacketData = new String(pbtTemp, 0, 517);

    	if  ( pnSigid[0] != 0x2700  )
    	{
    		this.server_disconnection();
    		return this.E_PACKET;
    	}


    	// On success the socket is left open for the following strMadn call.
    	return this.strReceivedPacketData;

    	} catch (Exception e) {
    		e.printStackTrace();
    		return "";
    	}
    }




    ////////////////////////////////////////////////////////////
    //   Method  ----->  iGetProperty
    //
    //   설      명  ----->  Property파일을 읽는다.
    //						파라메터로  입력받은 프로퍼티에 대해 MaPropertyManager
    //						클래스를 이용하여 값을 읽고, 테이블(gPropHashTable)에
    //						환경변수들을 저장한다.
    //
    //   리턴    값  ----->  : 성공, 0
    //                       실패, -1
    //
    //   매개변수---------------------------------------------
    //   String strPropertyFileName             Property파일
    //------------------------------------------------------
    int iGetProperty(String strPropertyFileName)
    {
		String strKey = new String();
		String strTemp = new String();
		int iNumParam = 0;

		try {
			objProperty = new MaPropertyManager();
			objProperty.read(strPropertyFileName);

			iNumParam = Integer.valueOf(new String(objProperty.get(MaPropertyManager.PROP_MAX_PARAM)));

			// Property keys are numbered from 1, so entry i+1 is stored under the key "i+1". The
			// literal text "null" is stored as an empty string.
			for (int i = 0; i < iNumParam; i += 1) {
				strKey = MaPropertyManager.PROP_PARAM_KEY + (i + 1);
				strTemp = objProperty.get(strKey);
				// A property that get returns as a Java null makes equals throw
				// NullPointerException, which the IOException handler does not catch.
				if(!strTemp.equals("null"))
					gPropHashTable.put(String.valueOf(i+1), strTemp);
				else
					gPropHashTable.put(String.valueOf(i+1), "");
			}
		 }catch (IOException e)
		 {
			 return -1;
		 }
		 return 0;
    }


    ////////////////////////////////////////////////////////////
    //   Method  ----->  strGetOnlyFileName
    //
    //   설      명  ----->  파일 경로를 전달받아서 파일의 이름만 추출해 리턴한다.
    //						(파일명 + 확장자)
    //   매개변수---------------------------------------------
    //   String strFullPath             파일의 전체경로 이다.
    //------------------------------------------------------
    String strGetOnlyFileName(String strFullPath)
    {
    	int iIdx = -1;
    	// Backslashes are turned into slashes first so Windows and Unix paths split the same way.
    	// Only an empty input yields the error marker.
    	strFullPath = strFullPath.replace('\\', '/');

    	iIdx = strFullPath.lastIndexOf('/');
    	if (iIdx < 0)  {
    		int strlength2 = strFullPath.length();
    		if ( strlength2 < 1 )  {
    			return new String("###error###wrong###name###");
    		}
    		iIdx = -1;
    	}

    	strFullPath = strFullPath.substring( iIdx + 1, strFullPath.length() );
    	return new String(strFullPath);
    }

    ////////////////////////////////////////////////////////////
    //   Method  ----->  strGetNoExtFileName
    //
    //   설      명  ----->  파일의 확장자를 제외한 이름을 리턴한다
    //   매개변수---------------------------------------------
    //   String strFileName             파일의 이름이다(path아님)
    //------------------------------------------------------
    String strGetNoExtFileName(String strFileName)
    {

    	int iIdx = -1;

    	iIdx = strFileName.lastIndexOf('.');
    	if ( iIdx < 0 )  {
    		return strFileName;
    	}
    	return strFileName.substring( 0, iIdx );
    }


    ////////////////////////////////////////////////////////////
    //   Method  ----->  vToChar
    //
    //   설      명  ----->  int 인자를 받아서 인자의 길이만큼의 char 배열을
    //                       넘겨준다
    //   매개변수---------------------------------------------
    //   int value             값
    //   char[] szReturn       값이 저장될 char 배열
    //   int iLen              인자의 길이
    //------------------------------------------------------
    void vToChar(int value, char[]  szReturn, int iLen)
    {
    	int iRealLength=0;
    	Integer integer1 = new Integer(value);
    	String valueStr = new String(integer1.toString());
    	iRealLength = valueStr.length();

    	for (int i = 0; i < iRealLength; i += 1) {
    		szReturn[i] = valueStr.charAt( i );
    	}
    	for (int i = iRealLength; i < iLen; i += 1) {
    		// The unused tail is filled with NUL rather than spaces; for example (7,4) gives "7"
    		// followed by three NULs.
    		szReturn[i] = 0;
    	}
    }

    ////////////////////////////////////////////////////////////
    //   Method  ----->  strIntToStr
    //
    //   설      명  ----->  int 인자를 받아 인자의 길이만큼 char로 채워
    //                       넘겨준다   값의 길이가 인자의 길이보다 작으면
    //                       '\0'으로 채워준다
    //   리턴    값  ----->  받아온 인자
    //                       ex) (1000,16)
    //                           "1000" + '\0' 12개
    //
    //   매개변수---------------------------------------------
    //   int value             값
    //   int iLen              인자의 길이
    //------------------------------------------------------
    String strIntToStr(int value, int iLen)
    {
    	// vToChar writes every digit even when there are more digits than iLen, so a value wider
    	// than its field, such as 12345 in width 4, throws ArrayIndexOutOfBoundsException.
    	char[] szValue = new char[iLen];
    	vToChar(value, szValue, iLen);

    	StringBuffer sb = new StringBuffer(iLen);
    	sb.append( szValue, 0, iLen );

    	gPacketSizeCHK += iLen;

    	return sb.toString();
    }


    //2바이트 Character 개수를 셈 (0x100 이상인 문자)
    public static int twoByteCharCount( String N_STRING, int N_SEP )
    {
    	if (N_STRING == null )
    		return -1;

    	int result = 0;
    	int length = N_STRING.length();
    	int index = 0;

    	while(index < length) {
    		// Any char at or above U+0100 counts as two-byte; Latin-1 characters below that do
    		// not.
    		if (N_STRING.charAt(index++) < '\u0100') {
    			continue;
         }
    		result++;
    	}
        return result;
    }

    ////////////////////////////////////////////////////////////
    //   Method  ----->  strRightTrim
    //
    //   설      명  ----->  string 인자를 받아 지정된 인자의 길이만큼 맞춘다
    //						받은 인자가 짧은 경우 \0으로 채워준다
    //
    //   리턴    값  ----->  받아온 인자
    //                       ex) (string("test"),16)
    //                           "test" + '\0' 12개
    //
    //------------------------------------------------------
    String strRightTrim(String strVariable, int iLen)
    {
    	StringBuffer objSb = new StringBuffer();
    	String strTmp = new String();
    	String result = new String();

    	try {

    		// Going through KSC5601 bytes read as ISO8859-1 makes each byte one char, so iLen
    		// counts bytes. Text longer than iLen bytes is first cut to the whole characters that
    		// fit, so the field keeps its width.
    		while( strVariable.getBytes("KSC5601").length > iLen )
    			strVariable = strVariable.substring(0, strVariable.length() - 1);
    		strTmp = new String( strVariable.getBytes("KSC5601"), "ISO8859-1");
    	}catch( UnsupportedEncodingException e ){}

    	// setLength fills the buffer with NUL characters, which is how short values end up
    	// NUL-padded.
    	objSb.setLength(iLen);
    	objSb.replace(0, strTmp.length(), strTmp );

    	strTmp = objSb.toString();

    	try {
    		// Decoding back to KSC5601 can merge two bytes into one char, so the result's char
    		// length may be smaller than iLen even though its byte length is iLen.
    		result = new String( strTmp.getBytes("ISO8859-1"), "KSC5601");
    	}catch( UnsupportedEncodingException e ) {}

    	// 길이 만큼 채웠으므로 해당 길이를 더한다.
    	this.gPacketSizeCHK += iLen;

    	return result;
    }


    ////////////////////////////////////////////////////////////////////
    //   Method  ----->  server_connection
    //
    //   설      명  ----->  socket 접속
    //					IP 주소와 포트번호를 이용하여 소켓에 접속하고 결과를 리턴
    //					   예외가 발생하면 disconnection을 호출하고 false 리턴
    //
    ////////////////////////////////////////////////////////////////////

    boolean server_connection(String strIp, int port)
    {
    	try {
    		return czSocket.bConnection(strIp, port) ;
    	} catch (IOException e) {
    		this.server_disconnection();
    		return false;
    	}
    }

    boolean server_disconnection( )
    {
    	boolean bResult = this.czSocket.bDisConnection() ;
    	if  ( bResult!=true   )
    	{
    		return false;

    	}
    	else
    	{
    		return true;
    	}
    }


    int iCheckParameter(int value, int from, int end)
    {
    	if( value >= from && value <= end)
    		return 0;
    	else
    		return -1;
    }

    int iCheckParameter(String value, int from, int end)
    {
    	int iLen;
    	iLen = 0;
    	try {
    		// A null value fails the check.
    		iLen = value.getBytes("KSC5601").length;// 2바이트 체크
    	}catch(Exception e){
    		return -1;
    	}
    	if( iLen >=  from && iLen <= end)
    		return 0;
    	else
    		return -1;
    }



    String strNullTrim(String value)
    {
    	int i;
    	int iResLen = value.length();
    	// Stops at the first NUL; with no NUL the whole string is returned.
    	for( i=0;i<iResLen;i++ )
    	{
    		if( value.charAt( i ) == 0 )
    			break;
    	}

    	return value.substring(0, i );
    }
}
