package com.talsara.standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The stand-in's 3.1 agent requests on the stream port: the agent sign-in (MaAgtLogIn 0x0E00),
 * the ACL (MaAgtAcl 0x3F04) and the level list (MaAgtLvl 0x3F05), answered from users.txt; the
 * take-out records (MaAgtOut 0x3F00-0x3F03), kept in memory; and MaWcdn (0x0710 then 0x0700),
 * which encrypts the file it names in place. A wrong password or an unknown id gets 10000, a
 * take-out record that is not there 21000.
 */
class Agent31 {
	/** The take-out records, by user id and file name: the 359 bytes of the request that registered them. */
	static final Map<String, byte[]> TAKEOUTS = new ConcurrentHashMap<>();

	static void register(DrmStandIn s) {
		s.on("31stream", 0x0E00, Agent31::logIn);
		s.on("31stream", 0x3F04, Agent31::acl);
		s.on("31stream", 0x3F05, Agent31::levels);
		for (int sig = 0x3F00; sig <= 0x3F03; sig++) s.on("31stream", sig, Agent31::takeOut);
		s.on("31stream", 0x0710, Agent31::wcdn);
	}

	// id at 0 (50), password at 50 (128); answers id, name, company, level name (20 each),
	// level (16), the first 7 acl flags (1 each), then two 50-byte fields left empty
	static void logIn(DrmStandIn.Packet req, DrmStandIn.Conn c) throws IOException {
		Map<String, String> u = DrmStandIn.signIn(req.str(0, 50), req.str(50, 128));
		if (u == null) {
			c.reply(0x2E00, "10000");
			return;
		}
		c.reply(0x2E00, DrmStandIn.fields("00000", 5, u.get("id"), 20, u.get("name"), 20,
				u.get("company"), 20, u.get("levelName"), 20, u.get("level"), 16,
				u.get("acl").substring(0, 7), 7, "", 50, "", 50));
	}

	// id at 0 (20), password at 20 (10); answers id (20), acl flags 1-4, level, level name and
	// company (10 each), acl flags 5-10
	static void acl(DrmStandIn.Packet req, DrmStandIn.Conn c) throws IOException {
		Map<String, String> u = DrmStandIn.signIn(req.str(0, 20), req.str(20, 10));
		if (u == null) {
			c.reply(0x4F04, "10000");
			return;
		}
		String acl = u.get("acl");
		c.reply(0x4F04, DrmStandIn.fields("00000", 5, u.get("id"), 20, acl.substring(0, 4), 4,
				u.get("level"), 10, u.get("levelName"), 10, u.get("company"), 10, acl.substring(4), 6));
	}

	// "00000", the number of levels as one byte, then level (10) and level name (20) per level
	static void levels(DrmStandIn.Packet req, DrmStandIn.Conn c) throws IOException {
		Map<String, String> levels = new LinkedHashMap<>();
		for (Map<String, String> u : DrmStandIn.users()) levels.put(u.get("level"), u.get("levelName"));
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.write(DrmStandIn.fields("00000", 5));
		b.write(levels.size());
		for (Map.Entry<String, String> e : levels.entrySet()) {
			b.write(DrmStandIn.fields(e.getKey(), 10, e.getValue(), 20));
		}
		c.reply(0x4F05, b.toByteArray());
	}

	// TAKEOUT, REFOUT, DELOUT, EDTOUT: id at 0 (20), file name at 20 (256), then manual key,
	// serial, document kind, subject and batch flag, 359 bytes in all; the answer is "00000" and
	// the record in the same layout
	static void takeOut(DrmStandIn.Packet req, DrmStandIn.Conn c) throws IOException {
		int rep = req.sig + 0x1000;
		String id = req.str(0, 20);
		boolean known = false;
		for (Map<String, String> u : DrmStandIn.users()) known |= u.get("id").equals(id);
		if (!known) {
			c.reply(rep, "10000");
			return;
		}
		String key = id + "/" + req.str(20, 256);
		byte[] fields = Arrays.copyOf(req.data, 359);
		byte[] rec;
		if (req.sig == 0x3F00) {
			TAKEOUTS.put(key, fields);
			rec = fields;
		} else if (req.sig == 0x3F01) {
			rec = TAKEOUTS.get(key);
		} else if (req.sig == 0x3F02) {
			rec = TAKEOUTS.remove(key);
		} else {
			rec = TAKEOUTS.computeIfPresent(key, (k, v) -> fields);
		}
		if (rec == null) {
			c.reply(rep, "21000");
			return;
		}
		byte[] body = new byte[5 + rec.length];
		System.arraycopy("00000".getBytes(), 0, body, 0, 5);
		System.arraycopy(rec, 0, body, 5, rec.length);
		c.reply(rep, body);
	}

	// 0x0710: id at 0 (8), name at 8 (20), path at 49 (1024); then the 0x0700 packet on the same
	// connection (read here, since 0x0700 alone is the stream encryption): company at 521 (256).
	// Encrypts the file in place as a 3.1 document; answers 0x2710 with "00000" and its path.
	static void wcdn(DrmStandIn.Packet req, DrmStandIn.Conn c) throws IOException {
		DrmStandIn.Packet dn = c.readPacket();
		if (dn == null) return;
		Map<String, String> f = new LinkedHashMap<>();
		f.put("szUserID", req.str(0, 8));
		f.put("szUserName", req.str(8, 20));
		f.put("szCompanyID", dn.str(521, 256));
		String path = req.str(49, 1024);
		c.reply(0x2710, Line25File.sealFile(DrmDoc.SIG_31, f, path, path));
	}
}
