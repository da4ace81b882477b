/*
 * Asks a remote server about one file and returns a result string. Each query method first
 * converts the path into a fixed-width request body. It then connects through a ClientProgram,
 * sends the body under a request signature, reads one reply, checks the reply signature against
 * the expected one, and disconnects. A reply starts with a five-character result code, followed by
 * key=value entries joined by ampersands; strGetValues splits these and records them in fields
 * that the strGet getters read back. When a step fails, the method returns a five-digit E_ code in
 * place of the reply, and every call overwrites the instance's packet, reply and parsed-value
 * state.
 */
package com.talsara.unix.DS25_stream;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;

import com.talsara.unix.DS31_stream.ClientProgram;

public class MaFileChk
{
    /**
     * These codes are five digits wide, the same width as a reply's leading code field and as the
     * E_ codes below.
     */
    public static final String ISUCCESS = new String("00000");
    public static final String IFAILED = new String("10000");
    public static final String INORMALFILE = new String("40007");

    public static final int iRetCodeStartIdx = 0;          /** 리턴 코드의 위치   */
    /**
     * In a reply, characters 0 to 4 hold the result code (substring's end index 5 is exclusive),
     * and only the first 1029 elements of a received reply are kept.
     */
    public static final int iRetCodeEndIdx = 5;
    public static final int iRetEndIdx = 1029;

    private String strFileName = new String();

    /**
     * One of these is returned in place of a reply when a step fails: connect (E_CONNECT_SOCKET),
     * send (E_WRITE_SOCKET), a wrong reply signature (E_PACKET), or closing after a good reply
     * (E_SOCKET).
     */
    static final String E_PARAMETER = new String("90001");
    static final String E_CONNECT_SOCKET = new String("10001");
    static final String E_WRITE_SOCKET = new String("10015");
    static final String E_READ_SOCKET = new String("10016");
    static final String E_SOCKET = new String("10014");
    static final String E_PACKET = new String("10017");

    /**
     * These hold the request body built last and the reply received last; every query method
     * rebuilds both.
     */
    private String strPacketData;
    private String strReceivedPacketData;

    /**
     *  strUserInfo
     */
    private String strUserID = new String();
    private String strUserName = new String();
    private String strCompanyID = new String();
    private String strGroupID = new String();
    private String strGroupName = new String();
    private String strPositionID = new String();
    private String strGrade = new String();

    /**
     * strGetValues fills these from szCreateBy= and szExchangePolicy= entries, and strUserID from
     * szUserID=; each keeps its value until a later reply carries the same key.
     */
    private String strCreateBy = new String();
    private String strExchangePolicy = new String();

    ClientProgram czSocket;

    /**
     * Signatures come in pairs, with the reply equal to the request plus 0x2000 (for example
     * 0x0900 + 0x2000 = 0x2900); each query sends the request value and rejects any reply
     * signature other than its pair.
     */
    static final int FileCheck_Req_Sig              = 0x0900;
    static final int FileCheck_Rep_Sig              = 0x2900;
    static final int FileCheck_CreateBy_Req_Sig     = 0x0910;
    static final int FileCheck_CreateBy_Rep_Sig     = 0x2910;
    static final int FileCheck_ExchangPolicy_Req_Sig= 0x0920;
    static final int FileCheck_ExchangPolicy_Rep_Sig= 0x2920;
    static final int FileCheck_UserID_Req_Sig =       0x0930;
    static final int FileCheck_UserID_Rep_Sig =       0x2930;

    static final int MAX_DATA_SIZE = 2044;
    /**
     * 2044 + 4 = 2048.
     */
    static final int PACKET_SIZE = MAX_DATA_SIZE+4;

    /**
     * This is the width of the file-name field: the name's 8859_1 form, one char per byte, is
     * padded or cut to 512.
     */
    static final int MAX_PATH = 512;

    public MaFileChk()
    {
        strPacketData = new String();
        strReceivedPacketData = new String();
        czSocket = new ClientProgram();
    }

