package com.talsara.macrypt;

/** 
* @file  IDSCrypt.java 
* @brief DS암호화의 최상위 인터페이스 
*/
public interface IDSCrypt {
	/**  각 버전별 설명 Windows*/
	public final int DS_NT = 1000; 
	/** 유닉스 및 웹 버전*/
	public final int DS_UNIX = 1001; 
	/** DS 2.5 stream*/
	public final int DS2_5_STREAM = 2500;   // 2.5
	/** DS2_5_FILEPATH*/
	public final int DS2_5_FILEPATH = 2501;
	/** DS2010 stream*/
	public final int DS2_5_2010_STREAM = 2510;   // 2.5 2010
	/** DS2010 FILEPATH*/
	public final int DS2_5_2010_FILEPATH = 2511;
	/** DS2010R2 stream*/
	public final int DS2_5_2010R2_STREAM = 2520;   // 2.5 2010 R2
	/** DS2010R2 FILEPATH*/
	public final int DS2_5_2010R2_FILEPATH = 2521;
	/** DS3.0 stream*/
	public final int DS3_0_STREAM = 3000;  // 3.0
	/** DS3.0 FILEPATH*/
	public final int DS3_0_FILEPATH = 3001;
	/**  DS 3.1 stream*/
	public final int DS3_1_STREAM = 3100;// 3.1
	/**  DS 3.1 FILEPATH*/
	public final int DS3_1_FILEPATH = 3101;
	/** DS40 stream*/
	public final int DS4_0_STREAM = 4000; //4.0
	/** DS 4.0 FILEPATH*/
	public final int DS4_0_FILEPATH = 4001;
	
	/* NEW CApi*/
	/** 암호화 type stream*/  
	public final int OPR_ENC_STREAM  = 0;  // encryption 
	/** 암호화 type filepath*/ 
	public final int OPR_ENC_FILEPATH  = 1;  // encryption 
	/** 복호화  type stream*/ 
	public final int OPR_DEC_STREAM = 2;   // decryption      
	/**  복호화 type filepath*/
	public final int OPR_DEC_FILEPATH = 3;
	/** 체크 Stream*/ 
	public final int OPR_ENC_CHKSTREAM = 4; // encryption 
	/** 체크 Filepath*/ 
	public final int OPR_ENC_CHKFILEPATH = 5;  
	/**   자동 복호화 type*/
	public final int OPR_DEC_ALL_TYPE = 6;
	/**   자동 복호화(레벨1과 레벨3) 타입*/
	public final int OPR_DEC_R2n31 = 7;
	
	/**
	 * Each method returns an int status. The meaning of its values is left to the implementing
	 * class.
	 */
	public int iEncrypt();
	
	public int iDecrypt();
	
	public int iEncCheck();

	/** 각 버전별 유입된 파라미터 전 선언 부분 
		각각 2016 혹은 3_1 혹은 4_0 Param 부분에 값이 제대로 선언 되었는지 확인
		오류일 경우 오류에 대한 로그 부분을 표출  
	*/	 
	public String IsValidParams(int LogFlag);
	
	/**
	 * Takes the same log flag as IsValidParams and returns a String result. The interface fixes no
	 * order between the two calls.
	 */
	public String InitReqParams(int LogFlag);
}
