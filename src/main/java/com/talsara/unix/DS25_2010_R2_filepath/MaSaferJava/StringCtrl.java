package com.talsara.unix.DS25_2010_R2_filepath.MaSaferJava;

import java.io.UnsupportedEncodingException;

/**
 * Parameter checks and the fixed-width packet fields of the R2 classes.
 */
public class StringCtrl
{
    // value가 from~end 사이면 0, 아니면 -1
    public int iCheckParameter(int value, int from, int end)
    {
    	// Both bounds are inclusive: (5,1,5) gives 0, (6,1,5) gives -1.
    	if( value >= from && value <= end)
    		return 0;
    	else
    		return -1;
    }

    // value의 KSC5601 바이트 길이가 from~end 사이면 0, 아니면 -1
    public int iCheckParameter(String value, int from, int end)
    {
    	// The length is counted in KSC5601 bytes, so a Hangul character counts as two.
    	int iLen = 0;
    	try {
    		// A null value or an encoding error is caught and leaves iLen at 0, so it passes only
    		// when from is 0 or less.
    		iLen = value.getBytes("KSC5601").length;// 2바이트 체크
    	}catch(Exception e){

    	}
    	return iCheckParameter(iLen, from, end);
    }

    // string을 KSC5601 바이트로 iLen 길이에 맞춘다, 짧으면 \0으로 채움
    // ex) ("test",16) -> "test" + '\0' 12개
    public String strRightTrim(String strVariable, int iLen)
    {
    	StringBuffer objSb = new StringBuffer();
    	String result = new String();

    	try {
    		// Each KSC5601 byte becomes one ISO8859-1 char, so the buffer length below counts
    		// bytes, not characters.
    		String strTmp = new String( strVariable.getBytes("KSC5601"), "ISO8859-1");
    		// setLength pads with '\0' up to iLen.
    		objSb.setLength(iLen);
    		objSb.replace(0, strTmp.length(), strTmp );
    		result = new String( objSb.toString().getBytes("ISO8859-1"), "KSC5601");
    	}catch( UnsupportedEncodingException e ){}

    	return result;
    }

    // int를 iLen 자리로, 남는 자리는 \0으로 채움
    // ex) (1000,16) -> "1000" + '\0' 12개
    public String strIntToStr(int value, int iLen)
    {
    	// A new char array is all '\0', which fills the unused places; a value with more digits
    	// than iLen throws IndexOutOfBoundsException.
    	char[] szValue = new char[iLen];
    	String strValue = String.valueOf(value);

    	strValue.getChars(0, strValue.length(), szValue, 0);
    	return new String(szValue);
    }
}
