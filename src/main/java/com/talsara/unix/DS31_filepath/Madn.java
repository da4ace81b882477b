/*
 * Builds a fixed-width request from a long list of file, user, organisation and flag arguments,
 * sends it through a ClientProgram connection to the given host and port, and returns the
 * five-character result code at the start of the reply. strMadn range-checks every number and most
 * string lengths with iCheckParameter, turns each string into one char per KSC5601 byte, and
 * appends the fields in a fixed order through the strConcatChar overloads, using strRightTrim for
 * text. Each append adds the field's declared width to giPacketDataSize, so a packet that came out
 * shorter can be padded with spaces to the declared total. The request then goes through connect,
 * send, receive and disconnect in that order. The instance fields carry state between these steps,
 * so each call overwrites what the previous call left.
 */
package com.talsara.unix.DS31_filepath;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.text.Collator;

public class Madn
{
	/**
	 * Five-character codes that can appear at the start of a reply; strMadn passes that slice back
	 * unchanged, so callers compare its result with these values.
	 */
	public static final String ISUCCESS                 = new String("00000");   
	public static final String IFAILED                  = new String("10000");   
    public static final String E_NO_DATA_FOUND          = new String("21000");
    /**
     * The reply code sits in characters [0,5) of the reply, and only the first 517 characters of a
     * received packet are kept.
     */
    public static final int iRetCodeStartIdx            = 0;
    public static final int iRetCodeEndIdx              = 5;
    public static final int iRetEncFileNameEndIdx       = 517;
    public static final int iRetEndIdx                  = 517;

	/**
	 * Codes strMadn returns itself when validation, connect, send, the reply signature check or
	 * disconnect fails, in place of a server code.
	 */
	static final String E_ARGUMENT_ERROR                = new String("90001");
	static final String E_CONNECT_SOCKET                = new String("10001");
	static final String E_WRITE_SOCKET                  = new String("10015");
	static final String E_READ_SOCKET                   = new String("10016");
	static final String E_SOCKET                        = new String("10014");
	static final String E_PACKET			            = new String("10017");

    /**
     * Last path segment of the requested file. It is only checked against the empty-path marker.
     */
    private String strOrgFileName                       = new String();
    private int iPort                         = 0;
    private String strIp                      = new String();
    private String strPacketData              = new String();
    private String strReceivedPacketData      = new String();
    /**
     * Running sum of declared field widths for the packet being built; reset to 0 before each
     * build.
     */
    private int giPacketDataSize              = 0;

	/**
	 * One connection object per instance, reused by every call to strMadn.
	 */
	ClientProgram czSocket = new ClientProgram();

	/**
	 * The request is sent with the first signature, and a reply is accepted only if it carries the
	 * second.
	 */
	static final int DnDds_EncryptReq_Sig = 0x0700;
	static final int DnDds_EncryptRep_Sig = 0x2700;

	/**
	 * Field widths in the request layout; most also cap the length of the matching argument.
	 */
	static final int MAX_ID               = 50;
	static final int MAX_FILE_ID          = 40;
	static final int MAX_FILE_NAME        = 256;
	static final int MAX_IP               = 20;
	static final int MAX_DN               = 64;
	static final int MAX_COMNAME          = 100;
	static final int MAX_OPER_TYPE        = 10;
	static final int MAX_DATE             = 19;
	static final int MAX_DOC_LEVEL        = 4;
	static final int MAX_OPEN_COUNT       = 4;
	static final int MAX_PRINT_COUNT      = 4;
	static final int MAX_VALID_PERIOD     = 4;
	static final int MAX_FLAG             = 1;
	static final int MAX_PATH             = 512;
	static final int MAX_DIR_NAME         = 256;
	static final int MAX_COMPANY_ID       = 64;
	static final int MAX_GROUP_ID         = 64;
	static final int MAX_POSITION_ID      = 64;
	static final int MAX_GRADE            = 16;
	static final int MAX_FILE_TYPE        = 16;
	static final int MAX_DOCUMENT_TITLE   = 256;
	static final int MAX_COMPANY_NAME     = 64;
	static final int MAX_GROUP_NAME       = 128;
	static final int MAX_POSITION_NAME    = 64;
	static final int MAX_USER_NAME        = 16;
	static final int MAX_REASON           = 512;
	static final int MAX_PROGRAM_CODE     = 16;
	static final int MAX_SEQ_NUM          = 18;
	static final int MAX_SERVER_ORIGIN    = 50;

