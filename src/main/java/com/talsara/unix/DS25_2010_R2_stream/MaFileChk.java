/*
 * Client for a file-check server, holding one ClientProgram connection that each request method
 * opens and closes again. strMaFileChk sends the stream length plus the stream's first 57 bytes.
 * getSecurityLevel, getDocGrade and getUserID each send the file name, padded to MAX_PATH, under
 * their own request signature. Every reply is cut to its first iRetEndIdx characters and parsed by
 * strGetValues, which also stores the values in fields that the getters return, so the getters
 * reflect the last parsed reply. Because the socket and these fields are shared, calls on one
 * instance must not overlap.
 */
package com.talsara.unix.DS25_2010_R2_stream;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;

import com.talsara.unix.DS25_2010_R2_filepath.MaSaferJava.FileNameCtrl;
import com.talsara.unix.DS25_2010_R2_filepath.MaSaferJava.IFMaProp;
import com.talsara.unix.DS25_2010_R2_filepath.MaSaferJava.StringCtrl;
import com.talsara.unix.DS25_filepath.PacketDefine;
import com.talsara.unix.DS31_stream.ClientProgram;

public class MaFileChk implements IFMaProp {

	/**
	 * Result codes are 5-character strings: the reply's own code at [iRetCodeStartIdx,
	 * iRetCodeEndIdx), or one of the E_ codes below returned instead of a parsed reply.
	 */
	public static final String ISUCCESS = new String("00000");
    public static final String IFAILED = new String("10000");
	public static final String INORMALFILE = new String("40007");
    public static final int iRetCodeStartIdx = 0;
    public static final int iRetCodeEndIdx = 5;
    /**
     * Number of characters taken from each received reply, so the reply array must hold at least
     * 1029 bytes or the String constructor throws.
     */
    public static final int iRetEndIdx = 1029;
    
    /**
     * Holds the first 57 bytes read from the caller's stream for the file-check request; the
     * constructor's array is replaced on each strMaFileChk call.
     */
    private byte[] gbytePreEncHeader;
    private String strFileName;
    /**
     * Local failure codes, each returned on its own with no values appended, letting callers tell
     * a transport failure from a server reply.
     */
    static final String E_PARAMETER = new String("90001");
	static final String E_CONNECT_SOCKET = new String("10001");
	static final String E_WRITE_SOCKET = new String("10015");
	static final String E_READ_SOCKET = new String("10016");
    static final String E_SOCKET = new String("10014");
    static final String E_PACKET = new String("10017");
    private String strPacketData;
    private String strReceivedPacketData;
    
	/* Values taken from the last server reply */
    private String strUserID;
    private String strUserName;
    private String strCompanyID;
    private String strGroupID;
    private String strGroupName;
    private String strPositionID;
    private String strGrade;
    
    private String strCreateBy;
    private String strExchangePolicy;
    private String strSecurityLevel;
    private String strDocGrade;

    ClientProgram czSocket;
	FileNameCtrl objFileCtrl;
	StringCtrl objStringCtrl;

    /**
     * Each reply signature equals its request signature plus 0x2000, e.g. 0x940 expects 0x2940; a
     * reply with any other signature gives E_PACKET.
     */
    static final int FileCheck_Req_Sig = 0x900;
    static final int FileCheck_Rep_Sig = 0x2900;
    static final int FileCheck_CreateBy_Req_Sig = 0x910;
    static final int FileCheck_CreateBy_Rep_Sig = 0x2910;
    static final int FileCheck_ExchangPolicy_Req_Sig = 0x920;
    static final int FileCheck_ExchangPolicy_Rep_Sig = 0x2920;
    static final int FileCheck_UserID_Req_Sig = 0x930;
    static final int FileCheck_UserID_Rep_Sig = 0x2930;
    static final int FileCheck_SecurityLevel_Req_Sig = 0x940;
    static final int FileCheck_SecurityLevel_Rep_Sig = 0x2940;
    static final int FileCheck_DocGrade_Req_Sig = 0x950;
    static final int FileCheck_DocGrade_Rep_Sig = 0x2950;
	static final int MAX_DATA_SIZE = 2044;
	/**
	 * Four bytes more than MAX_DATA_SIZE, so 2048 in total.
	 */
	static final int PACKET_SIZE = MAX_DATA_SIZE + 4;
	static final int MAX_PATH = 512;

