package com.talsara.macrypt;

/** 
 * ICode Interface
 */
public interface ICode {

	/** 성공 */
	public final String RTN_SUCCESS = new String("00000");
	/** 실패 */
	public final String RTN_FAILED = new String("51100");
	/** 접속 오류 */
	public final String RTN_E_CONNECTION = new String("51101");
	/** Socket 오류 */
	public final String RTN_E_SOCKET = new String("51114");
	/** 데이터 전송 */
	public final String RTN_E_DATA_SEND = new String("51115");
	/** 데이터 수신 */
	public final String RTN_E_DATA_RECEIVE = new String("51116");
	/** 패킷 오류 */
	public final String RTN_E_PACKET = new String("51117");
	/** 패킷 데이터 없음*/
	public final String RTN_E_NO_DATA = new String("51210");
	/** JNI 모듈 Load 오류 */
	public final String RTN_E_JNI_LOAD = new String("51821");
	/** JNI 모듈 호출 오류 */
	public final String RTN_E_JNI_COM = new String("51822");
	/** JNI 모듈 파일 오류 */
	public final String RTN_E_FILE = new String("51823");
	/** 함수 인수 오류	*/
	public final String RTN_E_ARGUMENT = new String("51901");
	/** 파일 확장자 오류	*/
	public final String RTN_E_FILE_EXT = new String("51904");
	/** 입력 스트림 null	*/
	public final String RTN_E_INPUTSTREAM = new String("51905");
	/** 잘못된 스트림 길이 */
	public final String RTN_E_STREAM_LEN = new String("51906");
	
	
	/******** Encrypt ********/
	
	/** 암호화 로직 오류*/
	public final String RTN_EC_FAIL = new String("52100");
	/** 암호화 호스트명 오류*/
	public final String RTN_EC_HOST = new String("52114");
	/** 암호화 사이즈*/
	public final String RTN_EC_SIZE = new String("52118");
	/** 암호화 헤더*/
	public final String RTN_EC_HEADER = new String("52119");
	/** 암호화 종료 시그널*/
	public final String RTN_EC_SIGNAL = new String("52120");
	/** 암호화 DB 오픈*/
	public final String RTN_EC_DB_OPNE = new String("52201");
	/** 암호화 DB 조회*/
	public final String RTN_EC_DB_SELECT = new String("52202");
	/** 암호화 DB 결과*/
	public final String RTN_EC_DB_RESULT = new String("52203");
	/** 암호화 DB 추가*/
	public final String RTN_EC_DB_INSERT = new String("52204");
	/** 암호화 DB 닫기*/
	public final String RTN_EC_DB_CLOSE = new String("52205");
	/** 암호화 그룹 정책*/
	public final String RTN_EC_GROUP_POLICY = new String("52206");
	/** 암호화 레벨 설정*/
	public final String RTN_EC_DOCLEVEL_SET = new String("52301");
	/** 암호화 키 생성 오류*/
	public final String RTN_EC_DOCKEY_GENERATE = new String("52302");
	/** 암호문서 생성 오류*/
	public final String RTN_EC_DOC_ENCRYPTION = new String("52303");
	/** 복호문서 생성 오류*/
	public final String RTN_EC_DOC_DECRYPTION = new String("52304");
	/** base 64 encode 오류*/
	public final String RTN_EC_BASE64_ENCODE = new String("52305");
	/** url encode 오류*/
	public final String RTN_EC_URL_ENCODE = new String("52306");
	/** 문서 헤더 정보 오류*/
	public final String RTN_EC_FILE_HEADER = new String("52307");
	/** company ID정보 오류*/
	public final String RTN_EC_COMPANY_ID = new String("52308");		
	/** 파일 오픈 오류*/
	public final String RTN_EC_FILE_OPEN = new String("52401");
	/** 파일 생성 오류*/
	public final String RTN_EC_FILE_SAVE = new String("52402");
	/** 파일 읽기 오류*/
	public final String RTN_EC_FILE_READ = new String("52403");
	/** 파일 쓰기 오류*/
	public final String RTN_EC_FILE_WRITE = new String("52404");
	/** 파일 크기 오류*/
	public final String RTN_EC_FILE_SIZE = new String("52405");
	/** 파일 위치 이동 오류*/
	public final String RTN_EC_FILE_SEEK = new String("52406");
	/** 일반 파일 처리*/
	public final String RTN_EC_FILE_NORMAL = new String("52407");
	/** 파일 명 오류*/
	public final String RTN_EC_FILE_NAME = new String("52411");
	/** 기본 정책 정보 오류*/
	public final String RTN_EC_BASE_POLICY = new String("52700");	
	/** 기본 헤더 정보 오류*/
	public final String RTN_EC_BASE_HEADER = new String("52701");
	/** 속성 파일 정보 오류*/
	public final String RTN_EC_PROPERTY = new String("52812");	
	/** 키 생성 정보 오류*/
	public final String RTN_EC_ENC_KEY = new String("52814");		
	/** 메모리 관리 오류*/
	public final String RTN_EC_MEM_ALLOC = new String("52902");	
	/** 문자열 비교 오류*/
	public final String RTN_EC_STRING_COMPARE = new String("52903");
	/** 기본 접근 권한 오류*/
	public final String RTN_EC_DEFAULT_ACL = new String("52904");
	/** 소속 불일치*/
	public final String RTN_EC_COMPANY_DISMATCH = new String("52905");
	/** 정책 불일치*/
	public final String RTN_EC_STRING_DISMATCH = new String("52906");	
	/** base64 인코딩 오류*/
	public final String RTN_EC_BASE64_ENC = new String("52907");	
	/** base64 디코딩 오류*/
	public final String RTN_EC_BASE64_DEC = new String("52908");		
}