	public String strMadn(
		int nMode
		, int nCount
		, String strIpAddr 
		, int iPort 
		, String strClientId
		, int nReserved2
		, String strFilePath
		, String strDirName
		, String strSubDirName
		, String strOwnerId
		, String strUserId
		, String strCompanyId
		, String strGroupId
		, String strPositionId
		, String strGrade
		, String strFileId
		, int nFlag2
		, int nFlag3
		, int nFlag4
		, int nOpenCount
		, int nPrintCount
		, int nValidPeriod
		, int nFlag5
		, int nFlag6
		, int nFlag7
		, int nFlag8
		, int nFlag9
		, int nFlag10
		, String strCompanyName
		, int nLevel
		, String strDocumentTitle
		, String strUserName
		, String strGroupName
		, String strPositionName
		, String strFileType
		, String strClientIp
		, int nFlag11
		, String strProgramCode
		, String strComment
		, String strReasonText
		, String strHostIp
		, String strOperType
		, String strFlag
	)
	{
		// Mode and each flag must be 0 or 1, and nCount must fit its four-character slot.
		if( iCheckParameter(nMode, 0, 1           ) < 0 )
			return E_ARGUMENT_ERROR;

		if( iCheckParameter(nCount, 0, 9999                                ) < 0 )
			return E_ARGUMENT_ERROR;

		if( iCheckParameter(nFlag2, 0, 1                   ) < 0 )
			return E_ARGUMENT_ERROR;

		if( iCheckParameter(nFlag3, 0, 1                   ) < 0 )
			return E_ARGUMENT_ERROR;

		if( iCheckParameter(nFlag4, 0, 1                   ) < 0 )
			return E_ARGUMENT_ERROR;

		if( iCheckParameter(nFlag5, 0, 1                   ) < 0 )
			return E_ARGUMENT_ERROR;

		if( iCheckParameter(nFlag6, 0, 1                   ) < 0 )
			return E_ARGUMENT_ERROR;

		if( iCheckParameter(nFlag7, 0, 1                   ) < 0 )
			return E_ARGUMENT_ERROR;

		if( iCheckParameter(nFlag8, 0, 1                   ) < 0 )
			return E_ARGUMENT_ERROR;

		if( iCheckParameter(nFlag9, 0, 1                   ) < 0 )
			return E_ARGUMENT_ERROR;

		if( iCheckParameter(nFlag10, 0, 1                   ) < 0 )
			return E_ARGUMENT_ERROR;

		if( iCheckParameter(nLevel, 0, 2                                   ) < 0 )
			return E_ARGUMENT_ERROR;

		if( iCheckParameter(nFlag11, 0, 1                   ) < 0 )
			return E_ARGUMENT_ERROR;

		// A minimum of -1 or 0 makes no difference here because a length is never negative, so
		// empty strings pass. A null argument throws NullPointerException at its length call.
		// Lengths count Java chars before encoding, so a value whose KSC5601 form is longer than
		// its field passes this check and is later cut by strRightTrim.
		if( iCheckParameter(strIpAddr.length(), 0, MAX_IP                  ) < 0 )
			return E_ARGUMENT_ERROR;

		if( iCheckParameter(strClientId.length(), 0, MAX_IP                ) < 0 )
			return E_ARGUMENT_ERROR;

		if( iCheckParameter(strFilePath.length(), 0, MAX_PATH              ) < 0 )
			return E_ARGUMENT_ERROR;

		if( iCheckParameter(strDirName.length(), -1, MAX_DIR_NAME          ) < 0 )
			return E_ARGUMENT_ERROR;

		if( iCheckParameter(strSubDirName.length(), -1, MAX_DIR_NAME       ) < 0 )
			return E_ARGUMENT_ERROR;

		if( iCheckParameter(strCompanyId.length(), -1, MAX_COMPANY_ID      ) < 0 )
			return E_ARGUMENT_ERROR;

		if( iCheckParameter(strGroupId.length(), -1, MAX_GROUP_ID          ) < 0 )
			return E_ARGUMENT_ERROR;

		if( iCheckParameter(strPositionId.length(), -1, MAX_POSITION_ID    ) < 0 )
			return E_ARGUMENT_ERROR;

		if( iCheckParameter(strGrade.length(), -1, MAX_GRADE               ) < 0 )
			return E_ARGUMENT_ERROR;

		if( iCheckParameter(strFileId.length(), -1, MAX_FILE_ID            ) < 0 )
			return E_ARGUMENT_ERROR;

		if( iCheckParameter(strCompanyName.length(), -1, MAX_COMPANY_NAME  ) < 0 )
			return E_ARGUMENT_ERROR;

		if( iCheckParameter(strDocumentTitle.length(), -1, MAX_DOCUMENT_TITLE) < 0 )
			return E_ARGUMENT_ERROR;

		if( iCheckParameter(strUserName.length(), -1, MAX_DN               ) < 0 )
			return E_ARGUMENT_ERROR;

		if( iCheckParameter(strGroupName.length(), -1, MAX_GROUP_NAME      ) < 0 )
			return E_ARGUMENT_ERROR;

		if( iCheckParameter(strPositionName.length(), -1, MAX_POSITION_NAME) < 0 )
			return E_ARGUMENT_ERROR;

		if( iCheckParameter(strFileType.length(), -1, MAX_FILE_TYPE        ) < 0 )
			return E_ARGUMENT_ERROR;

		if( iCheckParameter(strClientIp.length(), -1, MAX_IP               ) < 0 )
			return E_ARGUMENT_ERROR;

		if( iCheckParameter(strProgramCode.length(), -1, MAX_PROGRAM_CODE  ) < 0 )
			return E_ARGUMENT_ERROR;

		if( iCheckParameter(strComment.length(), -1, 128                   ) < 0 )
			return E_ARGUMENT_ERROR;

		if( iCheckParameter(strReasonText.length(), -1, MAX_REASON         ) < 0 )
			return E_ARGUMENT_ERROR;

		if( iCheckParameter(strHostIp.length(), -1, MAX_IP                 ) < 0 )
			return E_ARGUMENT_ERROR;

		if( iCheckParameter(strOperType.length(), -1, 16                   ) < 0 )
			return E_ARGUMENT_ERROR;
 
		if( iCheckParameter(strFlag.length(), -1, MAX_FLAG                 ) < 0 )
			return E_ARGUMENT_ERROR;

		// Any non-empty path yields a segment, even "dir/", which yields ""; only an empty
		// strFilePath produces the marker and is rejected.
		strOrgFileName = new String(getstrOrgFileName(strFilePath));
		if ( strOrgFileName.equals("###error###wrong###name###") )
		{
			return E_ARGUMENT_ERROR;
		}


		// Target address, kept in fields for server_connection.
		this.iPort = iPort;
		strIp		= new String(strIpAddr);

		String encFilePath          = new String();
		String encDirName           = new String();
		String encSubDirName        = new String();
		String encOwnerId           = new String();
		String encUserId            = new String();
		String encCompanyId         = new String();
		String encGroupId           = new String();
		String encPositionId        = new String();
		String encGrade             = new String();
		String encFileId            = new String();
		String encCompanyName       = new String();
		String encDocumentTitle     = new String();
		String encUserName          = new String();
		String encGroupName         = new String();
		String encPositionName      = new String();
		String encFileType          = new String();
		String encClientIp          = new String();
		String encProgramCode       = new String();
		String encComment           = new String();
		String encReasonText        = new String();
		String encHostIp            = new String();
		String encOperType          = new String();
		String encFlag              = new String();

		// Re-read the KSC5601 bytes as ISO-8859-1 so each byte becomes one char
		try
		{
			// After this step a string's length equals its encoded byte count, which is what
			// strRightTrim cuts against. If a charset is missing, every string not yet converted
			// stays empty and goes out as an empty field.
			encFilePath                 = new String(strFilePath.getBytes("KSC5601"), "8859_1");
			encDirName                  = new String(strDirName.getBytes("KSC5601"), "8859_1");
			encSubDirName               = new String(strSubDirName.getBytes("KSC5601"), "8859_1");
			encOwnerId                  = new String(strOwnerId.getBytes("KSC5601"), "8859_1");
			encUserId                   = new String(strUserId.getBytes("KSC5601"), "8859_1");
			encCompanyId                = new String(strCompanyId.getBytes("KSC5601"), "8859_1");
			encGroupId                  = new String(strGroupId.getBytes("KSC5601"), "8859_1");
			encPositionId               = new String(strPositionId.getBytes("KSC5601"), "8859_1");
			encGrade                    = new String(strGrade.getBytes("KSC5601"), "8859_1");
			encFileId                   = new String(strFileId.getBytes("KSC5601"), "8859_1");
			encCompanyName              = new String(strCompanyName.getBytes("KSC5601"), "8859_1");
			encDocumentTitle            = new String(strDocumentTitle.getBytes("KSC5601"), "8859_1");
			encUserName                 = new String(strUserName.getBytes("KSC5601"), "8859_1");
			encGroupName                = new String(strGroupName.getBytes("KSC5601"), "8859_1");
			encPositionName             = new String(strPositionName.getBytes("KSC5601"), "8859_1");
			encFileType                 = new String(strFileType.getBytes("KSC5601"), "8859_1");
			encClientIp                 = new String(strClientIp.getBytes("KSC5601"), "8859_1");
			encProgramCode              = new String(strProgramCode.getBytes("KSC5601"), "8859_1");
			encComment                  = new String(strComment.getBytes("KSC5601"), "8859_1");
			encReasonText               = new String(strReasonText.getBytes("KSC5601"), "8859_1");
			encHostIp                   = new String(strHostIp.getBytes("KSC5601"), "8859_1");
			encOperType                 = new String(strOperType.getBytes("KSC5601"), "8859_1");
			encFlag                     = new String(strFlag.getBytes("KSC5601"), "8859_1");

		}
		catch(UnsupportedEncodingException uee)
		{
		}

		// Must be zeroed before the first append, or widths from an earlier call would inflate the
		// padding count.
		giPacketDataSize = 0; 

		// Single space appended once for each missing character during padding.
		char[] pExtraData = {' '};
		int s = 0;
		int i = 0;



		strPacketData = new String();
		// Field order and widths form the wire layout; their declared widths add up to 2705.
		// Numbers are written left-aligned and padded with spaces, e.g. nCount 42 in width 4
		// becomes "42  ".
		strPacketData     = strConcatChar(strPacketData   , nMode                   , 1 );
		strPacketData     = strConcatChar(strPacketData   , nCount                  , 4 );
		strPacketData     = strConcatChar(strPacketData   , strRightTrim(encFilePath            , MAX_PATH         ), MAX_PATH       );
		strPacketData     = strConcatChar(strPacketData   , strRightTrim(encDirName             , MAX_DIR_NAME     ), MAX_DIR_NAME   );
		strPacketData     = strConcatChar(strPacketData   , strRightTrim(encSubDirName          , MAX_DIR_NAME     ), MAX_DIR_NAME   );
		strPacketData     = strConcatChar(strPacketData   , strRightTrim(encOwnerId             , MAX_ID           ), MAX_ID         );
		strPacketData     = strConcatChar(strPacketData   , strRightTrim(encUserId              , MAX_ID           ), MAX_ID         );
		strPacketData     = strConcatChar(strPacketData   , strRightTrim(encCompanyId           , MAX_COMPANY_ID   ), MAX_COMPANY_ID );
		strPacketData     = strConcatChar(strPacketData   , strRightTrim(encGroupId             , MAX_GROUP_ID     ), MAX_GROUP_ID   );
		strPacketData     = strConcatChar(strPacketData   , strRightTrim(encPositionId          , MAX_POSITION_ID  ), MAX_POSITION_ID);
		strPacketData     = strConcatChar(strPacketData   , strRightTrim(encGrade               , MAX_GRADE        ), MAX_GRADE      );
		strPacketData     = strConcatChar(strPacketData   , strRightTrim(encFileId              , MAX_FILE_ID      ), MAX_FILE_ID    );
		strPacketData     = strConcatChar(strPacketData   , nFlag2                  , 1 );
		strPacketData     = strConcatChar(strPacketData   , nFlag3                  , 1 );
		strPacketData     = strConcatChar(strPacketData   , nFlag4                  , 1 );
		// These three counts are not range-checked. A value needs at most four characters, a minus
		// sign included, or vToChar throws ArrayIndexOutOfBoundsException.
		strPacketData     = strConcatChar(strPacketData   , nOpenCount              , 4 );
		strPacketData     = strConcatChar(strPacketData   , nPrintCount             , 4 );
		strPacketData     = strConcatChar(strPacketData   , nValidPeriod            , 4 );
		strPacketData     = strConcatChar(strPacketData   , nFlag5                  , 1 );
		strPacketData     = strConcatChar(strPacketData   , nFlag6                  , 1 );
		strPacketData     = strConcatChar(strPacketData   , nFlag7                  , 1 );
		strPacketData     = strConcatChar(strPacketData   , nFlag8                  , 1 );
		strPacketData     = strConcatChar(strPacketData   , nFlag9                  , 1 );
		strPacketData     = strConcatChar(strPacketData   , nFlag10                 , 1 );
		strPacketData     = strConcatChar(strPacketData   , strRightTrim(encCompanyName         , MAX_COMPANY_NAME ), MAX_COMPANY_NAME);
		strPacketData     = strConcatChar(strPacketData   , nLevel                  , 1 );
		strPacketData     = strConcatChar(strPacketData   , strRightTrim(encDocumentTitle       , MAX_DOCUMENT_TITLE ), MAX_DOCUMENT_TITLE);
		strPacketData     = strConcatChar(strPacketData   , strRightTrim(encUserName            , MAX_DN           ), MAX_DN         );
		strPacketData     = strConcatChar(strPacketData   , strRightTrim(encGroupName           , MAX_GROUP_NAME   ), MAX_GROUP_NAME );
		strPacketData     = strConcatChar(strPacketData   , strRightTrim(encPositionName        , MAX_POSITION_NAME), MAX_POSITION_NAME);
		strPacketData     = strConcatChar(strPacketData   , strRightTrim(encFileType            , MAX_FILE_TYPE    ), MAX_FILE_TYPE  );
		strPacketData     = strConcatChar(strPacketData   , strRightTrim(encClientIp            , MAX_IP           ), MAX_IP         );
		strPacketData     = strConcatChar(strPacketData   , nFlag11                 , 1 );
		strPacketData     = strConcatChar(strPacketData   , strRightTrim(encProgramCode         , MAX_PROGRAM_CODE ), MAX_PROGRAM_CODE);
		strPacketData     = strConcatChar(strPacketData   , strRightTrim(encComment             , 128              ), 128            );
		strPacketData     = strConcatChar(strPacketData   , strRightTrim(encReasonText          , MAX_REASON       ), MAX_REASON     );
		strPacketData     = strConcatChar(strPacketData   , strRightTrim(encHostIp              , MAX_IP           ), MAX_IP         );
		strPacketData     = strConcatChar(strPacketData   , strRightTrim(encOperType            , 16               ), 16             );
		strPacketData     = strConcatChar(strPacketData   , strRightTrim(encFlag                , MAX_FLAG         ), MAX_FLAG       );

		// Pad with blanks when the packet came out shorter than the declared field sizes
		if (giPacketDataSize > strPacketData.length())
		{
			// Example: a title with three two-byte characters comes back as 253 chars instead of
			// 256, so s is 3 and three spaces go at the very end of the packet rather than inside
			// the title field. s is fixed before the loop because each append inside it also
			// raises giPacketDataSize.
			s = giPacketDataSize - strPacketData.length();

			for (i=0; i<s; i++)
			{
				strPacketData = strConcatChar(strPacketData, new String(pExtraData), pExtraData.length);
			}
		}

		// A failed connect has already been closed by server_connection.
		if(server_connection(strIp, iPort))
		{
		}
		else
		{
			return E_CONNECT_SOCKET;
		}

		// Sends the whole request under the request signature; on failure the connection is closed
		// before returning.
		if(czSocket.sendPacket(DnDds_EncryptReq_Sig, strPacketData))
		{
		}
		else
		{
			server_disconnection();
			return E_WRITE_SOCKET;
		}

		// One-element array used as an out parameter; the reply signature is read from
		// packetSig[0] after receivePacket returns.
		int[] packetSig = new int[1];

		// Keeps the first 517 units of the reply. A shorter reply makes the String constructor
		// throw.
		strReceivedPacketData = new String(czSocket.receivePacket(packetSig), iRetCodeStartIdx, iRetEndIdx - iRetCodeStartIdx);

        // A reply with any other signature is dropped without reading its code.
        if(packetSig[0] != DnDds_EncryptRep_Sig)
		{
			server_disconnection();
			return E_PACKET;
		}


        // The connection is closed before the code is examined, and a failed close returns
        // E_SOCKET even when the server replied.
        if(server_disconnection() == false)
        {
            return E_SOCKET;
        }

        // The whole 517-character reply is compared with "21000". The appended path changes only
        // the field, because the return below still takes five characters.
        if( Collator.getInstance().compare(strReceivedPacketData, E_NO_DATA_FOUND  ) == 0 )
        {
            strReceivedPacketData = strReceivedPacketData.concat(new String("/usr1/drm/jsp/files/acl_not_found.hwp"));
        }

        // Result is the reply's code, e.g. "00000" for ISUCCESS.
        return new String((strReceivedPacketData.substring(iRetCodeStartIdx, iRetCodeEndIdx)));
	}
	