    /**
     * Starts every string field empty so the getters return "" rather than null before any reply
     * has been parsed.
     */
    public MaFileChk()
    {
        strFileName = new String();
        gbytePreEncHeader = new byte[57];
        strUserID = new String();
        strUserName = new String();
        strCompanyID = new String();
        strGroupID = new String();
        strGroupName = new String();
        strPositionID = new String();
        strGrade = new String();
        strCreateBy = new String();
        strExchangePolicy = new String();
        strSecurityLevel = new String();
        strDocGrade = new String();
        strPacketData = new String();
        strReceivedPacketData = new String();
        czSocket = new ClientProgram();
        objFileCtrl = new FileNameCtrl();
        objStringCtrl = new StringCtrl();
    }

    /*
     * Sends the stream length and the first 57 bytes of the stream to the
     * server and returns the result code followed by the reply values.
     */
    public String strMaFileChk(String szOrgFileName, long lStreamLen, String szServerAddr, int iSockPort, InputStream stream)
    {
        // The converted file name and address are not used in this method; the request carries
        // only the length and the stream head.
        String szEncFileName = new String();
        String szTmp = new String();
        String szStrStreamLen = new String();
        
        strFileName = new String(szOrgFileName);
        szStrStreamLen = String.valueOf(lStreamLen);
        
        try {
            szEncFileName = new String(strFileName.getBytes("KSC5601"), "8859_1");
            szTmp = new String(szServerAddr.getBytes("KSC5601"), "8859_1");
        } catch(UnsupportedEncodingException e){}
        // The stream is read before the connection is attempted, so its first 57 bytes are
        // consumed even when the call later returns E_CONNECT_SOCKET.
        gbytePreEncHeader = czSocket.byteReadOrgStream(stream, 57);        

        // The decimal length is placed in a 32-wide field padded with '\0' by strRightTrim; e.g.
        // 1048576 gives "1048576" followed by 25 NULs.
        byte[] bytePacket = PacketDefine.makeDecPacket(FileCheck_Req_Sig, objStringCtrl.strRightTrim(szStrStreamLen, 32), 32, gbytePreEncHeader, 57);
        
        if(!server_connection(szServerAddr, iSockPort)) return E_CONNECT_SOCKET;
        if(!czSocket.bSendDecPacketHeader(bytePacket)) {
                                        server_disconnection();
                                        return E_WRITE_SOCKET;
        }
        
        int []pnSigid = new int[1];
        byte[] byteRecevieData = czSocket.receivePacket(pnSigid);
        // The reply is parsed before its signature is checked, so the fields are updated even when
        // the method then returns E_PACKET.
        strReceivedPacketData = new String(byteRecevieData, 0, iRetEndIdx);
        
        String szRet = new String(strGetValues(strReceivedPacketData));
        if( pnSigid[0] != FileCheck_Rep_Sig )
            {
                server_disconnection();
                return E_PACKET;
            }
            // A failed close yields E_SOCKET and discards the parsed result, though the fields
            // have already been updated.
            if(!server_disconnection()) return E_SOCKET;
            
            return szRet;
    }

    public String getSecurityLevel(String szOrgFileName, String szServerAddr, int iSockPort)
    {
        String szEncFileName = new String();
        String szTmp = new String();        
        strFileName = new String(szOrgFileName);
        
        try {
            // Converts the name to KSC5601 bytes held one byte per char; strRightTrim later pads
            // these bytes and decodes them back to KSC5601 characters.
            szEncFileName = new String(strFileName.getBytes("KSC5601"), "8859_1");
            szTmp = new String(szServerAddr.getBytes("KSC5601"), "8859_1");
        } catch(UnsupportedEncodingException e){}

        strPacketData = new String();
        // The packet body is the name padded to 512 bytes; a 2-character Korean name is 4 bytes,
        // padded with 508 NULs, then decoded to 2 characters and 508 NULs, 510 characters in all.
        strPacketData = strConcatChar(strPacketData, strRightTrim(szEncFileName, MAX_PATH), MAX_PATH);
        
        if(!server_connection(szServerAddr, iSockPort)) return E_CONNECT_SOCKET;
        
        // Any failure after a successful connect closes the connection before returning, so no
        // socket is left open across calls.
        if(!czSocket.sendPacket(FileCheck_SecurityLevel_Req_Sig, strPacketData)) {
                                        server_disconnection();
                                        return E_WRITE_SOCKET;
        }
        
        int []pnSigid = new int[1];        
        byte[] byteRecevieData = czSocket.receivePacket(pnSigid);
        
        strReceivedPacketData = new String(byteRecevieData, 0, iRetEndIdx);
        String szRet = new String(strGetValues(strReceivedPacketData));
    
        if( pnSigid[0] != FileCheck_SecurityLevel_Rep_Sig )
        {
            server_disconnection();
            return E_PACKET;
        }
        
        if(!server_disconnection()) return E_SOCKET;
        
        return szRet;
    }