    /**
     * Returns the raw reply, meaning the code plus unparsed entries, rather than a parsed value.
     */
    public String strMaFileChk(String fname , String ip , int port) {
        strFileName = new String(fname);
        String strTmpFName = new String();
        String strOfficementIP = new String();

        try {
            // Re-reading the KSC5601 bytes as 8859_1 gives one char per byte, so the MAX_PATH
            // limit applied below counts bytes. If a charset is unsupported, both names stay empty
            // strings.
            strTmpFName = new String(strFileName.getBytes("KSC5601") , "8859_1");
            strOfficementIP = new String(ip.getBytes("KSC5601") , "8859_1");
        } catch(UnsupportedEncodingException e) {
        }

        strPacketData = new String();
        strPacketData = strConcatChar(strPacketData , strRightTrim(strTmpFName , MAX_PATH) , MAX_PATH);

        if(false == server_connection(ip , port))
            return E_CONNECT_SOCKET;

        if(false == czSocket.sendPacket(FileCheck_Req_Sig , strPacketData)) {
            server_disconnection();
            return E_WRITE_SOCKET;
        }

        // This one-element array serves as an out-parameter that receivePacket fills with the
        // reply signature.
        int[] pnSigid = new int[1];
        // Only elements 0 to 1028 of whatever receivePacket returns are kept.
        strReceivedPacketData = new String(czSocket.receivePacket(pnSigid) , iRetCodeStartIdx , iRetEndIdx);

        // receivePacket reports the reply signature through pnSigid[0], which must match the
        // request's reply signature.
        if(pnSigid[0] != FileCheck_Rep_Sig) {
           server_disconnection();
           return E_PACKET;
        }

        // After a successful connect, every path closes the connection; a failed close turns an
        // otherwise good reply into E_SOCKET.
        if(false == server_disconnection()) {
            return E_SOCKET;
        }

        return strReceivedPacketData;
    }

    public String getCreateBy(String fname , String ip , int port) {
        strFileName = new String(fname);
        String strTmpFName = new String();
        String strOfficementIP = new String();

        try {
            strTmpFName = new String(strFileName.getBytes("KSC5601") , "8859_1");
            strOfficementIP = new String(ip.getBytes("KSC5601") , "8859_1");
        } catch(UnsupportedEncodingException e) {
        }

        strPacketData = new String();
        strPacketData = strConcatChar(strPacketData , strRightTrim(strTmpFName , MAX_PATH) , MAX_PATH);

        if(false == server_connection(ip , port))
            return E_CONNECT_SOCKET;

        if(false == czSocket.sendPacket(FileCheck_CreateBy_Req_Sig , strPacketData)) {
            server_disconnection();
            return E_WRITE_SOCKET;
        }

        int[] pnSigid = new int[1];
        strReceivedPacketData = new String(czSocket.receivePacket(pnSigid) , iRetCodeStartIdx , iRetEndIdx);
        // The reply is parsed before its signature is checked, so the user-ID, creator or
        // exchange-policy field can change even when this call then returns E_PACKET.
        String strSzCreateBy = new String(strGetValues(strReceivedPacketData));

        if(pnSigid[0] != FileCheck_CreateBy_Rep_Sig) {
           server_disconnection();
           return E_PACKET;
        }

        if(false == server_disconnection()) {
            return E_SOCKET;
        }

        // The result is the reply code followed by the parsed values, for example "00000" + "c9" =
        // "00000c9".
        return strSzCreateBy;
    }

    /**
     * Works the same as getCreateBy but uses the exchange-policy signature pair; the result is the
     * code followed by every known key's value found in the reply.
     */
    public String getExchangePolicy(String fname , String ip , int port) {
        strFileName = new String(fname);
        String strTmpFName = new String();
        String strOfficementIP = new String();

        try {
            strTmpFName = new String(strFileName.getBytes("KSC5601") , "8859_1");
            strOfficementIP = new String(ip.getBytes("KSC5601") , "8859_1");
        } catch(UnsupportedEncodingException e) {
        }

        strPacketData = new String();
        strPacketData = strConcatChar(strPacketData , strRightTrim(strTmpFName , MAX_PATH) , MAX_PATH);

        if(false == server_connection(ip , port))
            return E_CONNECT_SOCKET;

        if(false == czSocket.sendPacket(FileCheck_ExchangPolicy_Req_Sig , strPacketData)) {
            server_disconnection();
            return E_WRITE_SOCKET;
        }

        int[] pnSigid = new int[1];
        strReceivedPacketData = new String(czSocket.receivePacket(pnSigid) , iRetCodeStartIdx , iRetEndIdx);
        String strSzExchangePolicy = new String(strGetValues(strReceivedPacketData));

        if(pnSigid[0] != FileCheck_ExchangPolicy_Rep_Sig) {
           server_disconnection();
           return E_PACKET;
        }

        if(false == server_disconnection()) {
            return E_SOCKET;
        }

        return strSzExchangePolicy;
    }

