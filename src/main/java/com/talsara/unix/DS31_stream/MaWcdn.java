/*
 * Validates a long list of field values, encodes them as KSC5601 and packs them into two
 * fixed-width positional records, then exchanges them with a server over one ClientProgram socket.
 * strMaWcdn drives the whole path: range checks, a byte-level encoding round trip, padding and
 * appending through strRightTrim and strConcatChar, then connect, send both records in order, read
 * one reply, check its signature and disconnect. Every outcome comes back as a String, either an
 * error constant inherited through MaConf or the reply text, so callers must compare against those
 * constants. The file-name helpers stand apart from this path.
 */
package com.talsara.unix.DS31_stream;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import com.talsara.unix.DS25_filepath.PacketDefine;

/**
 * Holds the last built records, the last reply and one ClientProgram connection as instance state,
 * so every call to strMaWcdn on the same object overwrites them and uses that single socket.
 */
public class MaWcdn implements MaConf
{
	private String strOrgFileName = new String();
	private String strFileExtention = new String();
    private int iPort;
	private String strIp = new String();
	/**
	 * First record, rebuilt on each call from Id through Content; its field widths add up to 4017
	 * bytes.
	 */
	private String strWcPacketData = new String();
	/**
	 * Second record, rebuilt on each call from Flag1 through Note; its field widths add up to 2636
	 * bytes.
	 */
	private String strDnPacketData = new String();
	/**
	 * Reply text from the last successful exchange, also the method's return value in that case.
	 */
	private String strReceivedPacketData = new String();
	/**
	 * Shared by server_connection, the two sends, the receive and server_disconnection; the
	 * connection is opened and closed within a single strMaWcdn call.
	 */
	ClientProgram czSocket = new ClientProgram();