    /**
     * Same exchange as getSecurityLevel, differing only in the request and expected reply
     * signatures.
     */
    public String getDocGrade(String szOrgFileName, String szServerAddr, int iSockPort)
    {
        String szEncFileName = new String();
        String szTmp = new String();
        
        strFileName = new String(szOrgFileName);
        try {
            szEncFileName = new String(strFileName.getBytes("KSC5601"), "8859_1");
            szTmp = new String(szServerAddr.getBytes("KSC5601"), "8859_1");
        } catch(UnsupportedEncodingException e){}
        strPacketData = new String();
        strPacketData = strConcatChar(strPacketData, strRightTrim(szEncFileName, MAX_PATH), MAX_PATH);
        
        if(!server_connection(szServerAddr, iSockPort)) return E_CONNECT_SOCKET;
        
        if(!czSocket.sendPacket(FileCheck_DocGrade_Req_Sig, strPacketData)) {
                                        server_disconnection();
                                        return E_WRITE_SOCKET;
        }
        
        int []pnSigid = new int[1];
        byte[] byteRecevieData = czSocket.receivePacket(pnSigid);
        strReceivedPacketData = new String(byteRecevieData, 0, iRetEndIdx);
        
        String szRet = new String(strGetValues(strReceivedPacketData));
            
        if( pnSigid[0] != FileCheck_DocGrade_Rep_Sig )
        {
            server_disconnection();
            return E_PACKET;
        }
            
        if(!server_disconnection()) return E_SOCKET;
        
        return szRet;
    }

    /**
     * Same exchange as getSecurityLevel, using the user ID signatures; the parsed ID is also kept
     * for strGetUserID.
     */
    public String getUserID(String szOrgFileName, String szServerAddr, int iSockPort)
    {
        String szEncFileName = new String();
        String szTmp = new String();
        
        strFileName = new String(szOrgFileName);
        try {
            szEncFileName = new String(strFileName.getBytes("KSC5601"), "8859_1");
            szTmp = new String(szServerAddr.getBytes("KSC5601"), "8859_1");
        } catch(UnsupportedEncodingException e){}
        strPacketData = new String();
        strPacketData = strConcatChar(strPacketData, strRightTrim(szEncFileName, MAX_PATH), MAX_PATH);
        
        if(!server_connection(szServerAddr, iSockPort)) return E_CONNECT_SOCKET;
        
        if(!czSocket.sendPacket(FileCheck_UserID_Req_Sig, strPacketData)) {
                                            server_disconnection();
                                            return E_WRITE_SOCKET;
        }
        
        int []pnSigid = new int[1];        
        byte[] byteRecevieData = czSocket.receivePacket(pnSigid);
        strReceivedPacketData = new String(byteRecevieData, 0, iRetEndIdx);
        
        String szRet = new String(strGetValues(strReceivedPacketData));

        if( pnSigid[0] != FileCheck_UserID_Rep_Sig )
        {
            server_disconnection();
            return E_PACKET;
        }
            
        if(!server_disconnection()) return E_SOCKET;

        return szRet;
    }

