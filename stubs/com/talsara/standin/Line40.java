package com.talsara.standin;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stand-in's 4.0 requests (DS40.MaDsCrypt), streams on one port: encryption as the other
 * stream lines; decryption reads the document first and gives its plain text only when its
 * header holds the request's document id.
 */
class Line40 {
	static void register(DrmStandIn s) {
		s.on("40", 0x0700, Line40::encrypt);
		s.on("40", 0x0E01, Line40::decrypt);
	}

	// document id at 435, plain size at 1521
	static void encrypt(DrmStandIn.Packet req, DrmStandIn.Conn c) throws IOException {
		Map<String, String> f = new LinkedHashMap<>();
		f.put("sDocId", req.str(435, 64));
		Streams.encrypt(c, 0x2700, DrmDoc.SIG_40, f.get("sDocId"), f, Long.parseLong(req.str(1521, 32)));
	}

	// document id at 178, document size at 242, then the document; answers "00000" and the plain
	// size, then the plain text, or 40007 (no 4.0 document) or 52307 (another document id)
	static void decrypt(DrmStandIn.Packet req, DrmStandIn.Conn c) throws IOException {
		DrmDoc doc = DrmDoc.open(DrmDoc.SIG_40, c.read(Long.parseLong(req.str(242, 32))));
		if (doc == null) {
			c.reply(0x2E01, "40007");
		} else if (!doc.fields.get("sDocId").equals(req.str(178, 64))) {
			c.reply(0x2E01, "52307");
		} else {
			c.reply(0x2E01, DrmStandIn.fields("00000", 5, doc.plain.length, 512));
			c.out.write(doc.plain);
			c.out.flush();
		}
	}
}