    /**
     * Works the same as getCreateBy but uses the user-ID signature pair.
     */
    public String getUserID(String fname , String ip , int port) {
        strFileName = new String(fname);
        String strTmpFName = new String();
        String strOfficementIP = new String();

        try {
            strTmpFName = new String(strFileName.getBytes("KSC5601") , "8859_1");
            strOfficementIP = new String(ip.getBytes("KSC5601") , "8859_1");
        } catch(UnsupportedEncodingException e) {
        }

        strPacketData = new String();
        strPacketData = strConcatChar(strPacketData , strRightTrim(strTmpFName , MAX_PATH) , MAX_PATH);

        if(false == server_connection(ip , port))
            return E_CONNECT_SOCKET;

        if(false == czSocket.sendPacket(FileCheck_UserID_Req_Sig , strPacketData)) {
            server_disconnection();
            return E_WRITE_SOCKET;
        }

        int[] pnSigid = new int[1];
        strReceivedPacketData = new String(czSocket.receivePacket(pnSigid) , iRetCodeStartIdx , iRetEndIdx);
        String strSzUserID = new String(strGetValues(strReceivedPacketData));

        if(pnSigid[0] != FileCheck_UserID_Rep_Sig) {
           server_disconnection();
           return E_PACKET;
        }

        if(false == server_disconnection()) {
            return E_SOCKET;
        }

        return strSzUserID;
    }

    String strGetValues(String buff)
	{

        
        String strRetVal = new String();
        String strRetCode = new String();
		String strTemp = new String();
        String strSzUserID = new String("szUserID=");

        String strSzCreateBy = new String("szCreateBy=");
        String strSzExchangePolicy = new String("szExchangePolicy=");

        strRetCode = new String(buff.substring(iRetCodeStartIdx , iRetCodeEndIdx));
        strRetVal = new String(buff.substring(iRetCodeEndIdx , buff.length())).trim();

        StringBuffer sbResult = new StringBuffer();

		sbResult.append(strRetCode);

        // StringTokenizer treats "&&" as a set of delimiter characters, so any run of '&'
        // separates entries and empty entries are skipped; a value that itself contains '&' is
        // split in two.
        StringTokenizer stTokenizer = new StringTokenizer(strRetVal , "&&");
 
 
		while(stTokenizer.hasMoreTokens())
		{
            strTemp = stTokenizer.nextToken("&&");

            // A key counts only at the start of a token (indexOf == 0), and tokens with no known
            // key are dropped.
            if(strTemp.indexOf(strSzUserID) == 0) {
                strUserID = new String(strTemp.substring(strSzUserID.length() , strTemp.length()));
                sbResult.append(strUserID);
            }
            if(strTemp.indexOf(strSzCreateBy) == 0) {
                strCreateBy = new String(strTemp.substring(strSzCreateBy.length() , strTemp.length()));
                sbResult.append(strCreateBy);
            }
            if(strTemp.indexOf(strSzExchangePolicy) == 0) {
                strExchangePolicy = new String(strTemp.substring(strSzExchangePolicy.length() , strTemp.length()));
                sbResult.append(strExchangePolicy);
            }
		}
        return sbResult.toString();
	}

    public String strGetUserID() { return strUserID; }
    public String strGetUserName() { return strUserName; }
    public String strGetCompanyID() { return strCompanyID; }
    public String strGetGroupID() { return strGroupID; }
    public String strGetGroupName() { return strGroupName; }
    public String strGetPositionID() { return strPositionID; }
    public String strGetGrade() { return strGrade; }

    public String strGetCreateBy() { return strCreateBy; }
    public String strGetExchangePolicy() { return strExchangePolicy; }


