package com.talsara.unix.DS25_filepath;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Client side of a socket that exchanges fixed 4096-byte packets; one connection per instance,
 * reopened on each connection() call.
 */
public class ClientProgram {
	
	Socket socket = null;
	InputStream inputStream;
	OutputStream outputStream;

	public boolean connection(String strConnectIP, int iConnectPort) throws IOException
	{
		if (socket != null)
		{
			disconnection();
		}
		
		socket = new Socket(strConnectIP, iConnectPort);
		
		if (socket == null)
		{
			return false;
		}
		
		inputStream = socket.getInputStream();
		outputStream = socket.getOutputStream();

		return true;
	}
	
	public boolean disconnection()
	{
		try
		{
			if (socket != null)
			{
				inputStream.close();
				outputStream.close();
			
				socket.close();
				
				socket = null;
			}

			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}
	
	public InputStream getInputStream()
	{
		return inputStream;
	}
	
	public OutputStream getOutputStream()
	{
		return outputStream;
	}
	
	public boolean sendPacket(int sigid)
	{
		String strData = "";
		
		if (socket == null)
		{
			return false;
		}
		
		byte[] writeBuf = PacketDefine.makePacket(sigid, strData);

		try
		{
			// Always writes exactly 4096 bytes, so makePacket must return a buffer at least that
			// long or write throws and false is returned.
			outputStream.write(writeBuf, 0, PacketDefine.PACKET_SIZE);
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}
	
	public boolean sendPacket(int sigid, String strData)
	{
		if (socket == null)
		{
			return false;
		}
		
		byte[] writeBuf = PacketDefine.makePacket(sigid, strData);
		
		try
		{
			outputStream.write(writeBuf, 0, PacketDefine.PACKET_SIZE);
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}
	
	public byte[] receivePacket(int[] sigid)
	{
		byte[] readBuf = new byte[PacketDefine.PACKET_SIZE];
		boolean	bReadSuccess = true;
		// The first read asks for only 4092 bytes; later reads ask for whatever is still missing
		// from the 4096-byte packet.
		int	iLenRead = PacketDefine.PACKET_SIZE - PacketDefine.HEADER_SIZE;
		int	iLenPacketByte = 0;
		byte[] pPacketByte = new byte[PacketDefine.PACKET_SIZE];
		int	iLenRemainPacketByte = PacketDefine.PACKET_SIZE;
		
		// partial reads are collected in pPacketByte until a whole 4096-byte packet is there
		while (bReadSuccess)
		{
			try
			{
				CnvData.setArray(readBuf, 0, PacketDefine.PACKET_SIZE, (byte)0);
				int iLen = inputStream.read(readBuf, 0, iLenRead);
				
				// A single read never exceeds the requested length, so this branch always runs;
				// iLen of -1 (end of stream) stops the loop and parses the zero-filled readBuf.
				if (iLen < PacketDefine.PACKET_SIZE)
				{
					if (iLen < 0)
					{
						bReadSuccess = false;
					}
					else
					{
						System.arraycopy(readBuf, 0, pPacketByte, iLenPacketByte, iLen);
						iLenPacketByte += iLen;
						// Example: 4092 bytes are read first, so the next read asks for 4096 -
						// 4092 = 4 bytes.
						iLenRead = iLenRemainPacketByte - iLenPacketByte;
						
						if (iLenPacketByte == PacketDefine.PACKET_SIZE)
						{
							System.arraycopy(pPacketByte, 0, readBuf, 0, PacketDefine.PACKET_SIZE);
							iLenPacketByte = 0;
							iLenRead = PacketDefine.PACKET_SIZE;
							bReadSuccess = false;
						}
						else
						{
							continue;
						}
					}
				}
				else
				{
					bReadSuccess = false;
				}
			}
			catch (Exception e)
			{
				// A failed read ends the loop as end of stream does; the zero-filled readBuf then
				// gives signature 0, which the callers' signature checks turn into an error.
				bReadSuccess = false;
			}
		}
		// sigid is an out-parameter and must hold at least one element.
		sigid[0] = PacketDefine.getSigid(readBuf);
		return PacketDefine.getData(readBuf);
	}
}