	/**
	 * Returns E_ARGUMENT_ERROR, E_CONNECT_SOCKET, E_WRITE_SOCKET, E_PACKET, E_SOCKET or the
	 * received text. No socket is opened until every check has passed and both records are built.
	 * A null string argument other than strParamIp makes its length() call throw
	 * NullPointerException before anything is sent.
	 */
	public String strMaWcdn( String strParamIp
					, int iParamPort // 1024 ~ 65535
					, String strParamId
					, String strParamName
					, int iParamCode
					, String strParamKey
					, String strParamPath
					, String strParamDescription
					, String strParamTitle
					, String strParamSubject
					, String strParamContent
					, int iParamFlag1 // 0, 1
					, int iParamCount // 0 ~ 10000
					, String strParamAddress
					, String strParamCompany
					, String strParamDepartment
					, String strParamOwner
					, String strParamEmail
					, String strParamPhone
					, String strParamMobile
					, String strParamZip
					, String strParamCountry
					, int iParamFlag2 // 0, 1
					, int iParamFlag3 // 0, 1
					, int iParamFlag4 // 0, 1
					, int iParamNum1 // 9999
					, int iParamNum2 // 9999
					, int iParamNum3 // 99999999
					, int iParamFlag5 // 0, 1
					, int iParamFlag6 // 0, 1
					, int iParamFlag7 // 0, 1
					, int iParamFlag8 // 0, 1
					, int iParamFlag9 // 0, 1
					, int iParamFlag10 // 0, 1
					, String strParamRegNo
					, int iParamType // 0 ~ 2
					, String strParamComment
					, String strParamGroup
					, String strParamRemark
					, String strParamLocation
					, String strParamFax
					, String strParamDate
					, int iParamEnabled // 0, 1
					, String strParamCode
					, String strParamMemo
					, String strParamNote
	)
	{
		// Checks run in order and the first value out of range returns at once. A lower bound of
		// -1 on a length acts like 0, so those fields may be empty. Lengths count chars, not
		// encoded bytes, so a string with double-byte KSC5601 characters can pass here and still
		// be cut later to its byte width.
		if( 0 > iCheckParameter( iParamPort , 1024 , 65535 ) ) return E_ARGUMENT_ERROR ;
		if( 0 > iCheckParameter( strParamId.length() , 0 , 8 ) ) return E_ARGUMENT_ERROR ;
		if( 0 > iCheckParameter( strParamName.length() , -1 , 20 ) ) return E_ARGUMENT_ERROR ;
		// 65536 still has five digits, so it fits the 5-char Code field written below.
		if( 0 > iCheckParameter( iParamCode , 0 , 65536 ) ) return E_ARGUMENT_ERROR ;
		if( 0 > iCheckParameter( strParamKey.length() , 0 , 16 ) ) return E_ARGUMENT_ERROR ;
		if( 0 > iCheckParameter( strParamPath.length() , 0 , 1024 ) ) return E_ARGUMENT_ERROR ;
		if( 0 > iCheckParameter( strParamDescription.length() , 0 , 512 ) ) return E_ARGUMENT_ERROR ;
		if( 0 > iCheckParameter( strParamTitle.length() , -1 , 256 ) ) return E_ARGUMENT_ERROR ;
		if( 0 > iCheckParameter( strParamSubject.length() , -1 , 128 ) ) return E_ARGUMENT_ERROR ;
		if( 0 > iCheckParameter( strParamContent.length() , -1 , 2048 ) ) return E_ARGUMENT_ERROR ;
		if( 0 > iCheckParameter( iParamEnabled , 0 , 1 ) ) return E_ARGUMENT_ERROR ;
		if( 0 > iCheckParameter( iParamFlag1 , 0 , 1 ) ) return E_ARGUMENT_ERROR ;
		if( 0 > iCheckParameter( iParamCount , 0 , 10000 ) ) return E_ARGUMENT_ERROR ;
		if( 0 > iCheckParameter( iParamFlag2 , 0 , 1 ) ) return E_ARGUMENT_ERROR ;
		if( 0 > iCheckParameter( iParamFlag3 , 0 , 1 ) ) return E_ARGUMENT_ERROR ;
		if( 0 > iCheckParameter( iParamFlag4 , 0 , 1 ) ) return E_ARGUMENT_ERROR ;
		if( 0 > iCheckParameter( iParamFlag5 , 0 , 1 ) ) return E_ARGUMENT_ERROR ;
		if( 0 > iCheckParameter( iParamFlag6 , 0 , 1 ) ) return E_ARGUMENT_ERROR ;
		if( 0 > iCheckParameter( iParamFlag7 , 0 , 1 ) ) return E_ARGUMENT_ERROR ;
		if( 0 > iCheckParameter( iParamFlag8 , 0 , 1 ) ) return E_ARGUMENT_ERROR ;
		if( 0 > iCheckParameter( iParamFlag9 , 0 , 1 ) ) return E_ARGUMENT_ERROR ;
		if( 0 > iCheckParameter( iParamFlag10 , 0 , 1 ) ) return E_ARGUMENT_ERROR ;
		if( 0 > iCheckParameter( iParamType , 0 , 2 ) ) return E_ARGUMENT_ERROR ;
		if( 0 > iCheckParameter( strParamAddress.length() , -1 , 512 ) ) return E_ARGUMENT_ERROR ;
		if( 0 > iCheckParameter( strParamCompany.length() , -1 , 256 ) ) return E_ARGUMENT_ERROR ;
		if( 0 > iCheckParameter( strParamDepartment.length() , -1 , 256 ) ) return E_ARGUMENT_ERROR ;
		if( 0 > iCheckParameter( strParamEmail.length() , -1 , 64 ) ) return E_ARGUMENT_ERROR ;
		if( 0 > iCheckParameter( strParamPhone.length() , -1 , 64 ) ) return E_ARGUMENT_ERROR ;
		if( 0 > iCheckParameter( strParamMobile.length() , -1 , 64 ) ) return E_ARGUMENT_ERROR ;
		if( 0 > iCheckParameter( strParamZip.length() , -1 , 16 ) ) return E_ARGUMENT_ERROR ;
		if( 0 > iCheckParameter( strParamCountry.length() , -1 , 50 ) ) return E_ARGUMENT_ERROR ;
		if( 0 > iCheckParameter( strParamRegNo.length() , -1 , 64 ) ) return E_ARGUMENT_ERROR ;
		if( 0 > iCheckParameter( strParamComment.length() , -1 , 256 ) ) return E_ARGUMENT_ERROR ;
		if( 0 > iCheckParameter( strParamGroup.length() , -1 , 64 ) ) return E_ARGUMENT_ERROR ;
		if( 0 > iCheckParameter( strParamRemark.length() , -1 , 128 ) ) return E_ARGUMENT_ERROR ;
		if( 0 > iCheckParameter( strParamLocation.length() , -1 , 64 ) ) return E_ARGUMENT_ERROR ;
		if( 0 > iCheckParameter( strParamFax.length() , -1 , 16 ) ) return E_ARGUMENT_ERROR ;
		if( 0 > iCheckParameter( strParamDate.length() , -1 , 20 ) ) return E_ARGUMENT_ERROR ;
		if( 0 > iCheckParameter( strParamCode.length() , -1 , 16 ) ) return E_ARGUMENT_ERROR ;
		if( 0 > iCheckParameter( strParamMemo.length() , -1 , 128 ) ) return E_ARGUMENT_ERROR ;
		// Owner gets no check here; it is cut to 50 bytes when packed. Num1..Num3 must fit their
		// widths (4, 4, 8).
		if( 0 > iCheckParameter( strParamNote.length() , -1 , 512 ) ) return E_ARGUMENT_ERROR ;
		if( 0 > iCheckParameter( iParamNum1 , 0 , 9999 ) ) return E_ARGUMENT_ERROR ;
		if( 0 > iCheckParameter( iParamNum2 , 0 , 9999 ) ) return E_ARGUMENT_ERROR ;
		if( 0 > iCheckParameter( iParamNum3 , 0 , 99999999 ) ) return E_ARGUMENT_ERROR ;
		// The address and port are stored only after validation, so a rejected call leaves the
		// previous values in these fields.
		this.strIp = strParamIp ;
		this.iPort = iParamPort ;
		String KSC_strId = new String();
		String KSC_strName = new String();
		String KSC_strKey = new String();
		String KSC_strPath = new String();
		String KSC_strDescription = new String();
		String KSC_strTitle = new String();
		String KSC_strSubject = new String();
		String KSC_strContent = new String();
		String KSC_strAddress = new String();
		String KSC_strCompany = new String();
		String KSC_strDepartment = new String();
		String KSC_strOwner = new String();
		String KSC_strEmail = new String();
		String KSC_strPhone = new String();
		String KSC_strMobile = new String();
		String KSC_strZip = new String();
		String KSC_strCountry = new String();
		String KSC_strRegNo = new String();
		String KSC_strComment = new String();
		String KSC_strGroup = new String();
		String KSC_strRemark = new String();
		String KSC_strLocation = new String();
		String KSC_strFax = new String();
		String KSC_strDate = new String();
		String KSC_strCode = new String();
		String KSC_strMemo = new String();
		String KSC_strNote = new String();
		// KSC5601 bytes carried as ISO-8859-1 chars so field widths count bytes
		try{
			// Each value is encoded to KSC5601 bytes and those bytes are read back one byte per
			// char, so the string length becomes a byte count and strRightTrim can cut by bytes.
			// If KSC5601 is unsupported, the exception is swallowed and every field keeps its
			// empty initial value.
			KSC_strId = new String(strParamId.getBytes("KSC5601"),"8859_1") ;
			KSC_strName = new String(strParamName.getBytes("KSC5601"),"8859_1") ;
			KSC_strKey = new String(strParamKey.getBytes("KSC5601"),"8859_1") ;
			KSC_strPath = new String(strParamPath.getBytes("KSC5601"),"8859_1") ;
			KSC_strDescription = new String(strParamDescription.getBytes("KSC5601"),"8859_1") ;
			KSC_strTitle = new String(strParamTitle.getBytes("KSC5601"),"8859_1") ;
			KSC_strSubject = new String(strParamSubject.getBytes("KSC5601"),"8859_1") ;
			KSC_strContent = new String(strParamContent.getBytes("KSC5601"),"8859_1") ;
			KSC_strAddress = new String(strParamAddress.getBytes("KSC5601"),"8859_1") ;
			KSC_strCompany = new String(strParamCompany.getBytes("KSC5601"),"8859_1") ;
			KSC_strDepartment = new String(strParamDepartment.getBytes("KSC5601"),"8859_1") ;
			KSC_strOwner = new String(strParamOwner.getBytes("KSC5601"),"8859_1") ;
			KSC_strEmail = new String(strParamEmail.getBytes("KSC5601"),"8859_1") ;
			KSC_strPhone = new String(strParamPhone.getBytes("KSC5601"),"8859_1") ;
			KSC_strMobile = new String(strParamMobile.getBytes("KSC5601"),"8859_1") ;
			KSC_strZip = new String(strParamZip.getBytes("KSC5601"),"8859_1") ;
			KSC_strCountry = new String(strParamCountry.getBytes("KSC5601"),"8859_1") ;
			KSC_strRegNo = new String(strParamRegNo.getBytes("KSC5601"),"8859_1") ;
			KSC_strComment = new String(strParamComment.getBytes("KSC5601"),"8859_1") ;
			KSC_strGroup = new String(strParamGroup.getBytes("KSC5601"),"8859_1") ;
			KSC_strRemark = new String(strParamRemark.getBytes("KSC5601"),"8859_1") ;
			KSC_strLocation = new String(strParamLocation.getBytes("KSC5601"),"8859_1") ;
			KSC_strFax = new String(strParamFax.getBytes("KSC5601"),"8859_1") ;
			KSC_strDate = new String(strParamDate.getBytes("KSC5601"),"8859_1") ;
			KSC_strCode = new String(strParamCode.getBytes("KSC5601"),"8859_1") ;
			KSC_strMemo = new String(strParamMemo.getBytes("KSC5601"),"8859_1") ;
			KSC_strNote = new String(strParamNote.getBytes("KSC5601"),"8859_1") ;
		}catch( UnsupportedEncodingException e ){ }

		// Fields are positional with no separators, so changing the order or a width shifts every
		// later field in the record. Strings go through strRightTrim, which cuts or NUL-pads to
		// the width. Numbers go through the int overload of strConcatChar, which writes the digits
		// left-aligned and pads with spaces.
		strWcPacketData = new String() ;
		strWcPacketData = strConcatChar( strWcPacketData , strRightTrim( KSC_strId , 8 ), 8 ) ;
		strWcPacketData = strConcatChar( strWcPacketData , strRightTrim( KSC_strName , 20 ), 20 ) ;
		// For example, Code 42 with width 5 becomes "42" followed by three spaces.
		strWcPacketData = strConcatChar( strWcPacketData , iParamCode, 5 ) ;
		strWcPacketData = strConcatChar( strWcPacketData , strRightTrim( KSC_strKey , 16 ), 16 ) ;
		strWcPacketData = strConcatChar( strWcPacketData , strRightTrim( KSC_strPath , 1024 ), 1024 ) ;
		strWcPacketData = strConcatChar( strWcPacketData , strRightTrim( KSC_strDescription , 512 ), 512 ) ;
		strWcPacketData = strConcatChar( strWcPacketData , strRightTrim( KSC_strTitle , 256 ), 256 ) ;
		strWcPacketData = strConcatChar( strWcPacketData , strRightTrim( KSC_strSubject , 128 ), 128 ) ;
		strWcPacketData = strConcatChar( strWcPacketData , strRightTrim( KSC_strContent , 2048 ), 2048 ) ;
		strDnPacketData = new String() ;
		strDnPacketData = strConcatChar( strDnPacketData , iParamFlag1, 1 ) ;
		// Count is at most 10000, five digits, in an 8-char field; 250 becomes "250" plus five
		// spaces.
		strDnPacketData = strConcatChar( strDnPacketData , iParamCount, 8 ) ;
		strDnPacketData = strConcatChar( strDnPacketData , strRightTrim( KSC_strAddress , 512 ), 512 ) ;
		strDnPacketData = strConcatChar( strDnPacketData , strRightTrim( KSC_strCompany , 256 ), 256 ) ;
		strDnPacketData = strConcatChar( strDnPacketData , strRightTrim( KSC_strDepartment , 256 ), 256 ) ;
		// Owner is the one string with no length check, so a longer value is silently cut to 50
		// bytes here.
		strDnPacketData = strConcatChar( strDnPacketData , strRightTrim( KSC_strOwner , 50 ), 50 ) ;
		strDnPacketData = strConcatChar( strDnPacketData , strRightTrim( KSC_strEmail , 64 ), 64 ) ;
		strDnPacketData = strConcatChar( strDnPacketData , strRightTrim( KSC_strPhone , 64 ), 64 ) ;
		strDnPacketData = strConcatChar( strDnPacketData , strRightTrim( KSC_strMobile , 64 ), 64 ) ;
		strDnPacketData = strConcatChar( strDnPacketData , strRightTrim( KSC_strZip , 16 ), 16 ) ;
		strDnPacketData = strConcatChar( strDnPacketData , strRightTrim( KSC_strCountry , 50 ), 50 ) ;
		strDnPacketData = strConcatChar( strDnPacketData , iParamFlag2, 1 ) ;
		strDnPacketData = strConcatChar( strDnPacketData , iParamFlag3, 1 ) ;
		strDnPacketData = strConcatChar( strDnPacketData , iParamFlag4, 1 ) ;
		strDnPacketData = strConcatChar( strDnPacketData , iParamNum1, 4 ) ;
		strDnPacketData = strConcatChar( strDnPacketData , iParamNum2, 4 ) ;
		strDnPacketData = strConcatChar( strDnPacketData , iParamNum3, 8 ) ;
		strDnPacketData = strConcatChar( strDnPacketData , iParamFlag5, 1 ) ;
		strDnPacketData = strConcatChar( strDnPacketData , iParamFlag6, 1 ) ;
		strDnPacketData = strConcatChar( strDnPacketData , iParamFlag7, 1 ) ;
		strDnPacketData = strConcatChar( strDnPacketData , iParamFlag8, 1 ) ;
		strDnPacketData = strConcatChar( strDnPacketData , iParamFlag9, 1 ) ;
		strDnPacketData = strConcatChar( strDnPacketData , iParamFlag10, 1 ) ;
		strDnPacketData = strConcatChar( strDnPacketData , strRightTrim( KSC_strRegNo , 64 ), 64 ) ;
		strDnPacketData = strConcatChar( strDnPacketData , iParamType, 1 ) ;
		strDnPacketData = strConcatChar( strDnPacketData , strRightTrim( KSC_strComment , 256 ), 256 ) ;
		strDnPacketData = strConcatChar( strDnPacketData , strRightTrim( KSC_strGroup , 64 ), 64 ) ;
		strDnPacketData = strConcatChar( strDnPacketData , strRightTrim( KSC_strRemark , 128 ), 128 ) ;
		strDnPacketData = strConcatChar( strDnPacketData , strRightTrim( KSC_strLocation , 64 ), 64 ) ;
		strDnPacketData = strConcatChar( strDnPacketData , strRightTrim( KSC_strFax , 16 ), 16 ) ;
		strDnPacketData = strConcatChar( strDnPacketData , strRightTrim( KSC_strDate , 20 ), 20 ) ;
		strDnPacketData = strConcatChar( strDnPacketData , iParamEnabled, 1 ) ;
		strDnPacketData = strConcatChar( strDnPacketData , strRightTrim( KSC_strCode , 16 ), 16 ) ;
		strDnPacketData = strConcatChar( strDnPacketData , strRightTrim( KSC_strMemo , 128 ), 128 ) ;
		strDnPacketData = strConcatChar( strDnPacketData , strRightTrim( KSC_strNote , 512 ), 512 ) ;
		// A failed connect returns before anything is sent, and server_connection has already
		// called disconnect.
		if( ! server_connection( strIp , iPort ))
		{	return E_CONNECT_SOCKET ;
		}
		// The first record must go out before the second. Each send failure closes the socket
		// before returning so the connection is not left open.
		if( ! czSocket.bSendPacketHeader( 1808 , strWcPacketData ) )
		{	server_disconnection() ;
			return E_WRITE_SOCKET ;
		}
		if( ! czSocket.bSendPacketHeader( 1792 , strDnPacketData ) )
		{	server_disconnection() ;
			return E_WRITE_SOCKET ;
		}
		// A one-element array serves as an out parameter: bRecvPacketHeader writes the reply's
		// signature into slot 0.
		int [] pnSigid = new int[1] ;
		// This keeps the first 517 bytes of the reply (the buffer holds 4092), decoded as KSC5601.
		strReceivedPacketData = new String(czSocket.bRecvPacketHeader( pnSigid ),0,517, PacketDefine.CURR_CHARSET) ;
		// 10000 is the only reply signature accepted; anything else closes the socket and returns
		// E_PACKET.
		if( 10000 != pnSigid[0] )
		{	server_disconnection() ;
			return E_PACKET ;
		}
		// A failure on this final close discards the reply already decoded and returns E_SOCKET
		// instead.
		if( ! server_disconnection() )
		{	return E_SOCKET ;
		}		
		return strReceivedPacketData ;
	}


