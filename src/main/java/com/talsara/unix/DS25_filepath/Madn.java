package com.talsara.unix.DS25_filepath;

import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Builds a fixed-layout request packet, sends it to the encryption server over ClientProgram and
 * returns the server's reply text or a five-character error code.
 */
public class Madn {
	// 실행 결과 코드
	public final static String	ISUCCESS             = new String("00000");
	public final static String	IFAILED              = new String("10000");

	// 실행 결과 코드 위치(0부터 시작).
	public final static int		iRetCodeStartIdx     = 0;
	public final static int		iRetCodeEndIdx       = 5;
	/**
	 * The reply is cut to 517 chars, so a caller reads the result code at 0..5 and the encrypted
	 * file name from 5 up to this index.
	 */
	public final static int		iRetEncFileNameEndIdx= 517;
	public final static int		iRetEndIdx           = 517;

	// 실행 도중 발생할 수 있는 오류코드
	static final String CURR_CHARSET        = new String("KSC5601");	// 패킷(PacketDefine)과 같은 문자셋
	static final String E_ARGUMENT_ERROR	= new String("90001");	//Parameter 에러
	static final String E_CONNECT_SOCKET	= new String("10001");	//Connect 실패
	static final String E_WRITE_SOCKET      = new String("10015");	//Socket Write 실패
	static final String E_READ_SOCKET       = new String("10016");	//Socket Read  실패
	static final String E_SOCKET			= new String("10014");	//Socket 에러
	static final String E_PACKET			= new String("10017");	//Packet 에러

	/**
	 * Only used as the initial capacity of the packet buffer; nothing here stops a packet from
	 * growing past it.
	 */
	public final static int	DATA_MAX_SIZE       = 4092; //! 통신간에 전달할 수 있는 최대 데이터 크기

	private String		strOrgFileName;
	private String		strFileExtention;
	private int		iPort;
	private String		strIp;
	private String		strPacketData;
	private String		strReceivedPacketData;

	/** 데이터 크기 저장 */
	private int iPacketDataSize = 0;

	/**
	 * One connection object is reused for every call, so strMadn is not safe to run from two
	 * threads on one instance.
	 */
	ClientProgram czSocket;

	// PACKET SIG
	static final int DnDds_EncryptReq_Sig          = 0x00000700;
	static final int DnDds_EncryptRep_Sig          = 0x00002700;

	// fieldvaluesize
	static final int MAX_ID                   = 50; //! 사용자 ID 최대크기
	static final int MAX_FILE_ID              = MAX_ID;//! 파일ID 최대크기
	static final int MAX_FILE_NAME            = 256;//! 파일명 최대크기
	static final int MAX_IP                   = 20;	//! IP정보 최대크기
	static final int MAX_DN                   = 64;	//! ID 정보 최대크기
	/* Encrypt Server전송 */
	static final int MAX_COMNAME              = 100;
	static final int MAX_OPER_TYPE            = 10;
	static final int MAX_DOC_LEVEL            = 4;
	static final int MAX_OPEN_COUNT           = 4;
	static final int MAX_PRINT_COUNT          = 4;
	static final int MAX_VALID_PERIOD         = 4;
	static final int MAX_FLAG                 = 1;
	static final int MAX_PATH                 = 512;	//! 경로명 최대크기
	static final int MAX_DIR_NAME             = MAX_FILE_NAME;
	static final int MAX_COMPANY_ID           = 64; //! 회사ID 최대크기
	static final int MAX_GROUP_ID             = 64; //! 부서ID 최대크기
	static final int MAX_POSITION_ID          = 64; //! 직위ID 최대크기
	static final int MAX_GRADE                = 16; //! 직책ID 최대크기
	static final int MAX_FILE_TYPE            = 16; //! 파일종류명 최대크기
	static final int MAX_DOCUMENT_TITLE       = MAX_FILE_NAME;
	static final int MAX_COMPANY_NAME         = 64; //! 회사명 최대크기
	static final int MAX_GROUP_NAME           = 128; //! 부서명 최대크기
	static final int MAX_POSITION_NAME        = 64; //! 직위명 최대크기
	static final int MAX_USER_NAME            = MAX_FILE_TYPE;//! 사용자Name 최대크기
	static final int MAX_BLOCK_SIZE           = 10; //! 시퀀스번호 최대크기
	static final int MA_MAX_KEY_SIZE          = 16; //! 전자서명 최대크기

