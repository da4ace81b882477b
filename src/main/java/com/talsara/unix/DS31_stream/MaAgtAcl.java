/*
 * Sends a user's id and password to a server over a ClientProgram socket and turns the fixed-width
 * ACL reply into one string. strMaAgtAcl pads the id to 20 bytes and the password to 10, connects,
 * sends the 30-byte request under the request signature, reads the reply and checks its signature.
 * It then disconnects, cuts the first 65 bytes of the reply at fixed offsets and appends each
 * field. The socket and both packet strings are instance state, so one call must finish before
 * another starts on the same object. A connect, write, signature or disconnect failure returns a
 * five-character error code instead of the reply.
 */
package com.talsara.unix.DS31_stream;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Requests the ACL settings of a user from the server.
 *
 * Request packet : user id (20) + user password (10)
 * Reply packet   : ret code (5) + user id (20) + 4 x 1-char fields
 *                  + 3 x 10-char fields + 6 x 1-char fields (65 chars in total)
 */
public class MaAgtAcl {

   public static final String	ISUCCESS = new String("00000"); //-- Success Return Code
   public static final String	IFAILED = new String("10000"); //-- Failure Return Code
   public static final int      iRetCodeStartIdx = 0;	
   public static final int      iRetCodeEndIdx = 5;
   public static final int      iRetIdEndIdx = 14;
   public static final int      iRetPwEndIdx = 47;
   public static final int      iRetEncryptPwEndIdx = 80;
   /**
    * Used both as the number of reply bytes kept and as the end offset of the last field.
    */
   public static final int      iRetEndIdx = 65;				
                               		
   /**
   * Description socket, parameter error Code
   */
   static final String E_PARAMETER	= new String("90001");
   static final String E_CONNECT_SOCKET	= new String("10001");
   static final String E_WRITE_SOCKET	= new String("10015");
   static final String E_READ_SOCKET	= new String("10016");
   static final String E_SOCKET	= new String("10014");
   static final String E_PACKET = new String("10017");

   /**
   * Description Member Variable
   */
   private String strUserId;
   private String strUserPw;
   private String strCompanyID;
   private String strCompanySuperKey;
   private String strOfflinePolicy;
   private String strOnlineControl;
   private String strDocExchangePolicy;
   private String strCipherMethod;
   private String strAutoEncrypt;
   private String strCountControl;
   private String strLogControl;
   private String strDKMS;
   private String strDTSS;

   private String strPacketData = new String();
   private String strReceivedPacketData = new String();

   /**
    * One connection per instance, shared by connect, send, receive and disconnect.
    */
   ClientProgram czSocket = new ClientProgram();
   /**
    * The request goes out under this signature; a reply carrying anything other than
    * WebAgt_Acl_Rep_Sig is rejected with E_PACKET.
    */
   static final int WebAgt_Acl_Req_Sig = 0x3F04;
   static final int WebAgt_Acl_Rep_Sig = 0x4F04;
   static final int MAX_ENCODING_DATA = 1024;

