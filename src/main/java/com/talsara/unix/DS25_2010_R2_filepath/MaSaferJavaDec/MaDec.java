/*
 * Asks a remote decryption server to decrypt a file and returns its result code. strMaDec marks
 * the encrypted file executable and packs the encrypted and decrypted paths into two MAX_PATH-wide
 * fields. It sends them under the request signal id through ClientProgram, waits for one reply and
 * returns the five-character code at the front of the reply data. A local failure returns one of
 * the internal error codes instead, and each return after the connection opens closes it first.
 */
package com.talsara.unix.DS25_2010_R2_filepath.MaSaferJavaDec;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class MaDec
{
    // **** strMaDec Return Value for Return Code ****//
    public static final String ISUCCESS = new String("00000");
    public static final String IFAILED = new String("10000");
    public static final String INORMALFILE = new String("40007");
    // **** Return Code (error code) ****//
    public static final int iRetCodeStartIdx = 0;
    /**
     * The end index is exclusive, so the code is five characters, such as ISUCCESS's 00000.
     */
    public static final int iRetCodeEndIdx = iRetCodeStartIdx + 5;
    public static final int iRetEndIdx = iRetCodeEndIdx;

    // **** Internal Parameters ****//
    private String strEncFileName = new String();
    private String strDecFileName;
    private String strUserId;
    // **** Internal Error Code ****//
    static final String E_PARAMETER = new String("90001"); // Parameter Error
    static final String E_CONNECT_SOCKET = new String("10001"); // Socket create
    static final String E_WRITE_SOCKET = new String("10015"); // send packet error
    static final String E_READ_SOCKET = new String("10016"); // recv packet error
    static final String E_SOCKET = new String("10014"); // socket close error
    static final String E_PACKET = new String("10017"); // recv packet error
    // **** Work Variable ****//
    private String strPacketData = new String();
    private String strReceivedPacketData = new String();
    // **** Internal class ****//
    ClientProgram czSocket = new ClientProgram();

   
    //****WebDec_FileDecryptReq_Sig ( strMaDec -> WebDec Server Dec Request Packet)
    static final int WebDec_FileDecryptReq_Sig = (0x0E01);
    //****WebDec_FileDecryptRep_Sig ( WebDec Server -> strMaDec Dec Reply   Packet)
    static final int WebDec_FileDecryptRep_Sig = (0x2E01);		
    // -- WebDec Server ( Socket ) Definition ---
    static final int MAX_DATA_SIZE = (2044);
    static final int PACKET_SIZE = MAX_DATA_SIZE + 4;
    
	
	

	public String strMaDec( String encFileName, String decFileName, String ipaddr, int port )
    	{


        strEncFileName = new String(encFileName);
        strDecFileName = new String(decFileName);

        String strWorkEncFilePath = new String();
        String strWorkDecFilePath = new String();
      	String strWorkIp = new String();


        try {
      		// Each string is encoded as KSC5601 bytes and those bytes are read back as ISO-8859-1,
      		// one char per byte. If the JVM lacks either charset, the work strings stay empty.
      		strWorkEncFilePath = new String(strEncFileName.getBytes( "KSC5601"), "8859_1");
				strWorkDecFilePath = new String(strDecFileName.getBytes( "KSC5601"), "8859_1");
				strWorkIp = new String(ipaddr.getBytes( "KSC5601"), "8859_1");

		 } catch ( UnsupportedEncodingException e )
			{
			}
		// -- Enc File Path에 실행권한 부여
		try {
			// Passing an array runs chmod on the original path without shell parsing; waitFor
			// blocks until it ends, and its exit status and any error are ignored.
			Process pChmod = Runtime.getRuntime().exec(new String[] { "chmod", "0755", strEncFileName });
			pChmod.waitFor();
			pChmod.destroy();
		} catch (Exception e) { }

        strPacketData = new String();
        // For an ASCII path of 20 characters, the field is those 20 followed by 492 NUL
        // characters, so the two fields make 1024 characters.
        strPacketData = strConcatChar( strPacketData,strRightTrim( strWorkEncFilePath,MAX_PATH), MAX_PATH);
	 strPacketData = strConcatChar( strPacketData,strRightTrim( strWorkDecFilePath,MAX_PATH), MAX_PATH);

        if ( !server_connection(ipaddr, port) )
	{
		return E_CONNECT_SOCKET;
	}


        if( czSocket.sendPacket(WebDec_FileDecryptReq_Sig, strPacketData)==false)
		{
		server_disconnection();
        	return E_WRITE_SOCKET;
		}

	int[] iSigId = new int[1];
        // Keeps only the first five bytes of the reply data, decoded with the platform default
        // charset; the signal id is checked afterwards.
        strReceivedPacketData = new String( czSocket.receivePacket(iSigId), 0, iRetEndIdx );
	// A zero-filled reply from end of stream or a read error carries a different id, so it ends
	// here as E_PACKET.
	if ( iSigId[0]!= WebDec_FileDecryptRep_Sig )
	{
		server_disconnection();
        	 return E_PACKET;
	}

        // A close failure replaces the server's code with E_SOCKET.
        if ( !server_disconnection() )
        {
            return E_SOCKET;
        }

	return strReceivedPacketData;
	
    }

        	String strConcatCharRow( String strData, char[] szBuf, int nCount )
        	{
 	           StringBuffer strPacket = new StringBuffer();

        	    strPacket.append( szBuf, 0, nCount );
 	           return strData + strPacket.toString();
	        }

	        /**
	         * Writes iOrgInt's decimal digits into cRet from index 0 and fills the rest up to iLen
	         * with the blank read back from a one-space string. For example, 42 with iLen 5 gives
	         * '4', '2' and three blanks.
	         */
	        void vToChar( int iOrgInt, char[] cRet, int iLen )
	        {
 	           char cRetChar = '0';
	 	   Integer oInt = new Integer(iOrgInt);
 	           String strInt = new String(oInt.toString());

 	           String strCode = new String(" ");
 	           ByteArrayInputStream is = null;
		   InputStreamReader rd = null;
 	           try {
                	is = new ByteArrayInputStream( strCode.getBytes() );
                	rd = new InputStreamReader( is, "UTF8" );
			BufferedReader reader = new BufferedReader( rd );
				cRetChar = (char)reader.read();
	           } catch ( Exception e ) {
                	
		   }

	           //** iOrgInt -> Char **//
		   for( int i = 0; i < strInt.length(); i++ )
 	           {
                	cRet[i] = strInt.charAt(i);
                	if ( cRet[i] == (char)0x0000 )
                       		cRet[i] = cRetChar;
           	    }
	
	            //** Fill the remaining space with blanks **//
 	           for ( int j = strInt.length(); j < iLen; j++ )
        	            cRet[j] = cRetChar;
	        }	

	        String strConcatChar( String strData, int iNumber, int iMaxsize )
        	{

	        	char[] szBuf = new char[ iMaxsize ];

	           //** Integer Number -> String **//
	    	    vToChar( iNumber, szBuf, iMaxsize );
		    return strConcatCharRow( strData, szBuf, iMaxsize );
		}

		/**
		 * Copies at most iMaxsize characters into a buffer of exactly iMaxsize, whose unset tail
		 * is NUL. It then decodes its ISO-8859-1 bytes as KSC5601, reversing the conversion in
		 * strMaDec, so a two-byte character shortens the result. If either charset is unavailable,
		 * the empty string is returned.
		 */
		String strRightTrim( String strData, int iMaxsize )
		{
 	           StringBuffer strBuf = new StringBuffer();
		   String strTmpData = new String();
 	           String strKo = new String();

 	           int iLen = 0;

 	           if ( strData.length() > iMaxsize )
                    iLen = iMaxsize;
 	           else
 		           iLen = strData.length();

  	          strBuf.setLength( iMaxsize );

 	           for( int i = 0; i < iLen; i++ )
 	           {
                	strBuf.setCharAt( i, strData.charAt( i ) );
 	           }
 	           strTmpData = strBuf.toString();
 	           try {
                		strKo = new String( strTmpData.getBytes( "8859_1" ), "KSC5601" );
 	           } catch ( UnsupportedEncodingException e )
 	           {
 	           }
 	           return strKo;
		} 
	
		/**
		 * Appends szInfo at its own length.
		 */
		String strConcatChar( String strData, String szInfo, int iLen )
 		{
		
  			StringBuffer strBuf = new StringBuffer();
  			int i = 0;
  			int len = szInfo.length();

  			strBuf.setLength( len );

  			for( i = 0; i < len; i++)
   				strBuf.setCharAt( i, szInfo.charAt( i ) );
		   return strData + strBuf.toString();
	        }  

	static final int MAX_PATH =(512);
	static final int MAX_ID = 50;
	
	/**
	 * Turns the IOException from ClientProgram.connection into false after closing any earlier
	 * connection state.
	 */
	boolean server_connection( String strIP, int nPort )
	{
		try 
		{
			czSocket.connection( strIP, nPort );
		} catch ( IOException e )
		{
			server_disconnection();
			return false;
		}
		return true;
	}

	boolean server_disconnection()
	{
		if ( czSocket.disconnection() == true )
        	    return true;
        	else
            	    return false;
    	}

}