	/**
	 * Both bounds are inclusive: (1,0,1) gives 0, and (2,0,1) gives -1.
	 */
	int iCheckParameter(int src, int min, int max)
	{
		if (src >= min && src <= max) {
			return 0;
		}
		else {
			return -1;
		}
	}
	
	
	/**
	 * Backslashes count as separators, e.g. "C:\docs\a.hwp" gives "a.hwp". With no separator, i
	 * becomes -1 and the whole string is returned.
	 */
	String getstrOrgFileName(String constptr)
	{
		int i = -1;
		String wholename = new String();
		wholename = constptr.replace('\\','/');
		
		i = wholename.lastIndexOf('/');
		if(i < 0)
		{
			if( wholename.length() < 1)
				return new String("###error###wrong###name###");
			
			else
				i = -1;
		}
		return new String(wholename.substring(i+1, wholename.length()));
	}

	

	/**
	 * Cuts at the last dot anywhere in the string: "a.tar.gz" gives "a.tar", ".hwp" gives "", and
	 * "a.b/c" gives "a".
	 */
	String getStrNoExtFileName(String constptr)
	{
		int i = -1;
		String wholename = new String();
		wholename = constptr;
		
		i = wholename.lastIndexOf('.');
		if(i < 0)
			return wholename;
		return new String(wholename.substring(0, i));
	}


