package com.talsara.macrypt;

import java.io.InputStream;
import java.io.OutputStream;

/** 
* @file  DSCryptParams.java 
* @brief 암복호화를 위한 DATA Param
*/ 
public class DSCryptParams {
	/** 동작 type (IDSCrypt의 OPR_* 값) */
	public static final int REQ_ENC_STREAM = IDSCrypt.OPR_ENC_STREAM;
	public static final int REQ_ENC_FILEPATH = IDSCrypt.OPR_ENC_FILEPATH;
	public static final int REQ_DEC_STREAM = IDSCrypt.OPR_DEC_STREAM;
	public static final int REQ_DEC_FILEPATH = IDSCrypt.OPR_DEC_FILEPATH;
	public static final int REQ_ENC_CHKSTREAM = IDSCrypt.OPR_ENC_CHKSTREAM;
	public static final int REQ_ENC_CHKFILEPATH = IDSCrypt.OPR_ENC_CHKFILEPATH;
	
	/** DRM 서버 IP */
	public String sDrmServerIp;
	/** DRM 서버 포트 */
	public int iDrmServerPort;
	/** 암호화 경로 */
	public String sSourceFilePath;	
	/** 복호화 경로 */
	public String sDestFilePath;		
	
	/** 암호화 되는 stream */
	public InputStream	fInputStream;
	/** 암호화 된 stream */
	public OutputStream	fOutputStream; 
	/** 암호화 값 결과 값
		-1 stream read/write error\n
		1 복호화 대상이 아닌 파일\n
		3	KFS_SIGNATURE 제품 답지 않은 헤더 값\n
		4	Wrong Parameter.\n
		6	문서 박스 엔진 헤더 구조가 아님\n 
	*/	
	public int iAclFlag;
	/**  file size 문자열 */
	public String     sFileSize;
	/** DRM II 관련 파라미터 */ // ** 동작관련 설정 
	public int iDrmFlag;
	/** ctx 	block Size*/
	public long lBlockSize;
	/** property 파일명 */
	public String sPropFile;
	/** DB connection String */
	public String sConnectionString;
	/** DB query SQL문 */
	public String sSQLStatement;	
		
	/**  회사별 키 사용*/
	public String sCompanyKey;
	/** 그룹별 키 사용*/
	public String sGroupKey;	
	/** CCF 사용 여부*/
	public int iNonuseCCF; // CCF 사용 비사용 
	/** 0 : COMPANY KEY 사용 1 :  GROUP KEY 사용*/
	public int iModeUseKey;
	
	/** 사용자 아이디*/
	public String sUserId;
	/** 사업장*/
	public String sEnterpriseId;
	/** 사업장 이름*/
	public String sEnterpriseName;	
	/** 회사 아이디*/
	public String sCompanyId;
	/** 회사 이름*/
	public String sCompanyName;	
		
	/** 문서*/
	public String sDocId;	
	/** 문서 이름*/
	public String sDocTitle;	
	/** 문서 등급*/
	public String sDocGrade;	
	/** 문서 등급 이름*/
	public String sDocGradeName;	
	/** 문서 반출 임의 여부*/
	public String sDocExchangePolicy;	// 문서반출 임의정책		
	/** 문서 반출정책 0 : 자유 1: 임의 2: 금지*/
	public String sDocOfflinePolicy;	// 문서 반출정책 0 : 자유 1: 임의 2: 금지	
	
	/** 문서 서버 오리진*/
	public String sServerOrigin;
	/** AES256 여부*/
	public String sEncryptedBy;	
	/** 파일명*/
	public String sFileName;			
	/** 문서 작성자*/
	public String sDocCreatorId;
	/** 문서 소유자 */
	public String sDocOwnerId;
	/** 문서 다운로드자*/
	public String sDocDownloaderId;
	/** 문서 암호화 알고리즘*/
	public String sDocCipherMethod;
	/** 문서 Key Size*/
	public int iDocCipherKeySize;	//  키사이즈
	/** 문서 매퀸키*/
	public String sMachineKey;
	/** 문서 오픈 횟수*/	
	public int iDocOpenCount;
	/** 문서 출력 횟수*/	
	public int iDocPrintCount;
	/**  문서 저장 가능여부*/	
	public int iCanSave;
	/** 문서수정 가능 여부*/	
	public int iCanEdit; 
	/** 클립보드 사용 가능여부 */
	public int iClipboardOption;
	/** 출력 물소스 사용 가능여부 */
	public int iVisiblePrint;
	/**  문서 이미지 형태 출력*/
	public int iImageSafer;
	/**  문서 유효기간*/	
	public String sDocValidPeriod;
	
