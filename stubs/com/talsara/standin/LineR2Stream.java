package com.talsara.standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The stand-in's 2010 R2 stream requests (DS25_2010_R2_stream): encrypt, the stream check and the
 * user id, security level and doc grade queries by name. Decryption is in Streams.
 */
class LineR2Stream {
	static void register(DrmStandIn s) {
		s.on("r2stream", 0x0700, LineR2Stream::encrypt);
		s.on("r2stream", 0x0900, LineR2Stream::check);
		s.on("r2stream", 0x0930, (req, c) -> Streams.checkNamed(DrmDoc.SIG_R2, "szUserID", req, c));
		s.on("r2stream", 0x0940, (req, c) -> Streams.checkNamed(DrmDoc.SIG_R2, "szSecurityLevel", req, c));
		s.on("r2stream", 0x0950, (req, c) -> Streams.checkNamed(DrmDoc.SIG_R2, "szDocGrade", req, c));
	}

	// the file-path layout, with the stream's name at 9 and its size at 553
	static void encrypt(DrmStandIn.Packet req, DrmStandIn.Conn c) throws IOException {
		Streams.encrypt(c, 0x2700, DrmDoc.SIG_R2, req.str(9, 512), LineR2File.fields(req),
				Long.parseLong(req.str(553, 256)));
	}

	// the stream's length at 0 (32), then its first 57 bytes: "00000" when they begin with the
	// signature, else 40007
	static void check(DrmStandIn.Packet req, DrmStandIn.Conn c) throws IOException {
		String head = new String(req.data, 32, 57, StandardCharsets.ISO_8859_1);
		c.reply(0x2900, head.startsWith(DrmDoc.SIG_R2 + "\0") ? "00000" : "40007");
	}

}