   /**
   * Description Send Login ID / Pass and get the ACL reply
   */ 
   public String strMaAgtAcl(String strUserID,  
                                                      String strUserPW,
                                                      String strServerIP,
                                                      int  iServerPort) {
	
		String strReturn = new String();
	
		String strUserIdTmp = new String();
		String strUserPwTmp = new String();
		String strServerIpTmp = new String();

		try {
			// Re-reading the KSC5601 bytes as 8859_1 gives one char per byte, so the widths of 20
			// and 10 below count bytes; if a conversion throws, the remaining temporaries stay
			// empty.
			strUserIdTmp = new String(strUserID.getBytes("KSC5601"), "8859_1");
			strUserPwTmp = new String(strUserPW.getBytes("KSC5601"), "8859_1");
			strServerIpTmp = new String(strServerIP.getBytes("KSC5601"), "8859_1");

		} catch(UnsupportedEncodingException e){}
	
		strPacketData = new String();

		// Example: id "kim" becomes "kim" plus 17 blanks; a two-byte Korean syllable fills 2 of
		// the 20 byte slots and, once strRightTrim decodes it again, comes back as 1 char plus 18
		// blanks.
		strPacketData = strConcatChar(strPacketData, strRightTrim(strUserIdTmp, 20), 20);
		strPacketData = strConcatChar(strPacketData, strRightTrim(strUserPwTmp, 10), 10);

		//-- Connect to socket
		if (!server_connection(strServerIP, iServerPort)) {
	      return E_CONNECT_SOCKET;
	   }

		//-- make packet and write to socket
		if (!czSocket.sendPacket(WebAgt_Acl_Req_Sig, strPacketData)) {
	      server_disconnection();
	      return E_WRITE_SOCKET;
	   }

		//-- read from socket  
	   int[] nSignature = new int[1];
	   // Only the first 65 bytes of the reply are kept, one 8859_1 char each, so the offsets below
	   // count bytes; strRightTrim decodes each field as KSC5601.
	   strReceivedPacketData = new String(czSocket.receivePacket(nSignature),0,iRetEndIdx, Charset.forName("8859_1"));

	   // Parsing works only on the saved strReceivedPacketData, because the socket is closed on
	   // both branches before any field is cut.
	   if(nSignature[0] != WebAgt_Acl_Rep_Sig) {
	      server_disconnection();
	      return E_PACKET;
	   } else {
	   		// Even after a good reply, a failed disconnect discards it and returns E_SOCKET.
	   		if(!server_disconnection()) {
	   			return E_SOCKET;
	   		}
	   }

		//-- Get return data & parsing
		strReturn = new String();
	
		// Each field is cut at its byte offset, padded to its byte width and decoded as KSC5601
		// before being appended, so the result can be shorter than 65 chars when a field holds
		// two-byte characters; its first 5 chars are the server's return code, such as ISUCCESS.
		strReturn = 
			strConcatChar(strReturn, 
				strRightTrim(strReceivedPacketData.substring(iRetCodeStartIdx, iRetCodeEndIdx), 
					iRetCodeEndIdx - iRetCodeStartIdx), 
						iRetCodeEndIdx - iRetCodeStartIdx);			
	

		// Bytes 5 to 24 hold the 20-byte user id.
		strReturn = 
			strConcatChar(strReturn, 
				strRightTrim(strReceivedPacketData.substring(iRetCodeEndIdx, 25), 
					20), 20);			
	

		// Bytes 25 to 28 are four one-byte fields, each decoded on its own.
		strReturn = 
			strConcatChar(strReturn, 
				strRightTrim(strReceivedPacketData.substring(25, 26), 
					1), 1);
	
		strReturn = 
			strConcatChar(strReturn, 
				strRightTrim(strReceivedPacketData.substring(26, 27), 
					1), 1);
	
		strReturn = 
			strConcatChar(strReturn, 
				strRightTrim(strReceivedPacketData.substring(27, 28), 
					1), 1);

		strReturn = 
			strConcatChar(strReturn, 
				strRightTrim(strReceivedPacketData.substring(28, 29), 
					1), 1);

		// Bytes 29 to 58 hold three 10-byte fields.
		strReturn = 
			strConcatChar(strReturn, 
				strRightTrim(strReceivedPacketData.substring(29, 39), 
					10), 10);

		strReturn = 
			strConcatChar(strReturn, 
				strRightTrim(strReceivedPacketData.substring(39, 49), 
					10), 10);

		strReturn = 
			strConcatChar(strReturn, 
				strRightTrim(strReceivedPacketData.substring(49, 59), 
					10), 10);


		// Bytes 59 to 64 are six one-byte fields; the last one ends at iRetEndIdx.
		strReturn = 
			strConcatChar(strReturn, 
				strRightTrim(strReceivedPacketData.substring(59, 60), 
					1), 1);


		strReturn = 
			strConcatChar(strReturn, 
				strRightTrim(strReceivedPacketData.substring(60, 61), 
					1), 1);


		strReturn = 
			strConcatChar(strReturn, 
				strRightTrim(strReceivedPacketData.substring(61, 62), 
					1), 1);


		strReturn = 
			strConcatChar(strReturn, 
				strRightTrim(strReceivedPacketData.substring(62, 63), 
					1), 1);


		strReturn = 
			strConcatChar(strReturn, 
				strRightTrim(strReceivedPacketData.substring(63, 64), 
					1), 1);


		strReturn = 
			strConcatChar(strReturn, 
				strRightTrim(strReceivedPacketData.substring(64, iRetEndIdx), 
					1), 1);

		return strReturn;
		           
		}


	/**
	 * Appends the first iLen chars of szInput, so szInput must hold at least iLen chars.
	 */
	String strConcatCharRow(String strOrigin, char[] szInput, int iLen) { 
		StringBuffer sbTmp = new StringBuffer();

		sbTmp.append(szInput, 0, iLen);
		return strOrigin + sbTmp.toString();
	}