	/**  문서 열기로그*/
	public int iDocOpenLog;
	/**  문서 저장로그*/	
	public int iDocSaveLog;
	/**  문서 출력로그*/	
	public int iDocPrintLog;
	/**  문서 로그 서버*/	
	public String sDocLogServer;

	/**
	 * The only log-related field without a doc comment. Nothing in this library reads or writes it.
	 */
	public String sServerInfo_Log;
	/**  문서 온라인 권한처리 가능여부*/	
	public int iOnlineAclControl;
	/**  문서 온라인 횟수 처리 가능여부*/	
	public int iOnlineCountControl;
	/**  문서 만료 시 삭제 여부*/	
	public int iDocDelWhenExpired;
	/**  문서 재배포 여부*/
	public int iDocCanRedistribution;
	/**  문서 복호화 가능 여부 0: 복호화 가능 1: 복호화 불가능*/
	public int iCanDecrypt;
	
	// **** DS 2.5 start
	/**  strField5-문서고정 파일 사이즈*/
	public long lFileSize;
	/**  strField5-문서 형식 (병원 문서 , 회계문서, 법무문서, 법무양식, 인사문서)*/
	public String sDocType;
	/**  문서 확장명*/
	public String sDocExt;
	/**  문서 오리진*/
	public String sDocOrigin;
	
	/** 그룹 아이디*/
	public String sGroupId;
	/** 그룹명*/
	public String sGroupName;	
	/** 직책아이디*/
	public String sPositionId;
	/** 직책명 */
	public String sPositionName;		
	
	/** 사용자 명 */
	public String sUserName;
	/** 사용자 IP*/
	public String sUserIp;
	/** 사용자 부서 ID*/
	public String sDeptID;
 	/** 사용자 부서명*/
	public String sDeptName;
 	/** 사용자 직책 level */
	public String sPositionLevel;	
	/** 사용자 보안등급 */
	public String sSecurityLevel;	
	/** 사용자 보안등급 Name 명*/
	public String sSecurityLevelName;
	/** MultiUser 사용자 ID*/
	public String sMultiUserID;	
	/** MultiUser 사용자 Name*/
	public String sMultiUserName;		
	
 	/** 작성자 이름*/
	public String sCreatorName;
 	/** 문서 PgCode*/
	public String sPgCode;	
	/** Cipher Block size */
	public String sCipherBlockSize;
	
	/** Private / Public Key*/
	public String sPriPubKey;	
	/** 항상적용*/
	public String sUsableAlways;
	/** 유효기간 타입*/
	public String sValidPeriodType;
	
	/** Daon file version*/
	public String sFileVersion;
	/** 작성자-사용자 회사 아이디*/		
	public String sCreatorCompanyId;

	/** 작성자-사용자 부서 아이디*/
	public String sCreatorDeptId;
	
	/** 작성자-사용자 그룹 아이디 */
	public String sCreatorGroupId;
	
	/** 작성자-사용자 직책 아이디 */
	public String sCreatorPositionId;
	
	/** 헤더 수정 시간*/
	public String sHeaderUpdateTime;
	
	/** 문서 고정 Reserved 1*/
	public String sReserved01;

	/** 문서 고정 Reserved 2*/	
	public String sReserved02;

	/** 문서 고정 Reserved 3*/	
	public String sReserved03;

	/** 문서 고정 Reserved 4*/	
	public String sReserved04;	

	/** 문서 고정 Reserved 5*/	
	public String sReserved05;	

	/** 이관 요청자 이름*/	
	public String sOrgRequestName;	

	/** 이관대상자 부서*/	
	public String sOrgRequestDept;	

	/** 이관 사유*/	
	public String sOrgReason;	
	
	/** 만료일*/	
	public String sExpirationDate;
	
