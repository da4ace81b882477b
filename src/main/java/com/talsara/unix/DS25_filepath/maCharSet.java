/*
 * Converts byte arrays between named charsets by decoding them to a String with java.nio Charset
 * and encoding that String again, with fixed helpers for UCS-2 and UTF-8.
 */
package com.talsara.unix.DS25_filepath;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class maCharSet {
	/**
	 * @brief
	 * 지정한 문자셋으로 바이트를 문자열로 디코딩
	 * @return
	 */
	public static String ByteToDecode(String CharSet, byte[] ByteCode) throws Exception 
	{
		// A fresh decoder reports malformed or unmappable input by throwing
		// CharacterCodingException instead of substituting replacement characters.
		return Charset.forName(CharSet).newDecoder().decode(ByteBuffer.wrap(ByteCode, 0, ByteCode.length)).toString();
	}

	/**
	 * @brief
	 * 지정한 문자셋의 바이트를 UTF-8 바이트로 변환
	 * @return
	 */
	public static byte[] ToUtf8(String CharSet, byte[] ByteCode) throws Exception
	{
		return EuckrToEncode("UTF-8", ByteToDecode(CharSet,ByteCode));
	}
	
	public static byte[] Ucs2ToUtf8(byte[] ByteCode) throws Exception
	{
		return EuckrToEncode("UTF-8", ByteToDecode("ISO-10646-UCS-2",ByteCode));
	}	

	public static byte[] Utf8ToUcs2(byte[] ByteCode) throws Exception
	{
		return EuckrToEncode("ISO-10646-UCS-2", ByteToDecode("UTF-8",ByteCode));
	}	

	/**
	 * 지정한 문자셋으로 문자열을 Encoding
	 */
	public static byte[] EuckrToEncode(String CharSet, String ByteCode) throws Exception
	{
		byte[] ReturnCode = null;
		ByteBuffer bb = null;
		
		bb = Charset.forName(CharSet).encode(ByteCode);
		ReturnCode = bb.array();
		// The encoder's backing array can be larger than the bytes it wrote, so only the first
		// limit() bytes are copied out.
		byte[] EncodeTemp = new byte[bb.limit()];		
		System.arraycopy(ReturnCode,0,EncodeTemp, 0, EncodeTemp.length);
		
		return EncodeTemp;
	}
}
