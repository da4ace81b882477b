package com.talsara.unix.DS31_stream;

/**
 * Result codes, property tags and the property file names shared by the 3.1 stream classes.
 */
public interface MaConf
{
	// 실행 결과 코드
	public static final String ISUCCESS							= new String("00000");
	/**
	 * Codes are 5-character strings compared with equals; new String gives distinct objects, so ==
	 * against a received code is never true.
	 */
	public static final String IFAILED							= new String("10000");
	public static final String IORGFILE							= new String("52407");	//원본 전송

	// 실행 도중 발생할 수 있는 오류코드
	public static final String E_ARGUMENT_ERROR					= new String("90001");	//Parameter 에러
	public static final String E_CONNECT_SOCKET					= new String("10001");	//Connect 실패
	public static final String E_SOCKET							= new String("10014");	//Socket 에러
	public static final String E_WRITE_SOCKET					= new String("10015");	//Socket Write 실패
	public static final String E_READ_SOCKET					= new String("10016");	//Socket Read 실패
	public static final String E_PACKET							= new String("10017");	//Packet 에러
	public static final String E_NO_DATA_FOUND					= new String("21000");	//DB 조회 실패
	public static final String E_INPUTSTREAM_ERROR				= new String("51905");	//InputStream 에러
	public static final String E_INPUTSTREAM_LENGTH_ERROR		= new String("51906");	//InputStream 길이 에러
	public static final String E_DISMATCH_COMPANY_ERROR			= new String("52905");	//소속 불일치
	public static final String E_AUTHORITY_INSUFFICIENT_ERROR	= new String("52904");	//권한 부족

	// Property 태그
	public static final String MA_PROP_TAG_DDS_IP				= new String("1");
	/**
	 * Keys of the property table, which iGetProperty numbers from "1"; there is no constant for
	 * tag 6.
	 */
	public static final String MA_PROP_TAG_DDS_PORT				= new String("2");
	public static final String MA_PROP_TAG_DDSZIP_IP			= new String("3");
	public static final String MA_PROP_TAG_DDSZIP_PORT			= new String("4");
	public static final String MA_PROP_TAG_COMPANY_ID			= new String("5");
	public static final String MA_PROP_TAG_SERVER_ADDR			= new String("7");
	public static final String MA_PROP_TAG_CREATED_BY			= new String("8");

	// Property 파일
	public static final String PROP_FILE_NAME					= new String("PSSDrmInfo.dat");
	/**
	 * The file gives the tag count under MAXTAG and each value under TAG#1 to TAG#n.
	 */
	public static final String PROP_MAX_PARAM					= new String("MAXTAG");
	public static final String PROP_PARAM_KEY					= new String("TAG#");
	/**
	 * Evaluates to /etc/PSSDrmInfo.dat.
	 */
	public static final String DEFAULTS							= "/etc/" + PROP_FILE_NAME;
}