	/** 유효기간 문자열*/	
	public String sValidPeriodStr;
	/**
	 * Starts as null, so a caller can tell an unassigned name from an empty one.
	 */
	public String sAssignedOrgFileName=null;
	public String sAssignedEncFileName=null;
	public int iUnicodeType;
	/**
	 * Set by the caller. Nothing here gives it a default.
	 */
	public String sDocumentKey;
	public String sEncryptKey;
	// **** DS 2.5 end
	
	/** Block size*/	
	private int iBlockSize=0;
	/**
	 * Private and reachable only through getPstrDdsZipIp and setPstrDdsZipIp. It stays null, and
	 * the port stays 0, until the setters run.
	 */
	private String sDdsZipIp=null;
	private int iDdsZipPort=0;
	
	/**
	 * The getter is protected but the setter is public. Outside code can write the cipher block
	 * size but cannot read it back through this method.
	 */
	protected String getStrCipherBlockSize() {
		return this.sCipherBlockSize;
	}
	
	public void setStrCipherBlockSize(String strCipherBlockSize) {
		this.sCipherBlockSize = strCipherBlockSize;
	}
	
	/**
	 * Both accessors are protected. Outside the package and subclasses, only direct access to the
	 * public sFileSize field works.
	 */
	protected String getStrFileSize() {
		return this.sFileSize;
	}
	
	protected void setStrFileSize(String strFileSize) {
		this.sFileSize = strFileSize;
	}
	
	public int getiDrmFlag() {
		return iDrmFlag;
	}

	public void setiDrmFlag(int iDrmFlag) {
		this.iDrmFlag = iDrmFlag;
	} 

	/**
	 * An int field, separate from the public long lBlockSize. Setting one does not change the
	 * other. Its default is 0.
	 */
	public int getiBlockSize() {
		return iBlockSize;
	}

	public void setiBlockSize(int iBlockSize) {
		this.iBlockSize = iBlockSize;
	}

	
	public String getPstrDdsZipIp() {
		return sDdsZipIp;
	}

	public void setPstrDdsZipIp(String pstrDdsZipIp) {
		this.sDdsZipIp = pstrDdsZipIp;
	}

	public int getiDdsZipPort() {
		return iDdsZipPort;
	}

	public void setiDdsZipPort(int iDdsZipPort) {
		this.iDdsZipPort = iDdsZipPort;
	}
	
	/**
	 * The only setter for the streams. fInputStream has no accessor and is assigned directly.
	 */
	public void setfOutputStream(OutputStream fOutputStream){
		this.fOutputStream = fOutputStream;
	}
	