	/**
	* Description Writes the decimal digits of iInteger into szChar and pads up to iLen with blanks
	*/
	void vToChar(int iInteger, char[] szChar, int iLen) {
		// Padding char; it is replaced by the first char read back from " ", a space, and keeps
		// '0' only if that read throws.
		char cBlank = '0';

		Integer IntegerLoc = new Integer(iInteger);
		String strLoc = new String(IntegerLoc.toString());
		String strBurf = new String(" ");

		//String Blank
		try
		{
			ByteArrayInputStream bin = new ByteArrayInputStream(strBurf.getBytes());
			InputStreamReader isr = new InputStreamReader(bin,"UTF8");
			BufferedReader in = new BufferedReader(isr);
			cBlank = (char)in.read();
		}catch(Exception e){
		}

		// szChar must be at least as long as the digits, including a minus sign for negatives, or
		// this loop runs past its end.
		for (int iTmp = 0 ; iTmp < strLoc.length() ; iTmp++ ) {
			szChar[iTmp] = strLoc.charAt(iTmp);
			
			if (szChar[iTmp] == '\0') {
				szChar[iTmp] = cBlank;
			}
		}

		// Example: 42 with iLen 5 gives '4', '2' and three blanks; if the digits already fill
		// iLen, nothing is padded.
		for (int iTmp = strLoc.length() ; iTmp < iLen ; iTmp++ ) {
			szChar[iTmp] = cBlank;	// Blank	
		}
	}

	/**
	 * Formats iInteger into a fresh iLen-char buffer through vToChar, then appends that buffer to
	 * strOrigin.
	 */
	String strConcatChar(String strOrigin, int iInteger, int iLen) {
		char[] szChar = new char [iLen];

		vToChar(iInteger, szChar, iLen);
		return strConcatCharRow(strOrigin, szChar, iLen);
	}


	/**
	* Description Cuts or pads strInput with blanks to iLength chars and converts it back to KSC5601
	*/
	String strRightTrim(String strInput, int iLength) {

		StringBuffer sbTmp = new StringBuffer();
		String strOutPut = new String();
		String strRet = new String();
		int iLen = 0;

		// iLen counts the input chars that fit; the remaining slots stay blank, so the buffer is
		// exactly iLength chars before decoding.
		if (strInput.length() > iLength) {
			iLen = iLength;
		} else {
			iLen = strInput.length();
		}

		sbTmp.setLength(iLength);

		for (int iTmp = 0 ; iTmp < iLength; iTmp++) sbTmp.setCharAt(iTmp, ' ');
		for (int iTmp = 0 ; iTmp < iLen; iTmp++) sbTmp.setCharAt(iTmp, strInput.charAt(iTmp));

		strRet = sbTmp.toString();

		try {
			// Reads the 8859_1 chars back as KSC5601 bytes, which turns byte-padded text into
			// readable text; if either charset is unsupported, the empty string is returned.
			strOutPut = new String(strRet.getBytes("8859_1"), "KSC5601");

		} catch (UnsupportedEncodingException e) {
		}

		return strOutPut;
	}


	/**
	 * Appends a copy of the whole strInput, so the width comes from strInput itself, which callers
	 * have already padded through strRightTrim.
	 */
	String strConcatChar(String strOrigin, String strInput, int iLen) {
		int iTmp = 0;
		int iLoc = strInput.length();

		StringBuffer sbTmp = new StringBuffer();
		sbTmp.setLength(iLoc);

		for (iTmp = 0 ; iTmp < iLoc; iTmp++) sbTmp.setCharAt(iTmp, strInput.charAt(iTmp));

		return strOrigin + sbTmp.toString();


	}


	/**
	 * An IOException from connecting becomes false after a disconnect attempt, and the caller
	 * turns that into E_CONNECT_SOCKET.
	 */
	boolean server_connection(String strIp, int iServerPort) {
		try {
			
			czSocket.bConnection(strIp, iServerPort);
			
		} catch (IOException e) {
			
			server_disconnection();
			return false;
		
		}
		
		return true;
		
	}


	boolean server_disconnection() {
		// Passes on the result of bDisConnection, which decides between returning E_SOCKET and
		// parsing the reply.
		if (czSocket.bDisConnection()) {
			return true;
		} else {
			return false;			
		}
	}


}
