package com.talsara.standin;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * The stand-in's document format: a HEADER-byte header (the line's signature at 0, NUL-padded to
 * 64 bytes; the IV at 64-79; the fields as "key=value" lines from 80), then the plaintext
 * encrypted with AES/CTR under the key this server process holds, as long as the plaintext.
 */
public class DrmDoc {
	public static final int HEADER = 1024;
	public static final String SIG_25 = "<DS25 DOC>";
	public static final String SIG_2010 = "<DS2010 DOC>";
	public static final String SIG_R2 = "<DOCUMENT SAFER V2010 R2>";
	public static final String SIG_31 = "<TALSARA_DOCUMENTSAFER>";
	public static final String SIG_40 = "<TALSARA_DOCUMENTSAFER4>";

	static final SecretKey KEY;
	static {
		try {
			KeyGenerator kg = KeyGenerator.getInstance("AES");
			kg.init(128);
			KEY = kg.generateKey();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	public final Map<String, String> fields;
	public final byte[] plain;

	DrmDoc(Map<String, String> fields, byte[] plain) {
		this.fields = fields;
		this.plain = plain;
	}

	/** Encrypts plain into a document of the line sig, with these header fields. */
	public static byte[] seal(String sig, Map<String, String> fields, byte[] plain) {
		byte[] doc = new byte[HEADER + plain.length];
		byte[] s = sig.getBytes(StandardCharsets.US_ASCII);
		System.arraycopy(s, 0, doc, 0, s.length);
		byte[] iv = new byte[16];
		new SecureRandom().nextBytes(iv);
		System.arraycopy(iv, 0, doc, 64, 16);
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : fields.entrySet()) {
			sb.append(e.getKey()).append('=').append(e.getValue()).append('\n');
		}
		byte[] f = sb.toString().getBytes(StandardCharsets.UTF_8);
		System.arraycopy(f, 0, doc, 80, Math.min(f.length, HEADER - 80));
		System.arraycopy(aes(iv, plain), 0, doc, HEADER, plain.length);
		return doc;
	}

	/** Whether doc begins with the line's signature. */
	public static boolean isDoc(String sig, byte[] doc) {
		byte[] s = sig.getBytes(StandardCharsets.US_ASCII);
		if (doc == null || doc.length < HEADER) return false;
		for (int i = 0; i < s.length; i++) {
			if (doc[i] != s[i]) return false;
		}
		return doc[s.length] == 0;
	}

	/** The document's fields and plaintext, or null when it is not a document of the line. */
	public static DrmDoc open(String sig, byte[] doc) {
		if (!isDoc(sig, doc)) return null;
		byte[] iv = new byte[16];
		System.arraycopy(doc, 64, iv, 0, 16);
		int end = 80;
		while (end < HEADER && doc[end] != 0) end++;
		Map<String, String> fields = new LinkedHashMap<>();
		for (String line : new String(doc, 80, end - 80, StandardCharsets.UTF_8).split("\n")) {
			int i = line.indexOf('=');
			if (i > 0) fields.put(line.substring(0, i), line.substring(i + 1));
		}
		byte[] body = new byte[doc.length - HEADER];
		System.arraycopy(doc, HEADER, body, 0, body.length);
		return new DrmDoc(fields, aes(iv, body));
	}

	static byte[] aes(byte[] iv, byte[] data) {
		try {
			Cipher c = Cipher.getInstance("AES/CTR/NoPadding");
			c.init(Cipher.ENCRYPT_MODE, KEY, new IvParameterSpec(iv));
			return c.doFinal(data);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