	// default constructor
	public Madn () {
		strOrgFileName				= new String();
		strFileExtention			= new String();
		strIp						= new String();
		strPacketData				= new String();
		strReceivedPacketData		= new String();
		czSocket					= new ClientProgram();
	}

	//////////////////////////////////////////////////////////////////////
	//! 파일등록요청을 서버로 전송하고 응답을 받아 주는 메서드  
	/*! 응답에서는 result_code, crypt_filename을 이용하여 등록결과 및 암호화 파일명을 얻을 수 있음.
	@return  결과 코드 및 결과코드에 따른 정보
	*/
	public String strMadn(int iType,		// 동작시나리오 정보
			String strCompanyCode,			// 회사식별코드
			String strDefaultIp,			// server ip
			int iDefaultPort,				// server port
			String strZipIp,				// ZIP 파일용 server ip
			int iZipPort,					// ZIP 파일용 server port
			String strFilePath,				// 암호화 시킬 원본파일 절대경로명
			String strFolderPath,			// 암호화된 파일이 저장될 절대경로명
			String strDocumentTitle,		// 문서제목
			String strFileDesc,				// 문서설명
			String strUserId,				// 사용자ID
			String strDeptId,				// 대표부서ID
			String strCompanyId,			// 회사ID
			String strGroupId,				// 대표부서ID
			String strPositionId,			// 대표직위ID
			String strGrade,				// 직책
			String strOwnerId,				// 소유자ID
			int iDocLevel,					// 문서보안등급
			int iOpenCount,					// 열기차수
			int iPrintCount,				// 출력차수
			int iStartDate,					// 개방시작일
			int iEndDate,					// 개방종료일
			int iValidPeriod,				// 열기 유효시간
			int iFlag1,						// ***reserved
			int iFlag2,						// ***reserved
			int iFlag3,						// ***reserved
			int iFlag4,						// ***reserved
			int iFlag5,						// ***reserved
			int iFlag6,						// ***reserved
			String strCompanyName,	// 회사명
			int iFileKind,					// 문서종류
			String strOrgName,	// 대표부서명
			String strDeptName,			// 부서명
			String strGroupName,			// 그룹명
			String strPositionName,			// 직위명
			String strUserName,				// 사용자Name
			String strAltIp1,				// IP1
			String strAltIp2,				// IP2
			int iSecureLevel,				// 보안등급 (0~8)
			int iLockFlag,					// 암호화 여부
			int iSeqNo,						// int형 일련번호
			String strSignature)			// 화일의 전자서명값
	{
		// 입력된 값 Check
		if(iCheckParameter(iType,0,1)<0) {
			// Every check returns the same code, so the caller cannot tell which argument failed.
			return E_ARGUMENT_ERROR;
		}
		if(iCheckParameter(iDocLevel,0,1)<0) {
			return E_ARGUMENT_ERROR;
		}                                     
		if(iCheckParameter(iOpenCount,0,1)<0) {
			return E_ARGUMENT_ERROR;
		}			                          
		if(iCheckParameter(iPrintCount,0,1)<0) {
			return E_ARGUMENT_ERROR;
		}			                          
		// dates and period go into 4-char fields
		if(iCheckParameter(iStartDate,0,9999)<0) {
			return E_ARGUMENT_ERROR;
		}
		if(iCheckParameter(iEndDate,0,9999)<0) {
			return E_ARGUMENT_ERROR;
		}
		if(iCheckParameter(iValidPeriod,0,9999)<0) {
			return E_ARGUMENT_ERROR;
		}
		if(iCheckParameter(iFlag1,0,1)<0) {
			return E_ARGUMENT_ERROR;
		}			                          
		if(iCheckParameter(iFlag2,0,1)<0) {
			return E_ARGUMENT_ERROR;
		}			                          
		if(iCheckParameter(iFlag3,0,1)<0) {
			return E_ARGUMENT_ERROR;
		}			                          
		if(iCheckParameter(iFlag4,0,1)<0) {
			return E_ARGUMENT_ERROR;
		}			                          
		if(iCheckParameter(iFlag5,0,1)<0) {
			return E_ARGUMENT_ERROR;
		}			                          
		if(iCheckParameter(iFlag6,0,1)<0) {
			return E_ARGUMENT_ERROR;
		}			                          
		if(iCheckParameter(iFileKind,0,2)<0) {
			return E_ARGUMENT_ERROR;
		}			                          
		if(iCheckParameter(iSecureLevel,0,8)<0) {
			return E_ARGUMENT_ERROR;
		}			                          
		if(iCheckParameter(iLockFlag,0,1)<0) {
			return E_ARGUMENT_ERROR;
		}			                          
		// A length lower bound of 0 accepts empty strings; the -1 bounds further down can never
		// fail on the low side.
		if(iCheckParameter(strCompanyCode.length(),0,4) <0) {
			return E_ARGUMENT_ERROR;
		}
		if(iCheckParameter(strDefaultIp.length(),0,MAX_IP) <0) {
			return E_ARGUMENT_ERROR;
		}
		if(iCheckParameter(strZipIp.length(),0,MAX_IP) <0) {
			return E_ARGUMENT_ERROR;
		}
		if(iCheckParameter(strFilePath.length(),0,MAX_PATH) <0) {
			return E_ARGUMENT_ERROR;
		}
		if(iCheckParameter(strFolderPath.length(),0,MAX_PATH) <0) {
			return E_ARGUMENT_ERROR;
		}
		// A null string throws NullPointerException here rather than returning E_ARGUMENT_ERROR.
		if(iCheckParameter(strDocumentTitle.length(),-1,MAX_DOCUMENT_TITLE) <0) {
			return E_ARGUMENT_ERROR;
		}		                          
		if(iCheckParameter(strFileDesc.length(),-1,MAX_FILE_NAME)<0) {
			return E_ARGUMENT_ERROR;
		}
		if(iCheckParameter(strCompanyId.length(),-1,MAX_COMPANY_ID) <0) {
			return E_ARGUMENT_ERROR;
		}
		if(iCheckParameter(strGroupId.length(),-1,MAX_GROUP_ID) <0) {
			return E_ARGUMENT_ERROR;
		}
		if(iCheckParameter(strPositionId.length(),-1,MAX_POSITION_ID) <0) {
			return E_ARGUMENT_ERROR;
		}
		if(iCheckParameter(strGrade.length(),-1,MAX_GRADE)<0) {
			return E_ARGUMENT_ERROR;
		}
		if(iCheckParameter(strOwnerId.length(),-1,MAX_FILE_ID) <0) {
			return E_ARGUMENT_ERROR;
		}
		if(iCheckParameter(strCompanyName.length(),-1,MAX_COMPANY_NAME) <0) {
			return E_ARGUMENT_ERROR;
		}
		if(iCheckParameter(strOrgName.length(),-1,MAX_DOCUMENT_TITLE) <0) {
			return E_ARGUMENT_ERROR;
		}
		if(iCheckParameter(strDeptName.length(),-1,MAX_COMPANY_NAME) <0) {
			return E_ARGUMENT_ERROR;
		}
		if(iCheckParameter(strGroupName.length(),-1,MAX_GROUP_NAME) <0) {
			return E_ARGUMENT_ERROR;
		}
		if(iCheckParameter(strPositionName.length(),-1,MAX_POSITION_NAME) <0) {
			return E_ARGUMENT_ERROR;
		}
		if(iCheckParameter(strUserName.length(),-1,MAX_USER_NAME) <0) {
			return E_ARGUMENT_ERROR;
		}
		if(iCheckParameter(strAltIp1.length(),-1,MAX_IP)<0) {
			return E_ARGUMENT_ERROR;
		}			                          
		if(iCheckParameter(strAltIp2.length(),-1,MAX_IP)<0) {
			return E_ARGUMENT_ERROR;
		}			                          
		if(iCheckParameter(strSignature.length(),-1,MA_MAX_KEY_SIZE)<0) {
			return E_ARGUMENT_ERROR;
		}			                          

		// 원본 파일명을 추출 -> 확장자 추출 -> Server 및 Port 설정
		String strUpperExt = new String();

		// Only an empty path gives the marker; a path ending in a slash yields an empty file name
		// and passes.
		strOrgFileName = new String(getstrOrgFileName(strFilePath));
		if ( strOrgFileName.equals("###error###wrong###name###") ) return E_ARGUMENT_ERROR;

		strFileExtention = new String(getStrFileExtention(strOrgFileName));
		// 확장자가 없으면 기본 Server를 사용함
		if ( !strFileExtention.equals("###error###wrong###name###") )
			strUpperExt			= new String ( toUpperCase( strFileExtention ) );
		// Only a ".zip" extension, in any case, selects the ZIP server; a name with no dot uses
		// the default server.
		if (strUpperExt.equals("ZIP")) { this.iPort = iZipPort; strIp = new String (strZipIp); }
		else { this.iPort = iDefaultPort; strIp = new String (strDefaultIp); }

		// Server의 암호화 서버로 보내줄 Packet Data를 생성
		char[] emp = { ' ' };
		StringBuffer	sbPacketData = new StringBuffer(DATA_MAX_SIZE);

		// Each helper below adds its field width to this counter, so it has to be reset before the
		// first field is appended.
		iPacketDataSize = 0;

		// Field order and widths form the wire layout the server parses; adding, removing or
		// reordering a field shifts every field after it.
		sbPacketData.append(strIntToStr(iType,1));
		sbPacketData.append(strByteRightTrim(strCompanyCode, 4));
		sbPacketData.append(strByteRightTrim(strFilePath, MAX_PATH));
		sbPacketData.append(strByteRightTrim(strFolderPath, MAX_PATH));
		sbPacketData.append(strByteRightTrim(strDocumentTitle, MAX_DOCUMENT_TITLE));
		// The description is validated against MAX_FILE_NAME but padded to MAX_DOCUMENT_TITLE;
		// both are 256, so they agree only while those stay equal.
		sbPacketData.append(strByteRightTrim(strFileDesc, MAX_DOCUMENT_TITLE));
		sbPacketData.append(strByteRightTrim(strUserId, MAX_ID));
		sbPacketData.append(strByteRightTrim(strDeptId, MAX_ID));
		sbPacketData.append(strByteRightTrim(strCompanyId, MAX_COMPANY_ID));
		sbPacketData.append(strByteRightTrim(strGroupId, MAX_GROUP_ID));
		sbPacketData.append(strByteRightTrim(strPositionId, MAX_POSITION_ID));
		sbPacketData.append(strByteRightTrim(strGrade, MAX_GRADE));
		sbPacketData.append(strByteRightTrim(strOwnerId, MAX_FILE_ID));
		sbPacketData.append(strIntToStr(iDocLevel,1));
		sbPacketData.append(strIntToStr(iOpenCount,1));
		sbPacketData.append(strIntToStr(iPrintCount,1));
		sbPacketData.append(strIntToStr(iStartDate,4));
		sbPacketData.append(strIntToStr(iEndDate,4));
		sbPacketData.append(strIntToStr(iValidPeriod,4));
		sbPacketData.append(strIntToStr(iFlag1,MAX_FLAG));
		sbPacketData.append(strIntToStr(iFlag2,MAX_FLAG));
		sbPacketData.append(strIntToStr(iFlag3,MAX_FLAG));
		sbPacketData.append(strIntToStr(iFlag4,MAX_FLAG));
		sbPacketData.append(strIntToStr(iFlag5,MAX_FLAG));
		sbPacketData.append(strIntToStr(iFlag6,MAX_FLAG));
		sbPacketData.append(strByteRightTrim(strCompanyName, MAX_COMPANY_NAME));	
		sbPacketData.append(strIntToStr(iFileKind,MAX_FLAG));
		sbPacketData.append(strByteRightTrim(strOrgName, MAX_DOCUMENT_TITLE));	
		sbPacketData.append(strByteRightTrim(strDeptName, MAX_COMPANY_NAME));
		sbPacketData.append(strByteRightTrim(strGroupName, MAX_GROUP_NAME));
		sbPacketData.append(strByteRightTrim(strPositionName, MAX_POSITION_NAME));	
		// The user name is padded with MAX_FILE_TYPE; it matches the check only because
		// MAX_USER_NAME is defined as MAX_FILE_TYPE.
		sbPacketData.append(strByteRightTrim(strUserName, MAX_FILE_TYPE));		
		sbPacketData.append(strByteRightTrim(strAltIp1, MAX_IP));
		sbPacketData.append(strByteRightTrim(strAltIp2, MAX_IP));
		sbPacketData.append(strIntToStr(iSecureLevel,MAX_FLAG));
		sbPacketData.append(strIntToStr(iLockFlag,MAX_FLAG));
		// A sequence number longer than 10 digits, or a negative value, overflows this width and
		// vToChar throws ArrayIndexOutOfBoundsException.
		sbPacketData.append(strIntToStr(iSeqNo,MAX_BLOCK_SIZE));
		sbPacketData.append(strByteRightTrim(strSignature, MA_MAX_KEY_SIZE));
		// 누적 크기보다 짧으면 공백으로 채움
		if ( iPacketDataSize > sbPacketData.length() ) {
			// The counter counts chars, the same unit as the buffer, so padding happens only when
			// a field came back shorter than its declared width.
			int pad = iPacketDataSize - sbPacketData.length() ;
			for ( int i = 0 ; i < pad ; i++) 
				sbPacketData.append(emp);
		}		

		strPacketData = sbPacketData.toString();

		// Test Code
		FileWriter fw = null;
		try {
			// Creates or truncates a file named "out" in the working directory on every call.
			fw = new FileWriter("out");
			fw.close();
		}
		catch (IOException e) {
		e.printStackTrace();
		}

		// Server와 Connection
		boolean rt = server_connection(strIp , iPort);

		// A failed connect has already been cleaned up by server_connection, so there is no need
		// to disconnect here.
		if ( rt == false) return E_CONNECT_SOCKET;

		// Packet Data 전송
		rt = czSocket.sendPacket(DnDds_EncryptReq_Sig, strPacketData);
		if ( rt == false) {
			rt = server_disconnection();
			return E_WRITE_SOCKET;
		}

		// Server가 보내 준 응답 Packet Data 수신
		int [] iResponse = new int[1];

		// The first 517 bytes of the reply: the result code and the encrypted file name, in the
		// packet's charset.
		strReceivedPacketData = new String(czSocket.receivePacket(iResponse), 0, 517, PacketDefine.CURR_CHARSET);

		// The reply is read before the signature is checked, so a wrong signature still costs one
		// full read.
		if ( iResponse[0] != DnDds_EncryptRep_Sig ) {
			rt = server_disconnection();
			return E_PACKET;
		}

		// Server와 Disconnection
		rt = server_disconnection();
		// A successful exchange whose close then fails is reported as E_SOCKET, and the reply is
		// dropped.
		if ( rt == false ) return E_SOCKET;

		return strReceivedPacketData;
	}


