package com.talsara.standin;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stand-in's 2.5 stream requests (DS25_stream): encrypt with the data phase, and the check
 * and the created-by, exchange policy and user id queries by document name. Decryption is
 * Streams.registerDecrypt's.
 */
class Line25Stream {
	static void register(DrmStandIn s) {
		s.on("25stream", 0x0700, Line25Stream::encrypt);
		s.on("25stream", 0x0900, (req, c) -> Streams.checkNamed(DrmDoc.SIG_25, null, req, c));
		s.on("25stream", 0x0910, (req, c) -> Streams.checkNamed(DrmDoc.SIG_25, "szCreateBy", req, c));
		s.on("25stream", 0x0920, (req, c) -> Streams.checkNamed(DrmDoc.SIG_25, "szExchangePolicy", req, c));
		s.on("25stream", 0x0930, (req, c) -> Streams.checkNamed(DrmDoc.SIG_25, "szUserID", req, c));
	}

	// DS25_stream.Madn's layout (the 3.1 stream request): document name at 9, plain size at 521,
	// user id at 1065, created-by at 1512, exchange policy (format type) at 2111.
	static void encrypt(DrmStandIn.Packet req, DrmStandIn.Conn c) throws IOException {
		Map<String, String> f = new LinkedHashMap<>();
		f.put("szUserID", req.str(1065, 50));
		f.put("szCreateBy", req.str(1512, 1));
		f.put("szExchangePolicy", req.str(2111, 2));
		Streams.encrypt(c, 0x2700, DrmDoc.SIG_25, req.str(9, 512), f, Long.parseLong(req.str(521, 32)));
	}

}