	/**
	 * Appends the first iUserDataLen chars of the array, so the array must hold at least that
	 * many.
	 */
	String strConcatCharRow(String strSourceStringData, char[] tTargetData, int iUserDataLen)
	{
		StringBuffer tmpBuffer = new StringBuffer();

		tmpBuffer.append(tTargetData,0,iUserDataLen);
		return new String(strSourceStringData + tmpBuffer.toString());
	}
	
	// Writes the decimal digits of iConstPtr into V and fills the rest with blanks
	void vToChar(int iConstPtr, char[] V, int vSize)
	{
		// Starts as '0' and becomes the space read back below. If that read fails, the padding is
		// zeros instead of spaces.
		char blank = '0';
		Integer tmpInteger = new Integer(iConstPtr);
		String tmpString1 = new String(tmpInteger.toString());
		String tmpString2 = new String("");

		InputStream myInputStream = null;
		InputStreamReader myInputStreamReader = null;
		BufferedReader myBufferedReader = null;
		try
		{
			// Decodes a single space through a reader. Any exception is swallowed and leaves blank
			// at '0'.
			tmpString2 = " ";
			myInputStream = new ByteArrayInputStream(tmpString2.getBytes());
			myInputStreamReader = new InputStreamReader(myInputStream, "UTF8");
			myBufferedReader = new BufferedReader(myInputStreamReader);
			blank = (char)myBufferedReader.read();
			
		}
		catch(Exception e){}

		// Copies the digits, and a leading '-' for a negative value, from index 0. More characters
		// than vSize throws ArrayIndexOutOfBoundsException.
		for(int gi=0; gi<tmpString1.length(); gi++)
		{
			V[gi] = tmpString1.charAt(gi);
			if(V[gi] == 0x00)  V[gi] = blank;
		}

		for(int gi=tmpString1.length(); gi<vSize; gi++)
		{
			V[gi] = blank;
		}
	}