	/** the instance of DSCrypt2010r2 */
	public DSCrypt2010R2Params R2 = new DSCrypt2010R2Params();
	/**
	 * Parameter set for the 2010 R2 format. It is an inner, non-static class, so each R2 instance
	 * belongs to one DSCryptParams and is created with it. Its fields repeat many top-level ones
	 * under a p/pstr prefix. The facade's setData copies the set into the top-level fields, so
	 * callers fill the set, not the fields.
	 */
	public class DSCrypt2010R2Params {
		/** 암호화 되는 stream */
		public InputStream	pfInputStream;  
		/** 암호화 된 stream */
		public OutputStream 	pfOutputStream; 
		/** 암호화 값 결과 값
		- 1 복호화 대상이 아닌 파일\n
		- 2 문서암호화/복호화 시 문서 LEVEL이 선택되지 않은 경우\n
		- 3 문서암호화/복호화 시 문서오리진 서버와 다른 서버에서 작업 시도\n
		- 4 문서암호화/복호화 시 회사 ID가 문서오리진 서버와 다른 회사\n
		- 5 문서암호화/복호화 시 SubGrade ID가 서로 같지 않은 경우\n
		- 6 문서암호화/복호화 시 Default ACL, Default SubGradeID, 암호화 버전, 서버명이 파일과 다를 경우 \n
		- 7 문서 정책 정보가 다른 경우\n
		- 8 문서 문서명이 다른 경우\n
		*/
		public int piAclFlag; 
		/** 사업장 목록*/
		public String pstrEnterpriseId;
		/** Company ID 목록*/
		public String pstrCompanyId;
		/** Creator Company ID 목록*/
		public String pstrCreatorCompanyId;
		/** 문서 작성자 정보 */
		public String pstrDocCreatorId;
		/** 사용자 아이디*/
		public String pstrUserId;
		/** 지정된 암호화 파일명*/
		public String pstrAssignedEncFileName="";
		/** 문서 고정 사이즈 */
		public long		plFileSize; 
		/** property 파일명 */ 
		public String	pstrPropFile; 
		/** 
		 * Document Current Open Count
		 - 문서보안서버로부터 문서열기에 대한 권한을 얻었을 경우 현재 문서가 열린 횟수를 1 증가시킨 문서열기 횟수를 설정한다.
		 - DRM 문서인 경우 DRM 문서열기 횟수 정보를 설정한다.
		*/ 
		public int		piDocOpenCount;    
		/** Document Current Print Count
		 - 문서보안서버로부터 문서인쇄에 대한 권한을 얻었을 경우 현재 문서가 출력된 횟수를 1 증가시킨 문서출력 횟수를 설정한다.
			DRM 문서인 경우 문서출력 횟수 정보를 설정한다.
		*/ 
		public int		piDocPrintCount;  	
		/** 저장 가능 정책(1-가능, 0-불가능, 8-Mobile DRM 문서저장) */
		public int piCanSave;
		/** 수정 가능 정책(1-가능, 0-불가능)*/
		public int piCanEdit;		
		/** (0: 모두 허용, 1: 히스토리 보호, 2: 붙여넣기 제한) */
		public int		piClipboardOption;	
		/** 프린트 가시성*/
		public int		piVisiblePrint;
		/** 프린트 이미져 저장*/
		public int		piImageSafer;
		/**  문서 유효기간 타입*/	
		public String pstrValidPeriodType;
		/** 문서 유효기간 값*/	
		public String pstrDocValidPeriod;	
		/** 문서 열기 감사로그 */
		public int		piDocOpenLog;
		/** 문서 저장 감사로그 */
		public int		piDocSaveLog; 		
		/** 문서 출력 감사로그 */
		public int		piDocPrintLog;
		/** 관리자 모드 온라인 체크 여부 */
		public int		piOnlineAclControl;
		/** 관리자 모드 온라인 파일 열기 체크 여부 */
		public int		piOnlineCountControl;		
		
		/** Position level 정보*/
		public String pstrPositionLevel;
		/** Security level 정보*/
		public String pstrSecurityLevel;
		
		/** 문서 반출 정책*/
		public  String pstrDocExchangePolicy;	
		/** 문서 오프라인 반출 정책*/
		public  String pstrDocOfflinePolicy;		

		/** File 버젼 정보*/
		public  String pstrFileVersion;		

		/** Server origin*/
		public String pstrServerOrigin;	
		/**  Private / Public Key*/	
		public String pstrPriPubKey;	
		/** 문서ID*/
		public String pstrDocId;	
		/**  문서 매퀸키*/	
		public String pstrMachineKey;				

		/**  사용자 IP*/	
		public String pstrUserIp;
		/**  문서 타이틀*/	
		public String pstrDocTitle;

		/** MulituserID*/
		public String pstrMultiUserID;		
		
		/** 그룹ID*/
		public String pstrGroupId;		
		/** Position ID*/
		public String pstrPositionId;			
		/** 부서ID*/
		public String pstrDeptID;			
		/** Document 오너 ID 정보*/
		public		String		pstrDocOwnerId;
		
		/** 작성자 부서ID*/
		public String pstrCreatorDeptId;
		
		/** SecurityLevel Name*/
		public String pstrSecurityLevelName;
		
		/** 사용자 명 */
		public String pstrUserName;
		
		/** 사업장 명*/
		public String pstrEnterpriseName;		
		
		/** Company 명 목록*/
		public String pstrCompanyName;
		
		/** 그룹 명*/
		public String pstrGroupName;		
		/** Position 명*/
		public String pstrPositionName;			
		/** 부서명*/
		public String pstrDeptName;	
		/**waterMarkInfo Multiuser Name*/
		public String pstrMultiUserName;
		/**waterMarkInfo Creator Name*/
		public String pstrCreatorName;
		/** Pagecode */
		public String pstrPgCode;
		
