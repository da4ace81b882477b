package com.talsara.macrypt;

/**
 * Takes every parameter field and the R2, DS25, DS31 and DS40 sets from DSCryptParams. Its
 * methods return fixed values: 0 from the int methods and null from the String methods.
 */
public class WDSCrypt2010 extends DSCryptParams implements IDSCrypt {


	@Override
	public int iEncrypt() {
		return 0;
	}

	@Override
	public int iDecrypt() {
		return 0;
	}

	@Override
	public int iEncCheck() {
		return 0;
	}
	
	
	@Override
	public String IsValidParams(int LogFlag) {
		return null;
	}

	@Override
	public String InitReqParams(int LogFlag) {
		return null;
	}
}
