package com.talsara.unix.DS31_filepath;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import com.talsara.unix.DS25_filepath.CnvData;
import com.talsara.unix.DS25_filepath.PacketDefine;

public class ClientProgram
{
	Socket socket;
	InputStream inputStream;
	OutputStream outputStream;
	
	public ClientProgram() {
		socket = null;
	}
	public boolean connection(String szServer, int iPort) throws IOException {
		if(socket != null) {
			disconnection();
		}
		
		// The Socket constructor either connects or throws, so the null check below never returns
		// false.
		socket = new Socket(szServer, iPort);
		if(socket == null) {
			return false;
		}
		
		inputStream = socket.getInputStream();
		outputStream = socket.getOutputStream();
		
		return true;
	}
	
	/**
	 * Returns true when no socket is open; the streams are closed before the socket, and an
	 * IOException leaves socket non-null.
	 */
	public boolean disconnection() {
		try {
			if(socket != null) {
				inputStream.close();
				outputStream.close();
				socket.close();
				socket = null;	
			}
		} catch(IOException e) {
			return false;
		}
		return true;
	}

	public InputStream getInputStream() {
		return inputStream;
	}

	public OutputStream getOutputStream() {
		return outputStream;
	}
	public boolean sendPacket(int iSigid) {
		String szData = "";
		if(socket == null) {
			return false;
		}
						
		byte[] bSendPacket = PacketDefine.makePacket(iSigid, szData);
		
		try {
			// Always writes exactly 4096 bytes, so makePacket must return an array of at least
			// that length or write throws and false is returned.
			outputStream.write(bSendPacket, 0, PacketDefine.PACKET_SIZE);
		} catch(Exception e){
			return false;
		}
		
		return true;	
	}
	
	public boolean sendPacket(int iSigid, String szData) {
		
		if(socket == null) {
			return false;
		}
						
		byte[] bSendPacket = PacketDefine.makePacket(iSigid, szData);
		
		try {
			outputStream.write(bSendPacket, 0, PacketDefine.PACKET_SIZE);
		} catch(Exception e){
			return false;
		}
		
		return true;	
	}
	
	/**
	 * Blocks until 4096 bytes arrive, a read returns 4096 or more, the stream ends or a read
	 * throws; the last two end the loop alike.
	 */
	public byte[] receivePacket(int[] piSigid) {
		byte[] bRecvPacket = new byte[PacketDefine.PACKET_SIZE];
		byte[] bRecvBuff = new byte[PacketDefine.PACKET_SIZE];
		
		boolean bContinue = true;
		int iRecvData = 0;
		int iReadIdx = 0;
		int iReadSize = PacketDefine.PACKET_SIZE - PacketDefine.HEADER_SIZE;
		
		// 4096 바이트 패킷 하나가 모일 때까지 읽는다 (예외가 나면 끝낸다)
		while(bContinue) {
			try {
				CnvData.setArray(bRecvBuff, 0, PacketDefine.PACKET_SIZE, (byte)0);
				iRecvData = inputStream.read(bRecvBuff, 0, iReadSize);
				
				if(iRecvData < PacketDefine.PACKET_SIZE) {
					if(iRecvData < 0) {
						bContinue = false;
					} else {
						System.arraycopy(bRecvBuff, 0, bRecvPacket, iReadIdx, iRecvData);
						iReadIdx += iRecvData;
						iReadSize = PacketDefine.PACKET_SIZE - iReadIdx;
					
						if(iReadIdx == PacketDefine.PACKET_SIZE) {
							System.arraycopy(bRecvPacket, 0, bRecvBuff, 0, PacketDefine.PACKET_SIZE);
							iReadIdx = 0;
							iReadSize = PacketDefine.PACKET_SIZE;
							bContinue = false;
						}
					}
				} else bContinue = false;

			} catch(Exception e) {
				bContinue = false;
			}
		}

		// The signal and data are parsed from bRecvBuff, which holds the assembled packet only
		// when exactly 4096 bytes were gathered; on end of stream or a failed read it holds the
		// zero-filled scratch buffer, so the caller sees signal 0.
		piSigid[0] = PacketDefine.getSigid(bRecvBuff);
		
		return PacketDefine.getData(bRecvBuff);
	}
}
