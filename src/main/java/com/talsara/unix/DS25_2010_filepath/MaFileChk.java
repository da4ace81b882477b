/*
 * Sends a file path to a server and returns the server's reply as a five-character return code
 * followed by any values found in it. Each public request method encodes the path into a fixed
 * 512-character field and connects through the shared ClientProgram. It then sends the field under
 * its own request signature, reads and parses the reply with strGetValues, and checks the reply
 * signature before disconnecting. strGetValues also stores each recognised value in an instance
 * field, which the strGet getters return until a later reply overwrites it. Connection, write,
 * signature and disconnect failures return the matching error-code constant instead of the reply.
 */
package com.talsara.unix.DS25_2010_filepath;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;

public  class MaFileChk {

	public static final String      ISUCCESS = new String( "00000" );
	public static final String      IFAILED = new String( "10000" );
	public static final String      INORMALFILE = new String( "40007" );
	/**
	 * The return code occupies characters 0 to 4 of a reply, so iRetCodeStartIdx and
	 * iRetCodeEndIdx bound a substring of length 5, while iRetEndIdx is how many leading elements
	 * of a received packet are kept.
	 */
	public static final int         iRetCodeStartIdx = 0;
	public static final int         iRetCodeEndIdx = 5;
	public static final int         iRetEndIdx = 1029;
	private String                  strFileName = new String();
	
	static final String             E_PARAMETER = new String( "90001" );
	static final String             E_CONNECT_SOCKET = new String( "10001" );
	static final String             E_WRITE_SOCKET = new String( "10015" );
	static final String             E_READ_SOCKET = new String( "10016" );
	static final String             E_SOCKET = new String( "10014" );
	static final String             E_PACKET = new String( "10017" );
	/**
	 * Hold the outgoing request body and the kept part of the last reply; every request method
	 * overwrites both.
	 */
	private String                  strPacketData, strReceivedPacketData;
	private String                  strUserID = new String();
	private String                  strUserName = new String();
	private String                  strCompanyID = new String();
	private String                  strGroupID = new String();
	private String                  strGroupName = new String();
	private String                  strPositionID = new String();
	private String                  strGrade = new String();
	private String                  strCreateBy = new String();
	private String                  strExchangePolicy = new String();
	
	private String                  strSecurityLevel= new String();
	private String                  strDocGrade= new String();

	/**
	 * One ClientProgram is created per instance and reused, and each request opens and closes its
	 * own connection through it.
	 */
	ClientProgram                   czSocket;
	
	/**
	 * Each reply signature is its request signature plus 0x2000, and a reply whose signature
	 * differs from the expected one is reported as E_PACKET.
	 */
	static final int                FileCheck_Req_Sig = 0x00000900;
	static final int                FileCheck_Rep_Sig = 0x00002900;
	
	static final int FileCheck_CreateBy_Req_Sig = 0x00000910;
	static final int FileCheck_CreateBy_Rep_Sig = 0x00002910;

	static final int FileCheck_ExchangPolicy_Req_Sig= 0x00000920;
	static final int FileCheck_ExchangPolicy_Rep_Sig = 0x00002920;

	static final int FileCheck_UserID_Req_Sig = 0x00000930;
	static final int FileCheck_UserID_Rep_Sig = 0x00002930;


	
	static final int FileCheck_SecurityLevel_Req_Sig = 0x00000940;
	static final int FileCheck_SecurityLevel_Rep_Sig = 0x00002940;


	static final int FileCheck_DocGrade_Req_Sig = 0x00000950;
	static final int FileCheck_DocGrade_Rep_Sig = 0x00002950;

	
	static final int                MAX_DATA_SIZE = 2044;
	static final int                PACKET_SIZE = 2048;
	/**
	 * Width in characters of the file-path field that strRightTrim builds for every request.
	 */
	static final int                MAX_PATH = 512;

	public                          MaFileChk() {
		strPacketData = new String();
		strReceivedPacketData = new String();
		czSocket = new ClientProgram();
	}

