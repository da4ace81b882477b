package com.talsara.standin;

import java.io.IOException;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * The stand-in's MaAuth sign-in (0x0D00). The caller's data is "szUserID=id&&szUserPW=password";
 * the answer is the code (5), the id (9), the password (33) and the password encrypted with the
 * server's key, in hex (33), or 10000 for an unknown id or a wrong password.
 */
class SignIn {
	static void register(DrmStandIn s, String port) {
		s.on(port, 0x0D00, SignIn::auth);
	}

	static void auth(DrmStandIn.Packet req, DrmStandIn.Conn c) throws IOException {
		Map<String, String> kv = new HashMap<>();
		for (String pair : req.str(0, 1024).split("&&")) {
			int i = pair.indexOf('=');
			if (i > 0) kv.put(pair.substring(0, i), pair.substring(i + 1));
		}
		Map<String, String> u = DrmStandIn.signIn(kv.get("szUserID"), kv.get("szUserPW"));
		if (u == null) {
			c.reply(0x2D00, "10000");
			return;
		}
		c.reply(0x2D00, DrmStandIn.fields("00000", 5, u.get("id"), 9, u.get("password"), 33,
				encrypt(u.get("password")), 33));
	}

	/** The password under the server's key (AES, one block), in hex. */
	static String encrypt(String password) {
		try {
			Cipher ci = Cipher.getInstance("AES/ECB/PKCS5Padding");
			ci.init(Cipher.ENCRYPT_MODE, DrmDoc.KEY);
			return HexFormat.of().formatHex(ci.doFinal(password.getBytes()), 0, 16);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