	// util
	int iCheckParameter( int iTarget , int iRangeBegin , int iRangeEnd )
	{
		// Both bounds are inclusive; the method returns 0 inside the range and -1 outside it.
		if( iTarget >= iRangeBegin && iTarget <= iRangeEnd )
		{	return 0 ; }
		else
		{	return -1 ; }
	}

	/**
	 * Backslashes are first turned into slashes so both separator styles work; "C:\dir\a.txt"
	 * yields "a.txt". With no separator the whole string is returned, except that an empty input
	 * yields the marker string. A trailing separator yields an empty string.
	 */
	String getstrOrgFileName( String strFullName )
	{
		int iIdx = -1;
		String strParseName = new String();

		strParseName = strFullName.replace('\\','/') ;

		iIdx = strParseName.lastIndexOf('/') ;
		if( iIdx < 0 )
		{
			if( strParseName.length() < 1 ) return new String("###error###wrong###name###") ;
		}
		return new String( strParseName.substring( iIdx+1 , strParseName.length() ) );
	}

	/**
	 * The last '.' anywhere in the string is used, including one in a directory part: "a.tar.gz"
	 * gives "gz", and a name with no dot gives the marker string.
	 */
	String getStrFileExtention( String strFullName )
	{
		int iIdx = -1;

		iIdx = strFullName.lastIndexOf('.') ;
		if( iIdx < 0 ) return new String("###error###wrong###name###");
		return new String( strFullName.substring(iIdx+1,strFullName.length()) );
	}