	public String strMaFileChk( String strCname, String strServerIP, int iPort ) {

		strFileName= new String( strCname );			
		String 						strTmpFileName = new String();
		String 						strTmpServerIP = new String();
		try {
			// Reinterprets the path's KSC5601 bytes as one char per byte, so the 512 limit in
			// strRightTrim counts bytes; if an encoding is unsupported the catch leaves the name
			// empty.
			strTmpFileName= new String( strFileName.getBytes("KSC5601"), "8859_1" );
			strTmpServerIP= new String( strServerIP.getBytes("KSC5601"), "8859_1" );
		}
		catch ( UnsupportedEncodingException e ) {
		}

		strPacketData = new String();	    
		// The packet body is exactly the padded path: a 10-byte name becomes those 10 bytes
		// followed by 502 NUL characters, decoded back from 8859_1 to KSC5601.
		strPacketData = strConcatChar( strPacketData, strRightTrim( strTmpFileName, MAX_PATH ), MAX_PATH );
		
		// server_connection already disconnects on failure, so this return needs no cleanup.
		if ( !server_connection( strServerIP, iPort ) ) {
			return E_CONNECT_SOCKET;
		}			

		if ( !czSocket.sendPacket( FileCheck_Req_Sig, strPacketData ) ) {
			server_disconnection();
			return E_WRITE_SOCKET;
		}

		int [] in_sig = new int[1];
		// Only the first 1029 elements of the received packet are kept; characters 0 to 4 are the
		// return code.
		strReceivedPacketData = new String( czSocket.receivePacket( in_sig ), iRetCodeStartIdx, iRetEndIdx );
		// Parsing happens before the signature check, so the getter fields are updated from the
		// reply even when E_PACKET is then returned.
		String      strIPC = new String( strGetValues( strReceivedPacketData ) );

		if( in_sig[0] != FileCheck_Rep_Sig ) {
			server_disconnection();
			return E_PACKET;
		}

		// The reply string is returned only if the disconnect also succeeds; otherwise the call
		// returns E_SOCKET, though the parsed values stay in the fields.
		if ( !server_disconnection() ) {
			return E_SOCKET;
		}

		return strIPC;
	}

	/**
	 * Same connect, send, receive, parse and check sequence as strMaFileChk, using the
	 * security-level signature pair.
	 */
	public String	getSecurityLevel(String strCname, String strServerIP, int iPort ) {
		strFileName= new String( strCname );
		String 						strTmpFileName = new String();
		String 						strTmpServerIP = new String();
		try {
			strTmpFileName= new String( strFileName.getBytes("KSC5601"), "8859_1" );
			strTmpServerIP= new String( strServerIP.getBytes("KSC5601"), "8859_1" );
		}
		catch ( UnsupportedEncodingException e ) {
		}		
		
		strPacketData = new String();
		strPacketData = strConcatChar( strPacketData, strRightTrim( strTmpFileName, MAX_PATH ), MAX_PATH );
		
		if ( !server_connection( strServerIP, iPort ) ) {
			return E_CONNECT_SOCKET;
		}
		
		if ( !czSocket.sendPacket( FileCheck_SecurityLevel_Req_Sig, strPacketData ) ) {
			server_disconnection();
			return E_WRITE_SOCKET;
		}

		int [] in_sig = new int[1];
		strReceivedPacketData = new String( czSocket.receivePacket( in_sig ), iRetCodeStartIdx, iRetEndIdx );
		String      strIPC = new String( strGetValues( strReceivedPacketData ) );

		if( in_sig[0] != FileCheck_SecurityLevel_Rep_Sig ) {
			server_disconnection();
			return E_PACKET;
		}

		if ( !server_disconnection() ) {
			return E_SOCKET;
		}		
	
		return strIPC;
	}

	/**
	 * Same sequence as strMaFileChk, using the doc-grade signature pair.
	 */
	public String	getDocGrade(String strCname, String strServerIP, int iPort ) {
		strFileName= new String( strCname );
		String 						strTmpFileName = new String();
		String 						strTmpServerIP = new String();
		try {
			strTmpFileName= new String( strFileName.getBytes("KSC5601"), "8859_1" );
			strTmpServerIP= new String( strServerIP.getBytes("KSC5601"), "8859_1" );
		}
		catch ( UnsupportedEncodingException e ) {
		}		
		
		strPacketData = new String();
		strPacketData = strConcatChar( strPacketData, strRightTrim( strTmpFileName, MAX_PATH ), MAX_PATH );
		
		if ( !server_connection( strServerIP, iPort ) ) {
			return E_CONNECT_SOCKET;
		}
		
		if ( !czSocket.sendPacket( FileCheck_DocGrade_Req_Sig, strPacketData ) ) {
			server_disconnection();
			return E_WRITE_SOCKET;
		}

		int [] in_sig = new int[1];
		strReceivedPacketData = new String( czSocket.receivePacket( in_sig ), iRetCodeStartIdx, iRetEndIdx );
		String      strIPC = new String( strGetValues( strReceivedPacketData ) );

		if( in_sig[0] != FileCheck_DocGrade_Rep_Sig ) {
			server_disconnection();
			return E_PACKET;
		}

		if ( !server_disconnection() ) {
			return E_SOCKET;
		}		
	
		return strIPC;
		
	}