	/**
	*  문자 버퍼의 앞 FixedLength 글자를 입력 스트링 뒤에 붙인다.
	*/
	String strConcatCharRow(String szValue , char[] szRetVal , int FixedLength)
	{
        // szRetVal must hold at least FixedLength chars, or append throws
        // IndexOutOfBoundsException.
        StringBuffer sbBuf = new StringBuffer();
        sbBuf.append(szRetVal , 0 , FixedLength);
        return(szValue + sbBuf.toString());
	}

	/**
	*  정수값을 문자 버퍼에 쓰고 남은 자리는 공백으로 채운다.
	*/
	void vToChar(int iValue , char[] cBuff , int length)
	{
        // cSpace starts as '0' and is then replaced by the first char decoded from " ", which is a
        // space; if that read throws, the padding falls back to '0'.
        char cSpace = '0';
        Integer tmpInt = new Integer(iValue);
        String strTmp = new String(tmpInt.toString());

        InputStreamReader is;
        BufferedReader br;
        String buff = new String(" ");


            ByteArrayInputStream bais = null;

            try {
                bais = new ByteArrayInputStream(buff.getBytes());

                is = new InputStreamReader(bais , "UTF8");

                br = new BufferedReader(is);

                cSpace = (char)br.read();
            } catch(Exception e) {
            }

        int j = 0;

        // Digits are written left-aligned from index 0. cBuff must be at least as long as the
        // decimal string, including any minus sign, or the write throws
        // ArrayIndexOutOfBoundsException.
        for(j = 0; j < strTmp.length(); j++) {
            cBuff[j] = strTmp.charAt(j);

            if(cBuff[j] == 0)
                cBuff[j] = cSpace;
        }

        // For example, iValue 42 with length 5 fills the buffer with '4', '2', ' ', ' ', ' '.
        for(int i = strTmp.length(); i < length; i++) {
            cBuff[i] = cSpace;
        }
	}

	/**
	 * Appends lValue as a left-aligned, space-padded field exactly length chars wide, so ("A", 7,
	 * 3) gives "A7  ".
	 */
	String strConcatChar(String szValue , int lValue , int length)
	{
        char[] cBuff = new char[length];
        String strRow;

        vToChar(lValue , cBuff , length);
        strRow = strConcatCharRow(szValue , cBuff , length);

        return(strRow);
	}

    String strRightTrim(String strSource , int iLength)
    {
        StringBuffer buf = new StringBuffer();
        String strDest = new String();
        String strBuff = new String();

        int iReqLength = ((strSource.length() > iLength) ? iLength:strSource.length());

        buf.setLength(iLength);

        for(int i = 0; i < iReqLength; i++) {
            buf.setCharAt(i , strSource.charAt(i));
        }

        strBuff = buf.toString();

        try {
            // Turns the one-char-per-byte 8859_1 form back into KSC5601 text; if the charset is
            // unsupported, the result is an empty string.
            strDest = new String(strBuff.getBytes("8859_1") , "KSC5601");
        } catch(UnsupportedEncodingException e) {
        }
        
        return(strDest);
    }

	/**
	 * Appends all of szRetVal, so the result length is szValue.length() + szRetVal.length(); the
	 * length argument does not affect the result.
	 */
	String strConcatChar(String szValue , String szRetVal , int length)
	{
    
        StringBuffer buf = new StringBuffer();

        int buffLength = szRetVal.length();

		/** 버퍼를 초기화 한다. */
        buf.setLength(buffLength);

        for(int i = 0; i < buffLength; i++) {
            buf.setCharAt(i , szRetVal.charAt(i));
        }

        return(szValue + buf.toString());
	}

	boolean server_connection(String strHost , int nPort) {
		try {
			// If bConnection throws IOException, a disconnect runs before false is returned, and
			// the query methods then return E_CONNECT_SOCKET.
			czSocket.bConnection(strHost , nPort);
		} catch (IOException e) {
            server_disconnection();
			return false;
		}
		return true;
	}

	boolean server_disconnection() {
		// Passes through bDisConnection's result; false makes a query return E_SOCKET after a good
		// reply, and it is ignored on paths that already return another code.
		boolean bRet = czSocket.bDisConnection();
		if(!bRet)
			return false;
		return true;
	}
}