	/**
	 * Drops everything from the last '.', so "a.tar.gz" gives "a.tar"; a name with no dot comes
	 * back unchanged.
	 */
	String getStrNoExtFileName( String strFullName )
	{
		int iIdx = -1 ;

		iIdx = strFullName.lastIndexOf( '.' );
		if( iIdx < 0 ) return strFullName;
		return new String( strFullName.substring(0,iIdx) );
	}

	/**
	 * Uses the default locale's upper-case rules.
	 */
	String toUpperCase( String strTemp )
	{
		return strTemp.toUpperCase();
	}

	//
	// string, char
	//
	String strConcatCharRow( String strDestination , char [] chSour , int iSize )
	{
		// This appends exactly iSize chars from chSour. iSize larger than the array throws.
		StringBuffer stbString = new StringBuffer();

		stbString.append( chSour , 0 , iSize ) ;
		return new String( strDestination + stbString.toString() ) ;
	}

	/**
	 * Writes the decimal digits of iSour left-aligned into szDestination and fills the rest up to
	 * iSize with the fill char. If the number has more digits than iSize, writing past the array
	 * throws ArrayIndexOutOfBoundsException, which is why strMaWcdn bounds every number before
	 * packing it. A negative value would include its '-' sign.
	 */
	void vToChar( int iSour ,char[] szDestination , int iSize )
	{
		// The fill starts as '0' and is replaced by the first char read back from a single space,
		// which is a space. If that read throws, the fill stays '0'.
		char chBuffer = 0x30; // 0x20
		Integer integerTem = new Integer( iSour );
		String strTem = new String( integerTem.toString() ) ;
		String strBuffer = new String(" ");
		try{
			ByteArrayInputStream is = new ByteArrayInputStream(strBuffer.getBytes());
			InputStreamReader isr = new InputStreamReader(is,"UTF8");
			BufferedReader in = new BufferedReader(isr);
			chBuffer = (char) in.read();
		}catch( Exception e){}
		// digits first, then pad to iSize with the fill char
		for( int i = 0 ; i < strTem.length() ; i++ )
		{	szDestination[i] = strTem.charAt( i );
			if( szDestination[i] == 0 ) szDestination[i] = chBuffer ;
		}
		for( int i = strTem.length() ; i < iSize ; i++ )
			szDestination[i] = chBuffer ;
	}
	/**
	 * Builds an iSize-char block for the number and appends it; 7 with iSize 1 gives "7".
	 */
	String strConcatChar( String strDestination ,int iSour , int iSize )
	{
		char [] szBuffer = new char[iSize] ;
		vToChar( iSour , szBuffer , iSize );
		return strConcatCharRow( strDestination , szBuffer , iSize ) ;
	}