	public String	getUserID(String strCname,  String strServerIP, int iPort ) {
		strFileName= new String( strCname );
		String 						strTmpFileName = new String();
		String 						strTmpServerIP = new String();
		try {
			strTmpFileName= new String( strFileName.getBytes("KSC5601"), "8859_1" );
			strTmpServerIP= new String( strServerIP.getBytes("KSC5601"), "8859_1" );
		}
		catch ( UnsupportedEncodingException e ) {
		}		
		
		strPacketData = new String();
		strPacketData = strConcatChar( strPacketData, strRightTrim( strTmpFileName, MAX_PATH ), MAX_PATH );
		
		if ( !server_connection( strServerIP, iPort ) ) {
			return E_CONNECT_SOCKET;
		}
		
		// Same exchange as strMaFileChk, with the user-id request and reply signatures.
		if ( !czSocket.sendPacket( FileCheck_UserID_Req_Sig, strPacketData ) ) {
			server_disconnection();
			return E_WRITE_SOCKET;
		}

		int [] in_sig = new int[1];
		strReceivedPacketData = new String( czSocket.receivePacket( in_sig ), iRetCodeStartIdx, iRetEndIdx );
		String      strIPC = new String( strGetValues( strReceivedPacketData ) );

		if( in_sig[0] != FileCheck_UserID_Rep_Sig ) {
			server_disconnection();
			return E_PACKET;
		}

		if ( !server_disconnection() ) {
			return E_SOCKET;
		}		
	
		return strIPC;
	}

    
	/**
	 * Returns the reply's return code followed by the value of every token that starts with a
	 * known key, with no separators. For example "00000szUserID=abc&&szDocGrade=2" yields
	 * "00000abc2" and sets strUserID to "abc" and strDocGrade to "2". Tokens with other keys are
	 * skipped, and fields not named in the reply keep their earlier values.
	 */
	String strGetValues( String strIPC ) {

		StringBuffer                    strResult = new StringBuffer();

		//Key prefixes
		String                          szUserID = new String( "szUserID=" );

		String  	                    szCreateBy = new String( "szCreateBy=" );

		//ExchangePolicy Info.
		String                          szExchangePolicy = new String( "szExchangePolicy=" );
		//SecurityLevel Info.
		String  	                    szSecurityLevel = new String( "szSecurityLevel=" );

		//DocGrade Info.
		String  	                    szDocGrade = new String( "szDocGrade=" );
		
		
		// A reply shorter than five characters makes this substring throw; the request methods
		// always pass 1029 elements.
		String str = new String( strIPC.substring( iRetCodeStartIdx, iRetCodeEndIdx ) );
		String strIPCData = new String( strIPC.substring( iRetCodeEndIdx, strIPC.length() ) );
		String strTmpTaken;

		// trim strips leading and trailing characters up to space, which removes any NUL or space
		// padding around the data.
		strIPCData = strIPCData.trim();

		strResult.append( str );

		// The delimiter argument is a set of characters, so each single '&' splits tokens and runs
		// of them yield no empty tokens; a value containing '&' is split at it.
		StringTokenizer st = new StringTokenizer( strIPCData, "&&" );
		while ( st.hasMoreTokens() ) {
			strTmpTaken = st.nextToken( "&&" );

			// indexOf(...) == 0 requires the key at the very start of the token, and the value is
			// everything after its '='.
			if ( strTmpTaken.indexOf( szUserID ) == 0 ) {
				strUserID = new String( strTmpTaken.substring( szUserID.length(), strTmpTaken.length() ) );
				strResult.append( strUserID );
			}
			else {
				if ( strTmpTaken.indexOf( szCreateBy ) == 0 ) {
					strCreateBy = new String( strTmpTaken.substring( szCreateBy.length(), strTmpTaken.length() ) );
					strResult.append( strCreateBy );
				}
				else {
					if ( strTmpTaken.indexOf( szExchangePolicy ) == 0 ) {
						strExchangePolicy = new String( strTmpTaken.substring( szExchangePolicy.length(), strTmpTaken.length() ) );
						strResult.append( strExchangePolicy );
					}
					else {
						if ( strTmpTaken.indexOf( szSecurityLevel ) == 0 ) {
							strSecurityLevel = new String( strTmpTaken.substring( szSecurityLevel.length(), strTmpTaken.length() ) );
							strResult.append( strSecurityLevel );
						}
						else {
							if ( strTmpTaken.indexOf( szDocGrade ) == 0 ) {
								strDocGrade = new String( strTmpTaken.substring( szDocGrade.length(), strTmpTaken.length() ) );
								strResult.append( strDocGrade );
 						} 						
					}
				}
			}
		}
  	}

		return strResult.toString();
	}
  
	public String                   strGetUserID() {
		return strUserID;
	}

	public String                   strGetUserName() {
		return strUserName;
	}

	public String                   strGetCompanyID() {
		return strCompanyID;
	}

	public String                   strGetGroupID() {
		return strGroupID;
	}

	public String                   strGetGroupName() {
		return strGroupName;
	}

	public String                   strGetPositionID() {
		return strPositionID;
	}

