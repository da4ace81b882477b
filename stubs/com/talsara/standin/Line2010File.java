package com.talsara.standin;

import java.io.IOException;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stand-in's 2010 file-path requests (DS25_2010_filepath): encrypt, decrypt, check and the
 * user id, security level and doc grade queries, with Line25File's work on 2010 documents.
 */
class Line2010File {
	static void register(DrmStandIn s) {
		s.on("2010file", 0x0700, Line2010File::encrypt);
		s.on("2010file", 0x0E01, (req, c) -> Line25File.decrypt(DrmDoc.SIG_2010, req, c));
		s.on("2010file", 0x0900, (req, c) -> Line25File.check(DrmDoc.SIG_2010, null, req, c));
		s.on("2010file", 0x0930, (req, c) -> Line25File.check(DrmDoc.SIG_2010, "szUserID", req, c));
		s.on("2010file", 0x0940, (req, c) -> Line25File.check(DrmDoc.SIG_2010, "szSecurityLevel", req, c));
		s.on("2010file", 0x0950, (req, c) -> Line25File.check(DrmDoc.SIG_2010, "szDocGrade", req, c));
	}

	// DS25_2010_filepath.Madn's layout: source path at 5, output folder at 517 and file name at
	// 773 (either may be empty), user id at 1029, grade id (doc grade) at 1321, rank (security
	// level) at 1462.
	static void encrypt(DrmStandIn.Packet req, DrmStandIn.Conn c) throws IOException {
		String src = req.str(5, 512);
		String dst = Path.of(req.str(517, 256), req.str(773, 256)).toString();
		Map<String, String> f = new LinkedHashMap<>();
		f.put("szUserID", req.str(1029, 50));
		f.put("szDocGrade", req.str(1321, 16));
		f.put("szSecurityLevel", req.str(1462, 1));
		c.reply(0x2700, Line25File.sealFile(DrmDoc.SIG_2010, f, src, dst));
	}
}