	/**
	 * Numeric field: exactly iUserDataLen chars are appended, e.g. nMode 1 in width 1 gives "1".
	 */
	String strConcatChar(String strSourceStringData, int iUserData, int iUserDataLen)
	{
		char[] tUserData = new char[iUserDataLen];
		vToChar(iUserData, tUserData, iUserDataLen);
		
		giPacketDataSize = giPacketDataSize + iUserDataLen; 

		return (strConcatCharRow(strSourceStringData, tUserData, iUserDataLen));
	}
	
	String strRightTrim(String strTrim, int iUserDataLen)
	{
		StringBuffer strBuffer = new StringBuffer();
		String strTempStringData = new String();
		String strTargetStringData = new String();
		int iTempLen = 0;

		if(strTrim.length() > iUserDataLen)
			iTempLen = iUserDataLen;
		else
			iTempLen = strTrim.length();

		strBuffer.setLength(iUserDataLen);

		for(int gi = 0; gi < iTempLen; gi++)
		{
			strBuffer.setCharAt(gi, strTrim.charAt(gi));
		}

		strTempStringData = strBuffer.toString();

		try
		{
			strTargetStringData = new String(strTempStringData.getBytes("8859_1"), "KSC5601");
		}
		catch(UnsupportedEncodingException uee)
		{
		} 

		return strTargetStringData;
	}
	
