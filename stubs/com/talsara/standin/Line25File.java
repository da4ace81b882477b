package com.talsara.standin;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stand-in's 2.5 file-path requests (DS25_filepath): encrypt, decrypt, check and the
 * created-by, exchange policy and user id queries. Paths are on this machine.
 */
class Line25File {
	static void register(DrmStandIn s) {
		s.on("25file", 0x0700, Line25File::encrypt);
		s.on("25file", 0x0E01, (req, c) -> decrypt(DrmDoc.SIG_25, req, c));
		s.on("25file", 0x0900, (req, c) -> check(DrmDoc.SIG_25, null, req, c));
		s.on("25file", 0x0910, (req, c) -> check(DrmDoc.SIG_25, "szCreateBy", req, c));
		s.on("25file", 0x0920, (req, c) -> check(DrmDoc.SIG_25, "szExchangePolicy", req, c));
		s.on("25file", 0x0930, (req, c) -> check(DrmDoc.SIG_25, "szUserID", req, c));
	}

	// DS25_filepath.Madn's layout: source path at 5, destination at 517, user id at 1541,
	// file kind (created-by) at 1984, secure level (exchange policy) at 2553.
	static void encrypt(DrmStandIn.Packet req, DrmStandIn.Conn c) throws IOException {
		String src = req.str(5, 512);
		String dst = req.str(517, 512);
		Map<String, String> f = new LinkedHashMap<>();
		f.put("szUserID", req.str(1541, 50));
		f.put("szCreateBy", req.str(1984, 1));
		f.put("szExchangePolicy", req.str(2553, 1));
		c.reply(0x2700, sealFile(DrmDoc.SIG_25, f, src, dst));
	}

	/**
	 * Encrypts the file at src into dst (into dst/name when dst is a folder); answers "00000" and
	 * the document's path, or an error code.
	 */
	static byte[] sealFile(String sig, Map<String, String> f, String src, String dst) {
		byte[] plain = DrmStandIn.readFile(src);
		if (plain == null) return DrmStandIn.fields("52401", 5);
		File out = new File(dst);
		if (out.isDirectory()) out = new File(out, new File(src).getName());
		try {
			Files.write(out.toPath(), DrmDoc.seal(sig, f, plain));
		} catch (IOException e) {
			return DrmStandIn.fields("52402", 5);
		}
		return DrmStandIn.fields("00000", 5, out.getPath(), 512);
	}

	// encrypted path at 0, plain path at 512
	static void decrypt(String sig, DrmStandIn.Packet req, DrmStandIn.Conn c) throws IOException {
		c.reply(req.sig + 0x2000, openFile(sig, req.str(0, 512), req.str(512, 512)));
	}

	/** Decrypts the document at src into dst; "00000", else 40007 for a file that is no document of the line. */
	static String openFile(String sig, String src, String dst) {
		DrmDoc doc = DrmDoc.open(sig, DrmStandIn.readFile(src));
		if (doc == null) return "40007";
		try {
			Files.write(Path.of(dst), doc.plain);
		} catch (IOException e) {
			return "52402";
		}
		return "00000";
	}

	// path at 0; answers "00000" and, for a query, "key=value", or 40007
	static void check(String sig, String key, DrmStandIn.Packet req, DrmStandIn.Conn c) throws IOException {
		DrmDoc doc = DrmDoc.open(sig, DrmStandIn.readFile(req.str(0, 512)));
		answer(doc == null ? null : doc.fields, key, req, c);
	}

	/** "00000" and, for a query, "key=value" from the document's fields; 40007 when there are none. */
	static void answer(Map<String, String> f, String key, DrmStandIn.Packet req, DrmStandIn.Conn c)
			throws IOException {
		String body = f == null ? "40007" : "00000";
		if (f != null && key != null) body += key + "=" + f.get(key);
		c.reply(req.sig + 0x2000, body);
	}
}
