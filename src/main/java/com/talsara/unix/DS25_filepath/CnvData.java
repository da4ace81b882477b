package com.talsara.unix.DS25_filepath;

/**
 * Byte array helpers for the packet buffers.
 */
public class CnvData {
	// off부터 len 바이트를 v로 채운다
	public static void setArray(byte[] buf, int off, int len, byte v) {
		// off + len must not exceed buf.length or Arrays.fill throws; len 0 leaves buf unchanged.
		java.util.Arrays.fill(buf, off, off + len, v);
	}
}