	/**
	 * Appends the whole string without cutting or padding, but counts the declared width.
	 * strMadn's padding makes up the difference between the two.
	 */
	String strConcatChar(String strSourceStringData, String strUserData, int iUserDataLen)
	{
		int iUserStringLen = 0;
		StringBuffer strBuffer = new StringBuffer();
		iUserStringLen = strUserData.length();
		strBuffer.setLength(iUserStringLen);
		giPacketDataSize = giPacketDataSize + iUserDataLen; 

		for(int gi = 0; gi < iUserStringLen; gi++)
		{
			strBuffer.setCharAt(gi, strUserData.charAt(gi));
		}

		return (strSourceStringData + strBuffer.toString());
	}
	/**
	 * On IOException the half-open connection is closed and false is returned; other exceptions
	 * propagate.
	 */
	boolean server_connection(String strIp, int iPort)
	{

		try
		{
			czSocket.connection(strIp, iPort);
		}
		catch(IOException ie)
		{
			server_disconnection();
			return false;
		}
		return true;
	}

	/**
	 * Returns whatever disconnection reports; false makes strMadn return E_SOCKET after a
	 * successful exchange.
	 */
	boolean server_disconnection()
	{

		if(!(czSocket.disconnection()))
		{
			return false;
		}
		return true;
	}

}
