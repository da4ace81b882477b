/*
 * Exchanges fixed-size packets with a server over one TCP socket, using PacketDefine to build and
 * parse them. connection opens the socket and keeps its streams, closing any earlier socket first.
 * Both sendPacket overloads then write exactly PACKET_SIZE bytes, and return false if there is no
 * socket or the write throws. receivePacket blocks until a whole packet is gathered, returns its
 * data part and passes the signature back through the caller's array. disconnection closes the
 * streams and socket and clears the socket reference.
 */
package com.talsara.unix.DS25_2010_filepath;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import com.talsara.unix.DS25_filepath.CnvData;
import com.talsara.unix.DS25_filepath.PacketDefine;

public class ClientProgram {
	

	Socket socket = null;
	InputStream in;
	OutputStream out;
	
	public ClientProgram() {
		
	}
	
	public boolean connection(String strHost,int iPort) throws IOException 
	{
		if(socket != null)
			disconnection();
		socket = new Socket(strHost,iPort);
		if(socket == null)
			return false;

		in = socket.getInputStream();
		out = socket.getOutputStream();
					
		return true;
	}

	public boolean disconnection() {
		try{
			if(socket != null){
				in.close();
				out.close();
				socket.close();
				socket=null;
			}		
		}
		catch(IOException e){
			return false;
		}
		return true;
	}
	
	public InputStream getInputStream(){
		return in;
	}
	
	public OutputStream getOutputStream(){
		return out;
	}

	public boolean sendPacket(int iSigID) {
		String strData = "";
		
		if(socket == null)
			return false;	
		byte[] sendByte = PacketDefine.makePacket(iSigID,strData);
		try {
			out.write(sendByte, 0, PacketDefine.PACKET_SIZE);
		}
		catch (Exception e) {
			return false;
		}
		return true;
	}
	
	public boolean sendPacket(int iSigID,String strData) {
		
		if(socket == null)
			return false;	
		byte[] sendByte = PacketDefine.makePacket(iSigID,strData);
		try {
			out.write(sendByte, 0, PacketDefine.PACKET_SIZE);
		}
		catch (Exception e) {
			return false;
		}
		return true;
	}
	
	/**
	 * rgRetSig needs at least one element; the signature is written to index 0.
	 */
	public byte[]  receivePacket(int[] rgRetSig) {
		byte[] bytePacketData = new byte[PacketDefine.PACKET_SIZE];
		byte[] byteTotalData = new byte[PacketDefine.PACKET_SIZE];
		int iReadSize = 0;
		boolean blReading = true; 
		// The first read asks for at most PACKET_SIZE minus HEADER_SIZE bytes; later reads ask
		// only for what is still missing.
		int iReadLength = PacketDefine.PACKET_SIZE - PacketDefine.HEADER_SIZE; 
		
		int iTotalDataIdx = 0;

		// Collects partial reads until a full 4096-byte packet has arrived
		while(blReading) {
			try	{
				CnvData.setArray(bytePacketData, 0, PacketDefine.PACKET_SIZE, (byte)0);
				iReadSize = in.read(bytePacketData, 0, iReadLength);
				if ( iReadSize < PacketDefine.PACKET_SIZE ) {
					// At end of stream the packet buffer was already cleared above, so bytes
					// gathered by earlier reads are dropped.
					if ( iReadSize < 0 ) {
						blReading = false;
					}
					else {
						System.arraycopy(bytePacketData, 0, byteTotalData, iTotalDataIdx, iReadSize);
						iTotalDataIdx += iReadSize;
						// Example: if the first read returns 100 bytes, the index becomes 100 and
						// the next read asks for PACKET_SIZE minus 100 bytes.
						iReadLength = PacketDefine.PACKET_SIZE - iTotalDataIdx;
						if ( iTotalDataIdx == PacketDefine.PACKET_SIZE ) {
							// The assembled packet is copied back because the signature and data
							// are parsed from bytePacketData below.
							System.arraycopy(byteTotalData, 0, bytePacketData, 0, PacketDefine.PACKET_SIZE);
							iReadLength = PacketDefine.PACKET_SIZE;
							iTotalDataIdx = 0;
							blReading = false;
						}
						else {
							continue;
						}
					}
				}
				else {
					blReading = false;
				}
			}
			catch (Exception e) {
				// A failed read ends the loop as end of stream does, leaving signature 0
				blReading = false;
			}
		}

		rgRetSig[0] = PacketDefine.getSigid(bytePacketData);
		return PacketDefine.getData(bytePacketData);
	}


}
