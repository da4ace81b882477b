package com.talsara.standin;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stand-in's 2010 R2 file-path requests (MaSaferJava.Madn, MaSaferJavaDec): encrypt, decrypt,
 * check and the exchange policy, user id, security level and doc grade queries. Paths are on this
 * machine.
 */
class LineR2File {
	static void register(DrmStandIn s) {
		s.on("r2file", 0x0700, LineR2File::encrypt);
		s.on("r2file", 0x0E01, (req, c) -> Line25File.decrypt(DrmDoc.SIG_R2, req, c));
		s.on("r2file", 0x0900, (req, c) -> Line25File.check(DrmDoc.SIG_R2, null, req, c));
		s.on("r2file", 0x0920, (req, c) -> Line25File.check(DrmDoc.SIG_R2, "szExchangePolicy", req, c));
		s.on("r2file", 0x0930, (req, c) -> Line25File.check(DrmDoc.SIG_R2, "szUserID", req, c));
		s.on("r2file", 0x0940, (req, c) -> Line25File.check(DrmDoc.SIG_R2, "szSecurityLevel", req, c));
		s.on("r2file", 0x0950, (req, c) -> Line25File.check(DrmDoc.SIG_R2, "szDocGrade", req, c));
	}

	// MaSaferJava.Madn's layout: source path at 9, destination (the key field) at 809. The caller
	// reads the whole reply as its code, so the answer is the code alone.
	static void encrypt(DrmStandIn.Packet req, DrmStandIn.Conn c) throws IOException {
		byte[] rep = Line25File.sealFile(DrmDoc.SIG_R2, fields(req), req.str(9, 512), req.str(809, 256));
		c.reply(0x2700, Arrays.copyOf(rep, 5));
	}

	/** The header fields in MaSaferJava.Madn's layout: doc grade at 1, user id at 1065, exchange policy at 2117, security level at 2514. */
	static Map<String, String> fields(DrmStandIn.Packet req) {
		Map<String, String> f = new LinkedHashMap<>();
		f.put("szDocGrade", req.str(1, 8));
		f.put("szUserID", req.str(1065, 50));
		f.put("szExchangePolicy", req.str(2117, 2));
		f.put("szSecurityLevel", req.str(2514, 16));
		return f;
	}
}
