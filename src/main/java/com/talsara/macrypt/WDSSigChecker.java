/*
 * Detects a stream's format by reading a leading signature through a CPushBackStream and matching
 * it against fixed marker strings. The constructor runs the check at once, trying the 23-byte
 * marker first and then the 25-byte R2 marker. The result goes in giCurDSVersion, and the last
 * bytes read stay in gbaData for bIsEncFile and bIsR2.
 */
package com.talsara.macrypt;

import java.io.InputStream;

public class WDSSigChecker {
	final int SIG_SIZE  			= 23;
	final int SIG_SIZE_R2			= 25;				// v2010 R2버전 인증서명 Size
	final int SIG_SIZE_40			= 24;				// v40버전 인증서명 Size

	final String SIGNATURE	= "<TALSARA_DOCUMENTSAFER>";
	final String SIGNATURE_R2 = "<DOCUMENT SAFER V2010 R2>";
	final String SIGNATURE_40	= "<TALSARA_DOCUMENTSAFER4>";

	CPushBackStream cPBS = new CPushBackStream();
	
	// global
	InputStream IS;
	/**
	 * Holds the bytes from the latest signature read; after construction these come from the
	 * R2-length read whenever the first marker did not match.
	 */
	byte[] gbaData;
	
	/**
	 * Stays -1 only until the constructor's check sets DSv31, DSv25C2010R2 or ELSE.
	 */
	int giCurDSVersion = -1;
	
	final static int DSv25     			= 1;
	final static int DSv25C2010R2	= 2;
	final static int DSv31	   			= 3;
	final static int DSv40 				= 4;					
	final static int ELSE  					= 5;

	/* Constructor */
	public WDSSigChecker(InputStream IS) {
		this.IS = cPBS.isReadStream(IS, SIG_SIZE);	// PushBackStream 생성
		checkCurDSVersion(this.IS);
	}
	
	/* Document Safer 버전 체크 */
	private void checkCurDSVersion(InputStream IS)
	{
		String sData = null;
		byte[] bData = null;
		
		// 1. Check DS v3.1
		bData = baGetSignautre();
		
		if(bData != null)
			sData = new String(bData);
		
		if(SIGNATURE.equals(sData)) {
			giCurDSVersion = DSv31;
			return;
		}
		else {
			// 2. Check DS with r2
			this.IS = cPBS.isReadStream(IS, SIG_SIZE_R2);
			
			bData = baGetSignautre();
			
			if(bData != null)
				sData = new String(bData);
			
			if(SIGNATURE_R2.equals(sData)) {
				giCurDSVersion = DSv25C2010R2;
				return;
			}
			else {
				// 3. Else
				giCurDSVersion = ELSE;
				return;
			}
		}
		
	}
	
	public byte[] baGetSignautre() {
		
		gbaData = cPBS.bGetReadData();
		
		if(gbaData == null) {
			return null;
		}
		
		return gbaData;
	}
	
	public boolean bIsEncFile() {
		// A null gbaData, left by a failed read, makes this throw a NullPointerException.
		String sData = new String(gbaData);
		
		if(sData.equals(SIGNATURE_R2) || sData.equals(SIGNATURE)) {
			return true;
		}
		
		return false;
	}
	
	public boolean bIsR2() {
		String sData = new String(gbaData);
		
		if(sData.equals(SIGNATURE_R2)) {
			return true;
		}
		
		return false;
	}
	
	/* Getter */
	public int iGetDSVersion() { 
		return this.giCurDSVersion; 
	}
	
	public InputStream isGetInputStream() { 
		return this.IS; 
	}
}