    /*
     * Parses a reply made of a 5-character result code followed by
     * "&&"-separated key=value pairs. Returns the result code with the
     * recognised values appended.
     */
    String strGetValues(String strPacketData)
    {
        StringBuffer szRetBuffer = new StringBuffer();
        String szTemp = new String();
        String szPacketData = new String();
        String szRetCode = new String();
        String szUserID = new String();
        String szCreateBy = new String();
        String szExchangePolicy = new String();
        String szSecurityLevel = new String();
        String szDocGrade = new String();
        
        String szUserID_Check = new String("szUserID=");
        String szCreateBy_Check = new String("szCreateBy=");
        String szExchange_Check = new String("szExchangePolicy=");
        String szSecurityLevel_Check = new String("szSecurityLevel=");
        String szDocGrade_Check = new String("szDocGrade=");
        
        // The first five characters are the result code and always lead the returned string; a
        // reply shorter than five characters makes substring throw.
        szRetCode = new String(strPacketData.substring(iRetCodeStartIdx, iRetCodeEndIdx));
        szPacketData = new String(strPacketData.substring(iRetCodeEndIdx, strPacketData.length()));
        // Trimming drops the NUL padding that fills the reply up to iRetEndIdx, since trim removes
        // every char at or below a space from both ends.
        szPacketData = szPacketData.trim();
        szRetBuffer.append(szRetCode);
        
        // StringTokenizer treats "&&" as a set of delimiter characters, so the text is split at
        // every single '&' and empty pieces are skipped; a value containing '&' is cut short.
        StringTokenizer st = new StringTokenizer(szPacketData, "&&");
        
		szTemp = new String();
        while(st.hasMoreTokens())
        {
			szTemp = st.nextToken("&&");
            
            // Comparing indexOf with iRetCodeStartIdx, which is 0, makes this a prefix test; a key
            // found later inside a token does not match.
            if( szTemp.indexOf(szUserID_Check) == iRetCodeStartIdx )
               {
                szUserID = new String(szTemp.substring(szUserID_Check.length(), szTemp.length()));
                strUserID = szUserID;
                // Values are appended with no separator in the order they appear, e.g.
                // "00000szUserID=kim&&szDocGrade=3" returns "00000kim3"; tokens with an
                // unrecognised key are dropped.
                szRetBuffer.append(strUserID);
                continue;
                }
            if( szTemp.indexOf(szCreateBy_Check) == iRetCodeStartIdx )
               {
                szCreateBy = new String(szTemp.substring(szCreateBy_Check.length(), szTemp.length()));
                strCreateBy = szCreateBy;
                szRetBuffer.append(strCreateBy);
                continue;
                }
            if( szTemp.indexOf(szExchange_Check) == iRetCodeStartIdx )
               {
                szExchangePolicy = new String(szTemp.substring(szExchange_Check.length(), szTemp.length()));
                strExchangePolicy = szExchangePolicy;
                szRetBuffer.append(strExchangePolicy);
                continue;
                }
            if( szTemp.indexOf( szSecurityLevel_Check ) == iRetCodeStartIdx )
               {
                szSecurityLevel = new String(szTemp.substring(szSecurityLevel_Check.length(), szTemp.length()));
                strSecurityLevel = szSecurityLevel;
                szRetBuffer.append(strSecurityLevel);
                continue;
                }
            if( szTemp.indexOf( szDocGrade_Check ) == iRetCodeStartIdx )
               {
                szDocGrade = new String(szTemp.substring(szDocGrade_Check.length(), szTemp.length()));
                strDocGrade = szDocGrade;
                szRetBuffer.append(strDocGrade);
                continue;
                }

        }
        
        return szRetBuffer.toString();
    }
    /**
     * Returns the user ID from the most recent reply that contained one, or "" if none has.
     */
    public String strGetUserID()
    {
        return strUserID;
    }
    public String strGetUserName()
    {
        return strUserName;
    }
    public String strGetCompanyID()
    {
        return strCompanyID;
    }
    public String strGetGroupID()
    {
        return strGroupID;
    }
    public String strGetGroupName()
    {
        return strGroupName;
    }
    public String strGetPositionID()
    {
        return strPositionID;
    }
    public String strGetGrade()
    {
        return strGrade;
    }
    /**
     * Like the other getters, returns the last value parsed and is not reset when a later reply
     * omits the key.
     */
    public String strGetCreateBy()
    {
        return strCreateBy;
    }
    public String strGetExchangePolicy()
    {
        return strExchangePolicy;
    }
    public String strGetSecurityLevel()
    {
        return strSecurityLevel;
    }
    public String strGetDocGrade()
    {
        return strDocGrade;
    }
	
	/*
	 * Appends the first nLen characters of ctBuff to szIn.
	 */
	String strConcatCharRow(String szIn, char [] ctBuff, int nLen)
	{
		// nLen must not exceed ctBuff's length, or append throws.
		StringBuffer sb = new StringBuffer();
		sb.append(ctBuff, 0, nLen);

		return szIn + sb.toString();
	}