	// 문자열을 지정된 길이로 맞춤
	String strRightTrim( String str, int Length )
	{
		StringBuffer tmp = new StringBuffer();
		
		String convStr = new String();
		String out_Str;

		int convStr_len;

		// 문자열을 Unicode를 이용하여 미리 문자를 구별하게 한다.
		try {
			// Decodes the platform-default bytes as UTF-8, so the result matches the input only
			// when the default charset is UTF-8.
			convStr = new String ( str.getBytes(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// 문자열 총길이를 지정된 길이로 설정한다.
		tmp.setLength(Length);
		// Input longer than Length makes the buffer grow, so the result is not cut to Length.
		tmp.replace(0, convStr.length(), convStr);

		convStr_len	= convStr.length();
		out_Str		= tmp.toString();

		try {
			System.out.println ( "strRightTrim =>  === " + convStr_len + " === " + 
								 new String(out_Str.getBytes(), "SHIFT_JIS") + " === " + out_Str + "\n" );
		} catch ( UnsupportedEncodingException e ) {
			e.printStackTrace();
		}

		// Adds the requested width, not the real length, so the padding step counts this field as
		// full width.
		iPacketDataSize += Length;

		return out_Str;
	}

	// 문자열을 CURR_CHARSET 기준 Byte 길이로 맞춤
	String strByteRightTrim( String str, int Length )
	{
		String out_Str = new String();

		// Bytes left unfilled stay zero, so a short field is padded with NULs that decode back as
		// NUL chars, not spaces.
		java.nio.ByteBuffer bbuff = java.nio.ByteBuffer.allocate(Length);

		// 문자열을 Byte로 전환함 - 모자라는 값은 0으로 채움
		bbuff.clear();
		try {
			// Input longer than Length bytes in CURR_CHARSET is cut to its first Length bytes.
			byte[] pbtStr = str.getBytes(CURR_CHARSET);
			bbuff.put(pbtStr, 0, Math.min(pbtStr.length, Length));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		bbuff.flip();

		// 다시 EUC 코드 문자열로 전환
		try {
			// Decodes the whole backing array, including padding, so flip() has no effect on the
			// result; for example, "AB" with Length 4 gives "AB" plus two NULs.
			out_Str		= new String (bbuff.array(), CURR_CHARSET);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Adds decoded chars, not bytes, so a field holding multibyte text adds less than Length
		// to the counter.
		iPacketDataSize += out_Str.length();

		return out_Str;
	}

	// 입력된 Value를 Width만큼 자리수를 지정하여 byte 형태의 문자로 바꾸어 저장함.
	String strIntToStr( int Value, int width )
	{
		String	out_Str       = new String();
		char	pBuf[]        = new char[width];

		// pBuf에 Width만큼 char형 값을 설정함.
		vToChar(Value, pBuf, width);

		// 버퍼를 하나 만들어서 char형 정보를 string형 값으로 전환함.
		StringBuffer	sbValue = new StringBuffer(width);

		sbValue.append(pBuf, 0, width);

		out_Str = new String(sbValue.toString());

		iPacketDataSize += width;

		return out_Str;
	}

	// 입력된 값을 재정렬함
	void vToChar(int value, char pBuf[], int width)
	{
		// Writes decimal digits left-aligned and fills the rest with NUL chars; for example, 7 at
		// width 4 gives '7' and three NULs.
		Integer		iData = new Integer(value);
		String		sData = new String(iData.toString());
		int			vStrl = sData.length();

		// int형에서 char형으로 변환함
		for ( int i = 0; i<vStrl; i++) {
			pBuf[i] = sData.charAt(i);
		}
		// Width 만큼 0으로 채워줌
		for ( int k = vStrl; k<width; k++) {
			pBuf[k] = (char)0;
		}
	}

	// Format에 따라 값을 확인함
	int iCheckParameter(int iParamValue, int iMinValue, int iMaxValue)
	{
		// Both bounds are inclusive.
		if(iParamValue >= iMinValue && iParamValue <= iMaxValue)
			return 0;
		else
			return -1;
	}
	
	// 파일명 자르기 : 폴더 및 파일명경로 --> 원본파일명
	String getstrOrgFileName (String t_strPath)
	{
		int k = -1;
		String strBuf = new String();
	
		// Backslashes are treated as separators, so Windows and Unix paths split the same way.
		strBuf = t_strPath.replace('\\','/');
		k=strBuf.lastIndexOf('/');
		if ( k< 0 ) {
			if (strBuf.length() < 1)
				return new String("###error###wrong###name###");
			// With no separator the whole string is the file name.
			k = -1;
		}
		strBuf = strBuf.substring(k+1, strBuf.length());
		return new String(strBuf);
	}

	// 확장자 추출
	String getStrFileExtention( String t_strOrgFileName )
	{
		int k = -1;
		String strBuf = new String();

		// The last dot is used, so "a.tar.gz" gives "gz"; a trailing dot gives an empty extension
		// rather than the marker.
		k=t_strOrgFileName.lastIndexOf('.');
		if ( k<0 ) {
			return new String("###error###wrong###name###");
		}
		strBuf = t_strOrgFileName.substring(k+1, t_strOrgFileName.length());
		return new String(strBuf);
	}
	// 확장자를 제외한 파일명 추출
	String getStrNoExtFileName( String t_strOrgFileName )
	{
		int k = -1;
		String strBuf = new String();

		k=t_strOrgFileName.lastIndexOf('.');
		if ( k<0 )
			return t_strOrgFileName;
		strBuf = t_strOrgFileName.substring( 0, k);
		return new String(strBuf);
	}

	String toUpperCase( String strUpper )
	{
		return strUpper.toUpperCase();
	}

	String strConcatCharRow(String strLeft,char pData[],int length )
	{
		StringBuffer tmp = new StringBuffer();

		tmp.append(pData, 0, length);
		return (strLeft+tmp.toString());
	}

	String strConcatChar(String strLeft,int nValue,int length )
	{
		char pData[] = new char[length];

		vToChar(nValue, pData, length);
		return strConcatCharRow(strLeft, pData, length);
	}

	String strConcatChar( String strLeft,String str,int length )
	{
		StringBuffer tmp = new StringBuffer();
		int i;

		// Chars past str's length stay NUL; a str longer than length throws
		// StringIndexOutOfBoundsException.
		tmp.setLength(length);
		for (i=0;i < str.length(); i++){
			tmp.setCharAt(i,str.charAt(i) );
		}
		return (strLeft+tmp.toString());
	}

	// Server에 연결함. 실패 시 연결을 정리하고 false를 반환
	boolean server_connection(String ip , int port)
	{
		try {
			czSocket.connection( ip , port);
		}
		catch (IOException e) {
			System.out.println("Exception: " + e.getMessage());
			server_disconnection();
			return false;
		}
		return true;
	}		

	// Server와의 연결을 종료함
	boolean server_disconnection()
	{
		// Passes the result of disconnection straight through.
		if ( czSocket.disconnection() == true )
			return true;
		else
			return false;
	}
}