	String strRightTrim( String strSour , int iSize)
	{
		StringBuffer stbString = new StringBuffer();
		String strBuffer = new String();
		String strReturn = new String();
		int iTemp = 0 ;

		if(strSour.length() > iSize )
			iTemp = iSize ;
		else
			iTemp = strSour.length() ;
		stbString.setLength(iSize);
		for( int i = 0 ; i < iTemp ; i++ )
			stbString.setCharAt( i , strSour.charAt( i ) ) ;
		strBuffer = stbString.toString();
		try{
			// If either charset is unsupported, the exception is swallowed and an empty string is
			// returned, which shortens the record.
			strReturn = new String( strBuffer.getBytes( "8859_1" ) , "KSC5601" ) ;
		}catch( UnsupportedEncodingException uee ){}


		return strReturn ;
	}

	/**
	 * iSize is not used; the whole of strSour is appended. Its width comes only from the
	 * strRightTrim call made by the caller.
	 */
	String strConcatChar( String strDestination , String strSour , int iSize )
	{
		StringBuffer stbString = new StringBuffer() ;
		int iTemp = 0 ;

		// Copies the whole source, NUL padding included; a null strSour throws
		// NullPointerException here.
		iTemp = strSour.length() ;
		stbString.setLength(iTemp);
		for( int i = 0 ; i < iTemp ; i++ )
			stbString.setCharAt( i , strSour.charAt( i ) ) ;
		return new String( strDestination + stbString.toString() ) ;
	}


	//
	// Socket 
	//
    boolean server_connection( String sock_url , int sock_port )
    {
		// Only an IOException counts as failure here, because the boolean returned by bConnection
		// is not examined. On that failure the socket is closed before returning false.
		try{
			czSocket.bConnection( sock_url , sock_port ); 
		}catch( IOException ioe ){
			this.server_disconnection();
			return false ;
		}
		return true;
    }
  
    boolean server_disconnection()
    {
		// Passes on bDisConnection's result unchanged, and strMaWcdn maps a false result on its
		// final close to E_SOCKET.
		if( true == czSocket.bDisConnection() ) 
			return true;
		else 
			return false;
    }

}
