/*
 * Asks a server to decrypt one file into a named output file and returns either the server's
 * five-char result code or a local error code. strMaDec first makes the encrypted file readable by
 * everyone, then builds request data from two MAX_PATH-wide path fields. It connects through
 * czSocket, sends with the request signature, and accepts the reply only under the matching reply
 * signature before disconnecting. Each call overwrites the file-name and packet fields, and all
 * calls share the one czSocket.
 */
package com.talsara.unix.DS25_2010_filepath;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class MaDec {
	public static final String ISUCCESS = new String ("00000") ;
	public static final String IFAILED = new String ("10000") ;
	public static final String INORMALFILE = new String ("40007") ;

	public static final int iRetCodeStartIdx = 0;
	public static final int iRetCodeEndIdx = 5;
	/**
	 * Only the result code is kept from the reply, so iRetEndIdx equals iRetCodeEndIdx.
	 */
	public static final int iRetEndIdx = 5;
	
	private String strDecFileName;
	private String strEncFileName = new String();
	private String strUserId;
	
	static final String E_PARAMETER  			= new String ("90001");
	static final String E_CONNECT_SOCKET 		= new String ("10001");
	static final String E_WRITE_SOCKET  		= new String ("10015");
	static final String E_READ_SOCKET  			= new String ("10016");
	static final String E_SOCKET  				= new String ("10014");
	static final String E_PACKET  				= new String ("10017");

	private String strPacketData = new String();
	private String strReceivedPacketData = new String();
	
	ClientProgram czSocket = new ClientProgram();
	
	static final int WebDec_FileDecryptReq_Sig 		= 0x0e01;
	static final int WebDec_FileDecryptRep_Sig 		= 0x2E01;
	
	static final int MAX_DATA_SIZE = 2044;
	static final int PACKET_SIZE = 2048;

	static final int MAX_PATH = 512;
	static final int MAX_ID = 50;
	
    public String strMaDec(String strFileName, String strDecFileName,String strIp,int iPort)
    {
    	strEncFileName = new String(strFileName);
		this.strDecFileName = new String(strDecFileName);
		
		
    	String strLocalEncFileName = new String();
    	String strLocalDecFileName = new String();
    	String strRemoteIp = new String();

    	try { 	
    		// Each char of the mapped names stands for one KSC5601 byte; if a charset is missing,
    		// the exception is ignored and the names stay empty.
    		strLocalEncFileName = new String(strEncFileName.getBytes("KSC5601"),"8859_1"); 
    		strLocalDecFileName = new String(strDecFileName.getBytes("KSC5601"),"8859_1"); 
        	strRemoteIp = new String(strIp.getBytes("KSC5601"),"8859_1"); 
        	 
	   	 }
	   	 catch(UnsupportedEncodingException ex)
	   	 {
	   		 	
	   	 }
		
		try {
			// lets the server read the document: adds read only, and waits for chmod to finish
			Process pChmod = Runtime.getRuntime().exec(new String[] {"chmod", "a+r", strEncFileName});
			// Waiting makes the mode change finish before the server is asked to read the file; a
			// failed chmod is only printed, and the request still goes out.
			pChmod.waitFor();
			pChmod.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
    	strPacketData = new String();
    	// Request data is the input path field followed by the output path field. With ASCII paths
    	// each field is padded with NULs to 512 chars, 1024 in total, and a path over 512 bytes is
    	// cut.
    	strPacketData = strConcatChar(strPacketData,strRightTrim(strLocalEncFileName,MAX_PATH),MAX_PATH);    	
    	strPacketData = strConcatChar(strPacketData,strRightTrim(strLocalDecFileName,MAX_PATH),MAX_PATH);    	
    	if(!server_connection(strIp, iPort))
    	{
    		return E_CONNECT_SOCKET;
    	}
    	  	
    	if(!czSocket.sendPacket(WebDec_FileDecryptReq_Sig, strPacketData))
    	{
    		server_disconnection();
    		return E_WRITE_SOCKET;
    	}
    	
    	int[] rgRetSig = new int[1];
    	// Keeps the first five bytes of the reply data, decoded with the platform default charset,
    	// so the data must hold at least five bytes.
    	strReceivedPacketData = new String(czSocket.receivePacket(rgRetSig),0,iRetEndIdx);
    	// Any other signature, including the one left by an empty or failed read, closes the
    	// connection and gives E_PACKET.
    	if(rgRetSig[0] != WebDec_FileDecryptRep_Sig)
    	{
    		server_disconnection();
    		return E_PACKET;
    	}

    	// Even after a valid reply, a failed close returns E_SOCKET instead of the result code.
    	if(!server_disconnection())
    	{
    		return E_SOCKET;
    	}
    	
    	return strReceivedPacketData;
    }
    
    String strConcatCharRow(String strBase, char[] chArray, int iArrayLength)
    {
    	StringBuffer buffer =new StringBuffer();
        buffer.append(chArray,0,iArrayLength);
    	strBase+=buffer.toString();
    	return strBase;
    }

	/**
	 * Writes iData's decimal digits, then fills the rest up to iArrayLength with a space decoded
	 * from UTF-8, or with '0' if decoding fails. For example, 7 with length 3 gives "7  ".
	 */
	void vToChar(int iData, char[] chArray, int iArrayLength)
	{
		char chDefault = '0';
		Integer num=new Integer(iData);
		String strTemp=new String(num.toString());
		String strSpace = new String(" ");

		try
		{
			ByteArrayInputStream bais =new ByteArrayInputStream( strSpace.getBytes());
			InputStreamReader br =new InputStreamReader(bais, "UTF8");
			chDefault = (char)new BufferedReader(br).read();
		
		}
		catch (Exception ex){
		
		}
			
        for ( int i = 0; i < strTemp.length(); i++ ) 
        {
            chArray[i] = strTemp.charAt(i);
            if ( chArray[i] == 0x00 )
            	chArray[i] = chDefault;
        }

        for ( int j = strTemp.length(); j < iArrayLength; j++ )
        {
            chArray[j] = chDefault;
        }

	}
   
    String strConcatChar(String strBase, int iData, int iArrayLength)
    {
    	char[] chArray = new char[iArrayLength];
    	vToChar(iData, chArray, iArrayLength);
    	return strConcatCharRow(strBase, chArray, iArrayLength);
    }

	String strRightTrim(String strData, int iArrayLength)
	{	
		int		iIndex = 0;
		StringBuffer strBuf = new StringBuffer();
		
		if(strData.length() > iArrayLength) iIndex = iArrayLength;
		else iIndex = strData.length();
	
		// setLength pads with NUL chars up to iArrayLength; longer input is cut at iArrayLength.
		strBuf.setLength(iArrayLength);
		
		for(int i = 0; i < iIndex; i++)	
			strBuf.setCharAt(i,strData.charAt(i));
        
	
		String strConvert = strBuf.toString();
		String strFinalReturn = new String();

		 try
		 {		 
			 // Decoding the one-char-per-byte text as KSC5601 merges byte pairs, so a path with
			 // Korean characters comes back shorter than iArrayLength chars.
			 strFinalReturn = new String(strConvert.getBytes("8859_1"),"KSC5601");
		 }
		 catch(UnsupportedEncodingException ex)
		 {
			 	
		 }

		return strFinalReturn;
	}


	String strConcatChar(String strBase, String strData, int strIndex)
	{
		
    	StringBuffer buffer =new StringBuffer();
    	int i=0;
    	// The width argument is replaced by strData's length, so the whole string is appended and
    	// the field width comes from strRightTrim.
    	strIndex=strData.length();
        buffer.setLength(strIndex);
        for ( i = 0; i < strIndex; i++ )
        {
            buffer.setCharAt(i, strData.charAt(i));
        }
    	strBase+=buffer.toString();

		return strBase;
            
	}
   
	

	/**
	 * Any IOException while connecting closes the client and returns false.
	 */
	boolean server_connection(String sIp, int iPort) {
		try {
			czSocket.connection(sIp, iPort);
		}
		catch (IOException e) {
			server_disconnection();
			return false;
		}
		return true;
	}

	boolean server_disconnection() {
		if (czSocket.disconnection())
			return true;
		else
			return false;
	}


}
