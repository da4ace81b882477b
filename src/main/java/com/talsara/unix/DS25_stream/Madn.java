package com.talsara.unix.DS25_stream;

import java.io.InputStream;

/**
 * Stream encryption; the 0x0700 request, the data phase (strMadn) and the error codes are those
 * of the 3.1 stream Madn. The 2.5 arguments fill the 3.1 request field by field, in the same
 * order; the block size and the machine key have no field there and are not sent.
 */
public class Madn extends com.talsara.unix.DS31_stream.Madn
{
    public Madn (String strPropertyFileName)
    {
		// Only passes the property file name up to the 3.1 stream Madn.
		super(strPropertyFileName);
    }

    ///////////////////////////////////////////////////////////////////////////////
    //   Method  ----->  lGetEncryptFileSize
    //
    //   설      명  ----->  DN을 송신하여 암호화된 파일의 사이즈 예측
    //						문서 등급은 숫자(0~10000)로 seqNo 자리에 간다. 숫자가 아니면 -1을
    //						보내 3.1의 파라메터 검사가 E_ARGUMENT_ERROR로 돌려준다.
    //
    //   리턴    값  ----->  : 예측된 암호화 파일의 사이즈
    //						  0: 파라메터 오류
    //						 -1: 에러
    //***********************************************************************************/
    public long lGetEncryptFileSize(int iAclFlag, String strDocGrade, String strUserId, String strEncFileName,
    		long lFileSize, String strDocOwnerId, String strCompanyId, String strGroupId, String strPositionId,
    		String strDocGradeName, String strDocId, int iCanSave, int iCanEdit, int iClipboardOption,
    		int iDocOpenCount, int iDocPrintCount, int iDocValidPeriod, int iDocSaveLog, int iDocPrintLog,
    		int iDocOpenLog, int iVisiblePrint, int iImageSafer, int iOnlineAclControl, String strDocTitle,
    		String strCompanyName, String strGroupName, String strPositionName, String strUserName,
    		String strUserIp, String strServerOrigin, int iDocExchangePolicy, int iDrmFlag, int iBlockSize,
    		String strMachineKey, InputStream in)
    {
    	// One to five digits after trimming, so " 3 " gives 3 and "A1" or "" gives -1; a null
    	// grade throws NullPointerException.
    	int iDocGrade = strDocGrade.trim().matches("[0-9]{1,5}") ? Integer.parseInt(strDocGrade.trim()) : -1;

    	// iBlockSize and strMachineKey are dropped here; every other argument keeps its position,
    	// and the grade goes on as an int.
    	return lGetEncryptFileSize(iAclFlag, iDocGrade, strUserId, strEncFileName, lFileSize, strDocOwnerId,
    			strCompanyId, strGroupId, strPositionId, strDocGradeName, strDocId, iCanSave, iCanEdit,
    			iClipboardOption, iDocOpenCount, iDocPrintCount, iDocValidPeriod, iDocSaveLog, iDocPrintLog,
    			iDocOpenLog, iVisiblePrint, iImageSafer, iOnlineAclControl, strDocTitle, strCompanyName,
    			strGroupName, strPositionName, strUserName, strUserIp, strServerOrigin, iDocExchangePolicy,
    			iDrmFlag, in);
    }
}
