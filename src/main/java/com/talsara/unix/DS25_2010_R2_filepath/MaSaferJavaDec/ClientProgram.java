/*
 * Holds one TCP connection and exchanges fixed-size packets over it. connection opens the socket
 * and caches its streams. sendPacket frames a signal id and text with PacketDefine and writes
 * exactly PACKET_SIZE bytes. receivePacket blocks until a whole packet arrives and splits it back
 * into id and data. The socket field doubles as the connected flag, so sends return false once
 * disconnection has cleared it.
 */
package com.talsara.unix.DS25_2010_R2_filepath.MaSaferJavaDec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import com.talsara.unix.DS25_filepath.CnvData;
import com.talsara.unix.DS25_filepath.PacketDefine;

public class ClientProgram
{
	Socket socket = null;
	
	InputStream			inputStream;
	OutputStream    		outputStream;
	
	public boolean connection(String ipaddr, int port) throws IOException 
	{
		// Reconnecting closes the earlier socket first. If the new connection fails, the Socket
		// constructor throws IOException to the caller rather than returning false.
		if (socket != null) 
		{
			disconnection();
		}
		socket = new Socket(ipaddr, port);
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
				// Clearing the field marks the client as disconnected; if any close throws, the
				// field stays set and false is returned.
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
		String data = "";
		if (!(socket != null)) 
		{
			return false;
		}
		byte [] packet = PacketDefine.makePacket(sigid, data);
		try 
		{
			outputStream.write(packet,0,PacketDefine.PACKET_SIZE);
		}
		catch (Exception e) 
		{
			return false;
		}
		return true;
	}
	
	public boolean sendPacket(int sigid, String data) 
	{
		if (!(socket != null)) 
		{
			return false;
		}
		byte [] packet = PacketDefine.makePacket(sigid, data);
		try 
		{
			outputStream.write(packet,0,PacketDefine.PACKET_SIZE);
		} 
		catch (Exception e) 
		{
			return false;
		}
		return true;
	}
	/**
	 * sigid is an out-parameter: its first slot receives the reply's signal id, so the array must
	 * have length of at least one.
	 */
	public byte [] receivePacket(int [] sigid)
	{
		byte [] msg = new byte[PacketDefine.PACKET_SIZE];
		boolean isrecv = true;
		int length = PacketDefine.PACKET_SIZE - PacketDefine.HEADER_SIZE;
		byte [] tmp = new byte[PacketDefine.PACKET_SIZE];
		int offset = 0;
		
		while (isrecv) 
		{
			try 
			{
				CnvData.setArray(msg, 0, PacketDefine.PACKET_SIZE, (byte)0);
				int len = inputStream.read(msg, 0, length);
				if (len < PacketDefine.PACKET_SIZE)
				{
					if (len < 0)
					{
						// End of stream drops any bytes already gathered in tmp; msg was zeroed at
						// the top of this pass, so the result is an all-zero packet.
						isrecv = false;
						continue;
					}
					// partial read: collect into tmp until a whole packet is assembled
					System.arraycopy(msg, 0, tmp, offset, len);
					offset += len;
					length = PacketDefine.PACKET_SIZE - offset;
					if (!(offset == PacketDefine.PACKET_SIZE)) 
					{
						continue;
					}
					
					// Only a fully assembled packet reaches here; it replaces msg, and the loop
					// then ends below.
					System.arraycopy(tmp, 0, msg, 0, PacketDefine.PACKET_SIZE);
					offset = 0;					       
					length = PacketDefine.PACKET_SIZE;
				}
			} catch (Exception e)
			{
				// a failed read ends the loop as end of stream does: msg stays zero-filled, tag 0
				isrecv = false;
				continue;
			}
			isrecv = false;
		}
		sigid[0] = PacketDefine.getSigid( msg );

		return PacketDefine.getData( msg );
	}
}