		/** 항상적용 */
		public String pstrUsableAlways;
		
		/** CreatorGroupId*/
		public String pstrCreatorGroupId;
		/** CreatorPositionId*/
		public String pstrCreatorPositionId;
		
		/** 헤더 수정 시간*/
		public String pstrHeaderUpdateTime;
		
		/** 문서 고정 Reserved 1*/
		public String pstrReserved01=null;

		/** 문서 고정 Reserved 2*/	
		public String pstrReserved02=null;

		/** 문서 고정 Reserved 3*/	
		public String pstrReserved03=null;

		/** 문서 고정 Reserved 4*/	
		public String pstrReserved04=null;	

		/** 문서 고정 Reserved 5*/	
		public String pstrReserved05=null;			
		
		/** Document Grade ID*/
		public String pstrDocGrade;	
		/**  Document Grade 명*/
		public String pstrDocGradeName;
		/**  DRM II 관련 파라미터 */
		public String pstrDrmServerIp;
		/**
		 * Paired with pstrDrmServerIp. It stays 0 until a caller assigns it.
		 */
		public int		piDrmServerPort;		
		/** 로그 서버 Default Config File Name*/
		public String pstrDocLogServer;
		/** 0 : plain, 1 :  AES256 사용 중*/
		public int		piEncryptedBy;
		
		/** File Name*/
		public String pstrFileName;
		/** Assigned File Name*/
		public String pstrAssignedOrgFileName;
		/** File Size*/
		public String pstrFileSize;

		/** DRM II 관련 파라미터 */
		public long		plBlockSize;
		/** Source 파일 정보*/
		public String pstrSourceFilePath;	
		/** Dest 파일 정보*/
		public String pstrDestFilePath;				
	};
	
	public DSCrypt25Params DS25 = new DSCrypt25Params();
	/**
	 * Parameter set for DS 2.5. Its piAclFlag codes follow the top-level iAclFlag list, not the R2
	 * list. Block size here is an int, piBlockSize, unlike the long plBlockSize in R2.
	 * pstrEncryptedBy is a String, while R2 keeps the same value as the int piEncryptedBy.
	 */
	public class DSCrypt25Params {
		/** 암호화 되는 stream */
		public InputStream	pfInputStream;  
		/** 암호화 된 stream */
		public OutputStream 	pfOutputStream; 
		/** 암호화 값 결과 값
		-1 stream read/write error\n
		1 복호화 대상이 아닌 파일\n
		3	KFS_SIGNATURE 제품 답지 않은 헤더 값\n
		4	Wrong Parameter.\n
		6	문서 박스 엔진 헤더 구조가 아님\n 
		*/
		public int 		piAclFlag; 
		/** 사용자 아이디*/
		public String pstrUserId;   
		/** 회사 아이디*/
		public String pstrCompanyId;
		/** 회사 명*/
		public String pstrCompanyName;
		/** 문서 아이디*/
		public String pstrDocId;	
		/** 문서 제목*/
		public String pstrDocTitle;		
		/** 문서 등급*/
		public String pstrDocGrade;
		/** 문서 등급 명*/
		public String pstrDocGradeName;
		/** 문서 등급 정책 0 : 자유 1: 임의 2: 금지*/
		public String pstrDocExchangePolicy;
		/** 문서 서버 오리진*/
		public String pstrServerOrigin;	
		/** 문서 소유자*/
		public String pstrDocOwnerId;	
		/** 매퀸키*/
		public String pstrMachineKey;	
		/** 
		 * Document Current Open Count
		 - 문서보안서버로부터 문서열기에 대한 권한을 얻었을 경우 현재 문서가 열린 횟수를 1 증가시킨 문서열기 횟수를 설정한다.
		 - DRM 문서인 경우 DRM 문서열기 횟수 정보를 설정한다.
		*/ 			
		public int		piDocOpenCount;  
		/** 
		 * Document Current Print Count
		 - 문서보안서버로부터 문서인쇄에 대한 권한을 얻었을 경우 현재 문서가 출력된 횟수를 1 증가시킨 문서출력 횟수를 설정한다.
		 - DRM 문서인 경우 문서출력 횟수 정보를 설정한다.
		*/ 
		public int		piDocPrintCount;  			

