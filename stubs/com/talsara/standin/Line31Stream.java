package com.talsara.standin;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;

/**
 * The stand-in's 3.1 stream requests (DS31_stream): encryption with the data phase and the check
 * by document name (MaFileChk). Decryption is Streams.registerDecrypt's.
 */
class Line31Stream {
	static void register(DrmStandIn s) {
		s.on("31stream", 0x0700, Line31Stream::encrypt);
		s.on("31stream", 0x0900, Line31Stream::check);
	}

	// DS31_stream.Madn's layout, as WDSCrypt31 fills it: grade at 1, document name at 9, plain
	// size at 521, user id at 1065, company id at 1165, group id at 1229, position id at 1293,
	// group name at 1833, user name at 2025.
	static void encrypt(DrmStandIn.Packet req, DrmStandIn.Conn c) throws IOException {
		Map<String, String> f = new LinkedHashMap<>();
		f.put("szUserID", req.str(1065, 50));
		f.put("szUserName", req.str(2025, 16));
		f.put("szCompanyID", req.str(1165, 64));
		f.put("szGroupID", req.str(1229, 64));
		f.put("szGroupName", req.str(1833, 128));
		f.put("szPositionID", req.str(1293, 64));
		f.put("szGrade", req.str(1, 8));
		Streams.encrypt(c, 0x2700, DrmDoc.SIG_31, req.str(9, 512), f, Long.parseLong(req.str(521, 32)));
	}

	// document name at 0; answers "00000" and the document's fields as "key=value&&...", or 40007
	static void check(DrmStandIn.Packet req, DrmStandIn.Conn c) throws IOException {
		Map<String, String> f = Streams.named(DrmDoc.SIG_31, req.str(0, 512));
		if (f == null) {
			c.reply(0x2900, "40007");
			return;
		}
		StringJoiner body = new StringJoiner("&&", "00000", "");
		f.forEach((k, v) -> body.add(k + "=" + v));
		c.reply(0x2900, body.toString());
	}
}
