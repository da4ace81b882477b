/*
 * Builds one stream document per format by reusing the encryption helpers of WDSCrypt25Test,
 * WDSCrypt2010R2Test and WDSCrypt31Test. It then feeds them to the two decryptors through decrypt,
 * which fills the base DSCryptParams fields and returns the result code together with the output
 * bytes.
 */
package com.talsara.macrypt;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.talsara.standin.StandIn;

/** WDSDeCryptAllType (op 6) and WDSDeCryptR2n31 (op 7) on the stream documents of each line. */
class WDSDeCryptAnyTypeTest {
	static final byte[] TEXT = "any type: a document long enough for every signature check".getBytes();
	static byte[] doc25;
	static byte[] docR2;
	static byte[] doc31;

	@BeforeAll
	static void encrypt() throws Exception {
		// Neither the 2.5 helper nor the 3.1 helper called here looks up a port, so the shared
		// server is started explicitly.
		StandIn.start();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertEquals(0, WDSCrypt25Test.run(IDSCrypt.OPR_ENC_STREAM, out, p -> {
			p.pfInputStream = new ByteArrayInputStream(TEXT);
			p.plFileSize = TEXT.length;
			p.pstrAssignedEncFileName = "any25.txt";
		}));
		doc25 = out.toByteArray();

		out = new ByteArrayOutputStream();
		assertEquals(0, WDSCrypt2010R2Test.stream(IDSCrypt.OPR_ENC_STREAM, TEXT, out).iEncrypt());
		docR2 = out.toByteArray();

		doc31 = WDSCrypt31Test.encryptStream("any31.txt", TEXT);
	}

	/** Fills the request as a caller does, validates it for op, decrypts; the code and the output. */
	static Object[] decrypt(DSCryptParams d, int op, byte[] doc) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		d.fInputStream = new ByteArrayInputStream(doc);
		d.setfOutputStream(out);
		// The name "any.txt" differs from the names used at encryption, yet every decryption below
		// is expected to return 0.
		d.sAssignedEncFileName = "any.txt";
		d.lFileSize = doc.length;
		d.sPropFile = "TalsaRaDrmInfo.dat_31_st";
		d.sUserId = "kim";
		// Both decryptor classes are cast to IDSCrypt to reach IsValidParams and iDecrypt.
		IDSCrypt c = (IDSCrypt) d;
		assertEquals(ICode.RTN_SUCCESS, c.IsValidParams(op));
		return new Object[] { c.iDecrypt(), out.toByteArray() };
	}

	@Test
	void allTypeDecryptsEachLine() {
		for (byte[] doc : new byte[][] { doc31, docR2, doc25 }) {
			Object[] r = decrypt(new WDSDeCryptAllType(), IDSCrypt.OPR_DEC_ALL_TYPE, doc);
			assertEquals(0, r[0]);
			assertArrayEquals(TEXT, (byte[]) r[1]);
		}
	}

	@Test
	void r2n31DecryptsR2And31AndRefusesPlainStream() {
		for (byte[] doc : new byte[][] { doc31, docR2 }) {
			Object[] r = decrypt(new WDSDeCryptR2n31(), IDSCrypt.OPR_DEC_R2n31, doc);
			assertEquals(0, r[0]);
			assertArrayEquals(TEXT, (byte[]) r[1]);
		}
		// Plain TEXT makes WDSDeCryptR2n31 answer 52407; the 2.5 document is left out of its loop.
		assertEquals(52407, decrypt(new WDSDeCryptR2n31(), IDSCrypt.OPR_DEC_R2n31, TEXT)[0]);
	}
}