	public String                   strGetGrade() {
		return strGrade;
	}

	
	public String                   strGetCreateBy() {
		return strCreateBy;
	}

	public String                   strGetExchangePolicy() {
		return strExchangePolicy;
	}

	public String                   strGetSecurityLevel() {
		return strSecurityLevel;
	}

	public String                   strGetDocGrade() {
		return strDocGrade;
	}

	/**
	 * Appends the first iLength characters of szSource to strPreStr; an iLength above the array
	 * length throws.
	 */
	String strConcatCharRow( String strPreStr, char [] szSource, int iLength ) {
		StringBuffer strBuf = new StringBuffer();

		strBuf.append( szSource, 0, iLength );
		return strPreStr + strBuf.toString();
	}
    
	/**
	 * Writes the decimal digits of iSource into szTemp and fills the rest up to iLength with
	 * cBlank, so 42 at width 5 gives '4','2' and three blanks. The digits, including any minus
	 * sign, must fit in szTemp, or the write throws, as 123456 does at width 5.
	 */
	void vToChar( int iSource, char [] szTemp, int iLength ) {

		char cBlank = '0';
		Integer inSource = new Integer( iSource );

		String stringSource = new String( inSource.toString() );
		String utfString = new String( " " );
	
		ByteArrayInputStream bais = null;
		InputStreamReader   isr = null;
		BufferedReader      br = null;

		// cBlank becomes the first character decoded from a single space read as UTF-8, which is a
		// space; it stays '0' only if that decoding throws.
		try {
			bais = new ByteArrayInputStream( utfString.getBytes() );
			isr = new InputStreamReader( bais,"UTF8" );
			br = new BufferedReader( isr );
			int ch;
			ch = br.read();
			cBlank = (char)ch;
		}

		catch ( Exception e ) {
		}

		for( int i = 0; i < stringSource.length(); i++ ) {
			szTemp[i] = stringSource.charAt( i );
			if ( szTemp[i] == 0 ) {
				szTemp[i] = cBlank;
			}
		}

		for( int i = stringSource.length(); i < iLength; i++ ) {
			szTemp[i] = cBlank;
		}
	}
    
	/**
	 * Appends iSource as a field of exactly iEleLength characters, digits first and blank-padded
	 * on the right.
	 */
	String strConcatChar( String strPreStr, int iSource, int iEleLength ) {
		char [] szBuffer = new char[iEleLength];
   
		vToChar( iSource, szBuffer, iEleLength );
		return ( strConcatCharRow( strPreStr, szBuffer, iEleLength ) );
	}
    
	/**
	 * Builds a field of exactly iLimit characters, namely the first iLimit characters of szSource
	 * followed by NULs from setLength, then decodes its bytes from 8859_1 back to KSC5601. Because
	 * the input came from the KSC5601-to-8859_1 step, the limit counts bytes, so a double-byte
	 * character split at the limit does not decode to its original character. If a charset is
	 * unsupported the empty string is returned.
	 */
	String strRightTrim( String szSource, int iLimit ) {
		StringBuffer strBuf = new StringBuffer();
		int iEleLength = 0;
		String strTemp = new String();

		iEleLength = szSource.length() > iLimit ? iLimit : szSource.length();

		strBuf.setLength( iLimit );
		for ( int i = 0; i < iEleLength; i++ ) {
			strBuf.setCharAt( i, szSource.charAt( i ) );
		}

		String strPadded = strBuf.toString();
		try {
			strTemp= new String( strPadded.getBytes("8859_1"), "KSC5601" );
		}
		catch ( UnsupportedEncodingException e ) {
		}		
		return strTemp;
	}
    
	/**
	 * Appends all of szSource whatever iLimit is, so the field width comes from the string itself,
	 * which strRightTrim has already fixed at MAX_PATH.
	 */
	String   strConcatChar( String strPreStr, String szSource, int iLimit ) {
		StringBuffer strBuf = new StringBuffer();
		int iEleLength = 0;

		iEleLength = szSource.length();
		strBuf.setLength( iEleLength );
		for ( int i = 0; i < iEleLength; i++ ) {
			strBuf.setCharAt( i, szSource.charAt( i ) );
		}

		return strPreStr + strBuf.toString();
	}

	/**
	 * On IOException the socket is closed before false is returned, so callers can return at once.
	 */
	boolean server_connection( String strServerIP, int iPort ) {
		try {
			czSocket.connection( strServerIP, iPort );
		}
		catch( IOException e ) {
			server_disconnection();
			return false;
		}
		return true;
	}

	/**
	 * Reports what ClientProgram.disconnection returns; the request methods turn false into
	 * E_SOCKET.
	 */
	boolean server_disconnection() {

		if ( czSocket.disconnection() ) {
			return true;
		}
		else {
			return false;
		}
	}
}