	/*
	 * Writes the decimal digits of num into ctBuffer and pads the rest
	 * up to nBuffLen with a space character.
	 */
	void vToChar(int num, char[] ctBuffer, int nBuffLen)
	{
		// Pads the digits with a space written into ctBuffer; e.g. num 42 with nBuffLen 5 fills
		// "42   ", and a negative number keeps its '-' sign as a character.
		Character c;

		c = new Character(' ');
		byte [] b;
		char	cRet;
		cRet = '0';

		Integer iTemp = new Integer(num);
		String szNumber = new String(iTemp.toString());

		String  szContents = new String(c.toString());

		BufferedReader is = null;

		try
		{
			// The pad character is the single space decoded from its own bytes; if that decoding
			// throws, cRet keeps its initial '0', so padding becomes zeros.
			b = szContents.getBytes();
			ByteArrayInputStream bais = new ByteArrayInputStream(b);
			InputStreamReader isr = new InputStreamReader(bais, "UTF8");
			is = new BufferedReader(isr);
			int ret;

			ret = is.read();
			cRet = ((char)ret);
		}
		catch (Exception e)
		{
		}

		// ctBuffer must be at least nBuffLen long and nBuffLen at least the digit count, or these
		// loops write past the array or leave no room.
		for ( int i = 0 ; i < szNumber.length() ; i++)
		{
			ctBuffer[i] = szNumber.charAt(i);
			if (ctBuffer[i] == '\0'){
				ctBuffer[i] = cRet;
			}
		}

		for (int i = szNumber.length() ; i < nBuffLen ; i++)
		{
			ctBuffer[i] = cRet;
		}
	}

	/**
	 * Appends num as a fixed nLen-wide field, e.g. 7 with nLen 3 appends "7  ".
	 */
	String strConcatChar(String szIn, int nS, int nLen)
	{
		char [] ctBuff = new char[nLen];
		vToChar(nS, ctBuff, nLen);

		return (strConcatCharRow(szIn, ctBuff, nLen) );
	}

	/**
	 * Appends a char-by-char copy of all of sz; nLen does not limit or pad the result, so fixed
	 * width must already come from the caller, as strRightTrim does.
	 */
	String strConcatChar(String szIn, String sz, int nLen)
	{
		StringBuffer sb = new StringBuffer();
		int nsS = 0;

		nsS = sz.length();
		sb.setLength(nsS);

		for (int i = 0 ; i < nsS ; i++)
		{
			sb.setCharAt(i, sz.charAt(i));
		}

		return (szIn + sb.toString());
	}

	/*
	 * Copies at most nLen characters of sz into a buffer of length nLen
	 * (the remainder stays '\0') and re-decodes it from 8859_1 to KSC5601.
	 */
    String strRightTrim(String sz, int nLen)
	{
		// setLength fills the new positions with '\0', which becomes the padding after the copied
		// characters.
		StringBuffer sb = new StringBuffer();
		String szTemp = new String();
		String szRet = new String();

		int size = 0;

		// Input longer than nLen is cut to nLen characters; shorter input is padded up to nLen.
		size = (sz.length() > nLen)? nLen : sz.length();

		sb.setLength(nLen);

		for (int i = 0 ; i < size ; i++)
		{
			sb.setCharAt(i, sz.charAt(i));
		}

		szTemp = sb.toString();

		try {
			// Re-decoding turns each byte pair of a KSC5601 character back into one char, so the
			// result may be shorter than nLen; if the charset is unsupported the empty string is
			// returned.
			szRet = new String(szTemp.getBytes("8859_1"), "KSC5601");
		} catch(UnsupportedEncodingException e) {}

		return szRet;
	}


	/**
	 * Only an IOException counts as failure; the value returned by bConnection is not checked
	 * here.
	 */
	boolean server_connection(String SRV_ADDR, int SRV_PORT)
    {
		try {
			czSocket.bConnection(SRV_ADDR, SRV_PORT);
		} catch(IOException e) {
			// Closes whatever was partly opened before reporting failure, so the caller need not
			// clean up.
			server_disconnection();
			return false;
		}
		return true;
	}

	/**
	 * Reports the outcome of bDisConnection; callers turn false into E_SOCKET only after a
	 * complete exchange.
	 */
	boolean server_disconnection()
    {
		if(czSocket.bDisConnection()) {
		    return true;	
		} else {
			return false;
		}
    }      
}