		/** 저장 가능 정책(1-가능, 0-불가능, 8-Mobile DRM 문서저장) */		
		public int		piCanSave;  // DRM
		/** 수정 정책*/
		public int		piCanEdit;
		/** 클립보드 정책*/		
		public int		piClipboardOption;	
		/** 문서 프린트가시성*/				
		public int		piVisiblePrint;
		/** 문서 이미져 세이브 */				
		public int		piImageSafer;
		/** 문서 유효기간*/						
		public String pstrDocValidPeriod;			
		/** 문서 열기 로그 */  
		public int		piDocOpenLog;       
		/** 문서 저장 로그 */  
		public int		piDocSaveLog;   			
		/** 문서 출력 로그 */				
		public int		piDocPrintLog;
		/** 온라인 ACL 컨트롤*/				
		public int		piOnlineAclControl;
		/** 사이즈 */
		public long		plFileSize; 
		/** 그룹ID */
		public String pstrGroupId;		
		/** 그룹 명*/
		public String pstrGroupName;
		/** 직제 Id*/
		public String pstrPositionId;		
		/** 직제명*/
		public String pstrPositionName;
		/** 사용자 명 */
		public String pstrUserName;
		/** 사용자 IP*/
		public String pstrUserIp;
	
		/** DRM II 관련 파라미터 */
		public int		piDrmFlag;
		/** DRM II 관련 파라미터 */
		public int		piBlockSize;
		/** DRM II 관련 파라미터 */
		public String pstrPropFile;
		/** DRM II 관련 파라미터 */
		public String pstrDrmServerIp;
		/** DRM II 관련 파라미터 */
		public int		piDrmServerPort;
		/** Source 파일 정보*/
		public String pstrSourceFilePath;	
		/** Dest 파일 정보*/
		public String pstrDestFilePath;		
		/** Assigned File Source Name*/
		public String pstrAssignedOrgFileName;
		/** Assigned File Dest Name*/
		public String pstrAssignedEncFileName;
		/** 로그 서버 Default Config File Name*/
		public String pstrDocLogServer;
		/** 0 : plain, 1 :  AES256 사용 중*/
		public String pstrEncryptedBy;
		/** DDS Zip 서버 IP*/
		public String pstrDdsZipIp;
		/** DDS Zip 서버 포트*/
		public int piDdsZipPort;
	};
	
