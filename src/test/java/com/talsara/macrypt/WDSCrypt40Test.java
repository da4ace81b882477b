/*
 * Round-trips WDSCrypt40 documents by stream and by file path, and checks that the document id
 * gates decryption. crypt fills DS40 for an op and a doc id, with the file paths defaulting to
 * plain.txt and doc.enc in the shared temp dir. As used here, ops 0 and 1 encrypt a stream and a
 * file, and ops 2 and 3 decrypt them.
 */
package com.talsara.macrypt;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.talsara.standin.StandIn;

class WDSCrypt40Test {
	static final byte[] TEXT = "4.0 문서 내용".getBytes();
	@TempDir static Path dir;

	// a 4.0 request set for op, as a caller fills DS40
	static WDSCrypt40 crypt(int op, String docId) {
		WDSCrypt40 ds = new WDSCrypt40(op);
		ds.DS40.pstrDrmServerIp = StandIn.IP;
		ds.DS40.piDrmServerPort = StandIn.port("40");
		ds.DS40.pstrAclFlag = "0";
		ds.DS40.pstrUserId = "kim";
		ds.DS40.pstrEnterpriseId = "E01";
		ds.DS40.pstrCompanyId = "C001";
		ds.DS40.pstrDocGrade = "1";
		ds.DS40.pstrDocExchangePolicy = "0";
		ds.DS40.pstrDocId = docId;
		ds.DS40.pstrFilePath = dir.resolve("plain.txt").toString();
		ds.DS40.pstrResultFilePath = dir.resolve("doc.enc").toString();
		return ds;
	}

	@Test
	void streamRoundTrip() {
		WDSCrypt40 enc = crypt(0, "DOC-S1");
		ByteArrayOutputStream doc = new ByteArrayOutputStream();
		enc.DS40.pfInputStream = new ByteArrayInputStream(TEXT);
		enc.DS40.pfOutputStream = doc;
		enc.DS40.pstrFileSize = String.valueOf(TEXT.length);
		assertEquals(ICode.RTN_SUCCESS, enc.IsValidParams(0));
		assertEquals(0, enc.iEncrypt());

		WDSCrypt40 dec = crypt(2, "DOC-S1");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		dec.DS40.pfInputStream = new ByteArrayInputStream(doc.toByteArray());
		dec.DS40.pfOutputStream = out;
		// For decryption pstrFileSize holds the length of the document, not of the plaintext used
		// for encryption.
		dec.DS40.pstrFileSize = String.valueOf(doc.size());
		assertEquals(ICode.RTN_SUCCESS, dec.IsValidParams(2));
		assertEquals(0, dec.iDecrypt());
		assertArrayEquals(TEXT, out.toByteArray());
	}

	@Test
	void fileRoundTripAndAnotherDocumentId() throws Exception {
		// Op 1 reads pstrFilePath, so plain.txt must exist before iEncrypt runs. Op 3 then swaps
		// the paths to read doc.enc and write plain.dec.
		Files.write(dir.resolve("plain.txt"), TEXT);
		WDSCrypt40 enc = crypt(1, "DOC-F1");
		assertEquals(ICode.RTN_SUCCESS, enc.IsValidParams(1));
		assertEquals(0, enc.iEncrypt());

		WDSCrypt40 dec = crypt(3, "DOC-F1");
		dec.DS40.pstrFilePath = dir.resolve("doc.enc").toString();
		dec.DS40.pstrResultFilePath = dir.resolve("plain.dec").toString();
		assertEquals(ICode.RTN_SUCCESS, dec.IsValidParams(3));
		assertEquals(0, dec.iDecrypt());
		assertArrayEquals(TEXT, Files.readAllBytes(dir.resolve("plain.dec")));

		// the document's header holds DOC-F1: another id gets the server's error code
		dec.DS40.pstrDocId = "DOC-F2";
		// The same facade is validated again after the id changes. That result is not asserted,
		// and the 52307 comes from iDecrypt.
		dec.IsValidParams(3);
		assertEquals(52307, dec.iDecrypt());
	}

	@Test
	void decryptWithoutDocumentIdIsNotValid() {
		// A null doc id makes IsValidParams return RTN_FAILED for op 2, so iDecrypt is never
		// reached.
		WDSCrypt40 dec = crypt(2, null);
		dec.DS40.pfInputStream = new ByteArrayInputStream(TEXT);
		dec.DS40.pfOutputStream = new ByteArrayOutputStream();
		assertEquals(ICode.RTN_FAILED, dec.IsValidParams(2));
	}
}
