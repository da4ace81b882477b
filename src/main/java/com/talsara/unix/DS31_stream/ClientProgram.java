package com.talsara.unix.DS31_stream;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.talsara.unix.DS25_filepath.PacketDefine;

/**
 * Stream client: the 4096-byte packet exchange of the file-path ClientProgram, plus the raw data
 * phase that follows a stream header request on the same connection.
 */
public class ClientProgram extends com.talsara.unix.DS25_filepath.ClientProgram {

	public boolean bConnection(String strConnectIP, int iConnectPort) throws IOException
	{
		return connection(strConnectIP, iConnectPort);
	}

	public boolean bDisConnection()
	{
		return disconnection();
	}

	public boolean bSendPacketHeader(int sigid, String _data)
	{
		return sendPacket(sigid, _data);
	}

	/**
	 * sigid is an out parameter; element 0 receives the signature id of the reply.
	 */
	public byte[] bRecvPacketHeader(int[] sigid)
	{
		return receivePacket(sigid);
	}

	// 이미 만들어진 4096 바이트 패킷을 그대로 전송
	public boolean bSendDecPacketHeader(byte[] packet)
	{
		try
		{
			// Exactly PACKET_SIZE bytes are written, so packet must be at least 4096 long; any
			// exception gives false.
			getOutputStream().write(packet, 0, PacketDefine.PACKET_SIZE);
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	// 입력 스트림에서 n 바이트를 읽음 (스트림이 짧으면 읽은 만큼)
	public byte[] byteReadOrgStream(InputStream in, int n)
	{
		try
		{
			// Blocks until n bytes or end of stream; an IOException yields an empty array, the
			// same as an empty stream.
			return in.readNBytes(n);
		}
		catch (IOException e)
		{
			return new byte[0];
		}
	}

	// in에서 inLen 바이트를 서버로 보내고, 서버가 보낸 outLen 바이트를 out에 씀
	public boolean bSendRecvData(InputStream in, OutputStream out, long inLen, long outLen)
	{
		byte[] buffer = new byte[PacketDefine.PACKET_SIZE];
		try
		{
			long lRemain = inLen;
			while (lRemain > 0)
			{
				// Never reads past inLen, so bytes after inLen stay in the caller's stream.
				int iRead = in.read(buffer, 0, (int)Math.min(buffer.length, lRemain));
				// A stream that ends before inLen bytes fails the whole exchange.
				if (iRead < 0) return false;
				getOutputStream().write(buffer, 0, iRead);
				lRemain -= iRead;
			}
			// Flush before reading so the server has every input byte before we wait for its
			// answer.
			getOutputStream().flush();

			// outLen 0 skips the receive; the connection is left open either way.
			lRemain = outLen;
			while (lRemain > 0)
			{
				int iRead = getInputStream().read(buffer, 0, (int)Math.min(buffer.length, lRemain));
				if (iRead < 0) return false;
				out.write(buffer, 0, iRead);
				lRemain -= iRead;
			}
			out.flush();
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}
}