	public DSCrypt31Params DS31 = new DSCrypt31Params();	
	/**
	 * Parameter set for DS 3.1. Two names differ from the other sets: the print flag is
	 * piVisualPrint, not piVisiblePrint, and the origin field is spelled pstrSeverOrgin. Code that
	 * switches between sets must use these names as they stand.
	 */
	public class DSCrypt31Params {
		/** 암호화 되는 stream */
		public InputStream	pfInputStream;  
		/** 암호화 된 stream */
		public OutputStream 	pfOutputStream; 
		/** 암호화 값 결과 값
		-1 stream read/write error\n
		1 복호화 대상이 아닌 파일\n
		3	KFS_SIGNATURE 제품 답지 않은 헤더 값\n
		4	Wrong Parameter.\n
		6	문서 박스 엔진 헤더 구조가 아님\n 
		*/
		public int		piAclFlag; 
		/** 문서 등급*/
		public String pstrDocGrade;
		/** 사용자 아이디*/
		public String pstrUserId;
		/** DRM II 관련 파라미터 */
		public String pstrSourceFilePath;
		/** DRM II 관련 파라미터 */
		public String pstrAssignedOrgFileName;
		/** DRM II 관련 파라미터 */
		public String pstrAssignedEncFileName;
		/** DRM II 관련 파라미터 */
		public String pstrDestFilePath;
		/** DRM II 관련 파라미터 */
		public long	plFileSize;
		/** 문서 소유자 ID*/
		public String pstrDocOwnerId;   
		/** 회사 아이디*/
		public String pstrCompanyId;	
		/** 그룹 아이디*/
		public String pstrGroupId;		
		/** 직제 아이디*/
		public String pstrPositionId;
		/** 문서 등급명*/		
		public String pstrDocGradeName;
		/** 문서 아이디*/
		public String pstrDocId;	
		/** 저장 가능 정책(1-가능, 0-불가능, 8-Mobile DRM 문서저장) */		
		public int		piCanSave;  // DRM
		/** 수정 정책*/
		public int		piCanEdit;
		/** 클립보드 정책*/		
		public int		piClipboardOption;	
		/** 
		 * Document Current Open Count
		 - 문서보안서버로부터 문서열기에 대한 권한을 얻었을 경우 현재 문서가 열린 횟수를 1 증가시킨 문서열기 횟수를 설정한다.
		 - DRM 문서인 경우 DRM 문서열기 횟수 정보를 설정한다.
		*/ 	
		public int		piDocOpenCount; 
		/** 
		 * Document Current Print Count
		 - 문서보안서버로부터 문서인쇄에 대한 권한을 얻었을 경우 현재 문서가 출력된 횟수를 1 증가시킨 문서출력 횟수를 설정한다.
		 - DRM 문서인 경우 문서출력 횟수 정보를 설정한다.
		*/ 
		public int		piDocPrintCount;
		/** 문서유효기간*/		
		public String pstrDocValidPeriod;			
		/** 저장 정책 로그 */ 		
		public int		piDocSaveLog;    				
		/** 출력 정책 로그 */ 		
		public int		piDocPrintLog;
		/** 열기 정책 로그*/     						
		public int		piDocOpenLog; 		
		/** 프린트 가시성*/  								
		public int		piVisualPrint;
		/** 문서 이미져 세이브 */				
		public int		piImageSafer;
		/** 온라인 ACL 컨트롤*/			
		public int		piOnlineAclControl;
		/** 문서 제목*/			
		public String pstrDocTitle;		
		/** 회사 명*/
		public String pstrCompanyName;
		/** 그룹명*/		
		public String pstrGroupName;
		/** 직제명*/
		public String pstrPositionName;
		/** 사용자명*/
		public String pstrUserName;
		/** 사용자 IP*/
		public String    pstrUserIp;
		/** 서버 오리진*/					
		public String pstrSeverOrgin;
		/** 문서 교환정책*/					
		public String pstrDocExchangePolicy;		
		/** DRM 타입 */
		public int		piDrmFlag;
		/** property 파일명 */
		public String pstrPropFile;
		/** 이관 요청자 이름*/	
		public String pstrOrgRequestName;	
		/** 이관대상자 부서*/	
		public String pstrOrgRequestDept;	
		/** 이관 사유*/	
		public String pstrOrgReason;
		/** AES256 여부*/
		public String pstrEncryptedBy;	
		/** 로그 서버 Default Config File Name*/
		public String pstrDocLogServer;
		/** Cross Check For Doc */
		public String pstrPgCode;
		/** DRM II 관련 파라미터 */
		public String pstrDrmServerIp;
		/** DRM II 관련 파라미터 */
		public int		piDrmServerPort;		
	};
	
