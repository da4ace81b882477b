package com.talsara.standin;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stand-in's 3.1 file-path requests (DS31_filepath): encrypt, decrypt and check, with
 * Line25File's file work. Paths are on this machine.
 */
class Line31File {
	static void register(DrmStandIn s) {
		s.on("31file", 0x0700, Line31File::encrypt);
		// encrypted path at 0, plain path at 512, user id at 1024
		s.on("31file", 0x0E01, (req, c) -> Line25File.decrypt(DrmDoc.SIG_31, req, c));
		s.on("31file", 0x0900, (req, c) -> Line25File.check(DrmDoc.SIG_31, null, req, c));
	}

	// DS31_filepath.Madn's layout, as WDSCrypt31 fills it: source path at 5, document path (the
	// assigned encrypted name) at 773, user id at 1029.
	static void encrypt(DrmStandIn.Packet req, DrmStandIn.Conn c) throws IOException {
		Map<String, String> f = new LinkedHashMap<>();
		f.put("szUserID", req.str(1029, 50));
		c.reply(0x2700, Line25File.sealFile(DrmDoc.SIG_31, f, req.str(5, 512), req.str(773, 256)));
	}
}
