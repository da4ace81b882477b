package com.talsara.standin;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in's stream requests that every stream line shares: a header packet that carries a
 * size, the answer "00000" and the size of the other side, then the raw data on the same
 * connection.
 */
public class Streams {
	/** The header fields of the stream documents encrypted so far, by line signature and name. */
	static final Map<String, Map<String, String>> NAMED = new ConcurrentHashMap<>();

	/** The fields of the line's stream document of that name, or null. */
	public static Map<String, String> named(String sig, String name) {
		return NAMED.get(sig + "/" + name);
	}

	/** Answers a check or query by document name (at 0) from the line's stream document of that name. */
	public static void checkNamed(String sig, String key, DrmStandIn.Packet req, DrmStandIn.Conn c)
			throws IOException {
		Line25File.answer(named(sig, req.str(0, 512)), key, req, c);
	}

	/** Serves the stream Madec's 0x0E01 (document name at 0, its size at 512, user id at 544) for a line. */
	public static void registerDecrypt(DrmStandIn s, String port, String sig) {
		s.on(port, 0x0E01, (req, c) -> decrypt(sig, req, c));
	}

	static void decrypt(String sig, DrmStandIn.Packet req, DrmStandIn.Conn c) throws IOException {
		long size = Long.parseLong(req.str(512, 32));
		if (size < DrmDoc.HEADER) {
			c.reply(0x2E01, "52405");
			return;
		}
		c.reply(0x2E01, DrmStandIn.fields("00000", 5, size - DrmDoc.HEADER, 512));
		DrmDoc doc = DrmDoc.open(sig, c.read(size));
		// a stream that is no document of the line gets no data: the connection closes
		if (doc == null) throw new IOException("not a document");
		c.out.write(doc.plain);
		c.out.flush();
	}

	/**
	 * Answers repSig with "00000" and the document's size, reads plainSize bytes and writes the
	 * document of the line sig that holds them, with these header fields; keeps the fields by name.
	 */
	public static void encrypt(DrmStandIn.Conn c, int repSig, String sig, String name,
			Map<String, String> fields, long plainSize) throws IOException {
		NAMED.put(sig + "/" + name, fields);
		c.reply(repSig, DrmStandIn.fields("00000", 5, plainSize + DrmDoc.HEADER, 512));
		c.out.write(DrmDoc.seal(sig, fields, c.read(plainSize)));
		c.out.flush();
	}
}