	public DSCrypt40Params DS40 = new DSCrypt40Params();	
	/**
	 * Parameter set for DS 4.0. Every policy value, the ACL flag and the counts are Strings here,
	 * not ints. Callers must convert to and from the numeric forms used by the other sets. Only
	 * the DRM server port stays an int.
	 */
	public class DSCrypt40Params {
		/** 암호화 되는 stream */
		public InputStream	pfInputStream;  
		/** 암호화 된 stream */
		public OutputStream 	pfOutputStream; 
		/** 암호화 값 결과 값
		- 1 복호화 대상이 아닌 파일\n
		- 2 문서암호화/복호화 시 문서 LEVEL이 선택되지 않은 경우\n
		- 3 문서암호화/복호화 시 문서오리진 서버와 다른 서버에서 작업 시도\n
		- 4 문서암호화/복호화 시 회사 ID가 문서오리진 서버와 다른 회사\n
		- 5 문서암호화/복호화 시 SubGrade ID가 서로 같지 않은 경우\n
		- 6 문서암호화/복호화 시 Default ACL, Default SubGradeID, 암호화 버전, 서버명이 파일과 다를 경우 \n
		- 7 문서 정책 정보가 다른 경우\n
		- 8 문서 문서명이 다른 경우\n
		*/
		public String pstrAclFlag; 
		/** 사용자 아이디*/
		public String pstrUserId;   
		/** 사업장 아이디*/
		public String pstrEnterpriseId;		
		/** 사업장 명*/
		public String pstrEnterpriseName;		
		/** 회사 아이디*/
		public String pstrCompanyId;
		/** 회사 명*/
		public String pstrCompanyName;
		/** 문서 아이디*/
		public String pstrDocId;	
		/** 문서 제목*/
		public String pstrDocTitle;		
		/** 문서 등급*/
		public String pstrDocGrade;
		/** 문서 등급 명*/
		public String pstrDocGradeName;
		/** 문서 등급 정책 0 : 자유 1: 임의 2: 금지*/
		public String pstrDocExchangePolicy;
		/** 문서 오프라인 반출 정책*/
		public String pstrDocOfflinePolicy;
		/** 문서 서버 오리진*/
		public String pstrServerOrgin;	   		
		/** AES256 여부*/
		public String pstrEncryptedBy;
		/** 문서 파일 명*/
		public String pstrFileName;
		/** 문서 작성자*/
		public String pstrDocCreatorId;	
		/** 문서 소유자*/
		public String pstrDocOwnerId;
		/** 문서 다운로더*/
		public String pstrDocDownloaderId;
		/** Cipher Method*/
		public String pstrDocCipherMethod;
		/** Cipher Size*/
		public String pstrDocCipherKeySize;
		/** 매퀸키*/
		public String pstrMachineKey;	
		/** 
		 * Document Current Open Count
		 - 문서보안서버로부터 문서열기에 대한 권한을 얻었을 경우 현재 문서가 열린 횟수를 1 증가시킨 문서열기 횟수를 설정한다.
		 - DRM 문서인 경우 DRM 문서열기 횟수 정보를 설정한다.
		*/ 			
		public String pstrDocOpenCount;  
		/** 
		 * Document Current Print Count
		 - 문서보안서버로부터 문서인쇄에 대한 권한을 얻었을 경우 현재 문서가 출력된 횟수를 1 증가시킨 문서출력 횟수를 설정한다.
		 - DRM 문서인 경우 문서출력 횟수 정보를 설정한다.
		*/ 
		public String pstrDocPrintCount;  			
		// ** 접근권한 
		
		/** 저장 가능 정책(1-가능, 0-불가능, 8-Mobile DRM 문서저장) */		
		public String pstrCanSave;  // DRM
		/** 수정 정책*/
		public String pstrCanEdit;
		/** 클립보드 정책*/		
		public String pstrClipboardOption;	
		/** 프린트가시성*/			
		public String pstrVisiblePrint;
		/** 프린트이미져세이브*/				
		public String pstrImageSafer;
		/** 문서 유효기간 */						
		public String pstrDocValidPeriod;			
		/** 문서 열기 로그 */  
		public String pstrDocOpenLog;       
		/** 문서 저장 로그 */  
		public String pstrDocSaveLog;   			
		/** 문서 출력 로그 */				
		public String pstrDocPrintLog;
		/** 문서 로그 서버 명 */				
		public String pstrDocLogServer;			
		/** 온라인 ACL 컨트롤*/				
		public String pstrOnlineAclControl;
		/** 온라인 ACL 카운트 컨트롤 */				
		public String pstrOnlineCountControl;		
		/** 문서 만료 시 삭제 */				
		public String pstrDocDelWhenExpired;		
		/** 문서 재반출 여부 */				
		public String pstrDocCanRedistribution;	
		/** 문서 복호화 가능 여부 */				
		public String pstrCanDecrypt;		
		
		/** 문서 사이즈 */						
		public String pstrFileSize;		
		/** 문서 타입 */			
		public String pstrDocType;	
		/** 문서 확장자*/			
		public String pstrDocExt;	
		/** 문서 데이터 오리진*/			
		public String pstrDocOrigin;
		/** DRM II 관련 파라미터 */
		public String pstrDrmServerIp;
		/** DRM II 관련 파라미터 */
		public int		piDrmServerPort;
		/** Source 파일 정보*/
		public String pstrFilePath;	
		/** Dest 파일 정보*/
		public String pstrResultFilePath;			
	};	
}
