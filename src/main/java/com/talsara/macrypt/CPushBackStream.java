package com.talsara.macrypt;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

/** 
* @file  CPushBackStream.java
* @brief InputStream에서 복호화를 필요한 길이의 데이터만 복사해 오는 클래스
*/
public class CPushBackStream {
	byte[] baBufData; 
	
	/**
	 * Returns null when is is null, reports no available bytes, nReadLen is below 1, or fewer than
	 * nReadLen bytes come back from one read. Otherwise returns a stream that starts at the same
	 * byte as is did. The peeked bytes stay in baBufData.
	 */
	public InputStream isReadStream(InputStream is, int nReadLen) {
		InputStream isReadStream = null;
		
		try {
			if(is == null || is.available() < 1 || nReadLen < 1)
				return isReadStream;
		
			baBufData = new byte[nReadLen];
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		PushbackInputStream pbis = new PushbackInputStream(is, nReadLen);
		try {
			int nRemain = is.available(); // 원래 길이 백업
			int nDataLen = pbis.read(baBufData, 0, baBufData.length); // 필요한 길이만큼 읽기 시도
			
			if(nDataLen == -1)
			{
				return isReadStream;
			}
			if (nDataLen != nReadLen) {
				return isReadStream;
			}
			// Pushing the bytes back lets the caller read the file from its start again. The
			// pushback capacity given above equals nReadLen, so the whole peek fits.
			pbis.unread(baBufData, 0, nDataLen);
			isReadStream = new BufferedInputStream(pbis); // 읽은 데이터를 되돌린 스트림으로 대체
	
			// available() is compared with the count taken before the peek. If they differ, the
			// peeked bytes did not all return to the stream, so null is returned.
			if (isReadStream.available() != nRemain)
				return null;
		
		} catch (IOException e) {
				e.printStackTrace();
		}
		
		return isReadStream;
	}
	
	public byte[] bGetReadData() {
		return baBufData;
	}
}
