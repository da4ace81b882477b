/*
 * Drives WDSCrypt25 through encryption, decryption and checks, both over a stream and over file
 * paths, against the server that StandIn.port starts. request builds a filled DS25 request, and
 * run validates it and then picks iEncrypt, iDecrypt or iEncCheck from the op. encrypt writes
 * streamDoc and doc before any test runs, and the decryption, check and query tests read those
 * documents back, so they depend on it having succeeded.
 */
package com.talsara.macrypt;

import static com.talsara.macrypt.DSCryptParams.*;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.talsara.standin.StandIn;
import com.talsara.unix.DS25_stream.MaFileChk;

class WDSCrypt25Test {
	static final String IP = StandIn.IP;
	static final byte[] TEXT = "2.5 document, by stream and by path".getBytes();
	static final String NAME = "report25.txt";
	static int iStreamPort;
	static int iFilePort;
	@TempDir static Path dir;
	static Path plain;
	static Path doc;
	static byte[] streamDoc;

	/** A facade for op with its DS25 request filled: text fields "" unless given here or by req. */
	static WDSCrypt25 request(int op, Consumer<DSCryptParams.DSCrypt25Params> req) throws Exception {
		WDSCrypt25 c = new WDSCrypt25(op);
		// Sets every public String field of DS25 to "" by reflection before the defaults are
		// applied, so a text field that no later line sets is empty rather than null; fields of
		// other types are left as constructed.
		for (Field f : c.DS25.getClass().getFields()) {
			if (f.getType() == String.class) f.set(c.DS25, "");
		}
		c.DS25.pstrUserId = "kim";
		c.DS25.pstrCompanyId = "C001";
		c.DS25.pstrDocGrade = "1";
		c.DS25.pstrDocGradeName = "grade";
		c.DS25.pstrDocExchangePolicy = "2";
		c.DS25.pstrDocValidPeriod = "0";
		c.DS25.pstrEncryptedBy = "0";
		c.DS25.pstrPropFile = "TalsaRaDrmInfo.dat_25_stream";
		c.DS25.pstrDrmServerIp = IP;
		// req runs last, so whatever it sets overrides the defaults above, as pstrUserId = "" does
		// in requestWithoutUserIdIsRefused.
		req.accept(c.DS25);
		return c;
	}

	/** Validates the request, then runs op; its result code. */
	static int run(int op, OutputStream out, Consumer<DSCryptParams.DSCrypt25Params> req) throws Exception {
		WDSCrypt25 c = request(op, req);
		assertEquals(ICode.RTN_SUCCESS, c.IsValidParams(op));
		c.setfOutputStream(out);
		// Dispatch depends on the op constants being ordered as encryptions, then decryptions,
		// then checks. An op up to REQ_ENC_FILEPATH encrypts, one up to REQ_DEC_FILEPATH decrypts,
		// and any higher op checks. The output stream is set after validation and is null for
		// file-path ops.
		return op <= REQ_ENC_FILEPATH ? c.iEncrypt() : op <= REQ_DEC_FILEPATH ? c.iDecrypt() : c.iEncCheck();
	}

	@BeforeAll
	static void encrypt() throws Exception {
		iStreamPort = StandIn.port("25stream");
		iFilePort = StandIn.port("25file");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The stream document is encrypted under NAME, and the stream decryption, check and query
		// tests pass that same name again.
		assertEquals(0, run(REQ_ENC_STREAM, out, p -> {
			p.pfInputStream = new ByteArrayInputStream(TEXT);
			p.plFileSize = TEXT.length;
			p.pstrAssignedEncFileName = NAME;
		}));
		streamDoc = out.toByteArray();

		plain = Files.write(dir.resolve("report.txt"), TEXT);
		doc = dir.resolve("report.txt.enc");
		assertEquals(0, run(REQ_ENC_FILEPATH, null, p -> {
			p.piDrmServerPort = iFilePort;
			p.pstrSourceFilePath = plain.toString();
			p.pstrDestFilePath = doc.toString();
			p.pstrAssignedOrgFileName = "report.txt";
			p.pstrAssignedEncFileName = "report.txt.enc";
		}));
	}

	@Test
	void streamDecryptionGivesTheBytesBack() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertEquals(0, run(REQ_DEC_STREAM, out, p -> {
			p.pfInputStream = new ByteArrayInputStream(streamDoc);
			p.plFileSize = streamDoc.length;
			p.pstrAssignedEncFileName = NAME;
		}));
		assertArrayEquals(TEXT, out.toByteArray());
	}

	@Test
	void filePathDecryptionGivesTheBytesBack() throws Exception {
		Path out = dir.resolve("report.dec");
		assertEquals(0, run(REQ_DEC_FILEPATH, null, p -> {
			p.piDrmServerPort = iFilePort;
			p.pstrSourceFilePath = doc.toString();
			p.pstrDestFilePath = out.toString();
		}));
		assertArrayEquals(TEXT, Files.readAllBytes(out));
	}

	@Test
	void checksTellDocumentsFromPlainOnes() throws Exception {
		// The stream check gets no bytes, only a name and the stream port. NAME, used in encrypt,
		// yields 0, and a name never encrypted yields 40007. The file-path check tells doc from
		// plain by their paths.
		assertEquals(0, run(REQ_ENC_CHKSTREAM, null, p -> { p.piDrmServerPort = iStreamPort; p.pstrAssignedEncFileName = NAME; }));
		assertEquals(40007, run(REQ_ENC_CHKSTREAM, null, p -> { p.piDrmServerPort = iStreamPort; p.pstrAssignedEncFileName = "plain.txt"; }));
		assertEquals(0, run(REQ_ENC_CHKFILEPATH, null, p -> { p.piDrmServerPort = iFilePort; p.pstrAssignedEncFileName = doc.toString(); }));
		assertEquals(40007, run(REQ_ENC_CHKFILEPATH, null, p -> { p.piDrmServerPort = iFilePort; p.pstrAssignedEncFileName = plain.toString(); }));
	}

	@Test
	void streamQueriesReadWhatTheEncryptionWrote() {
		MaFileChk chk = new MaFileChk();
		// created-by comes from the property file (tag 8), the rest from the request
		assertEquals("000001", chk.getCreateBy(NAME, IP, iStreamPort));
		// Each query answers "00000" followed by the value. The request's exchange policy "2"
		// comes back as "000002", and its user id comes back after the same prefix.
		assertEquals("000002", chk.getExchangePolicy(NAME, IP, iStreamPort));
		assertEquals("00000kim", chk.getUserID(NAME, IP, iStreamPort));
	}

	@Test
	void requestWithoutUserIdIsRefused() throws Exception {
		WDSCrypt25 c = request(REQ_ENC_STREAM, p -> {
			p.pfInputStream = new ByteArrayInputStream(TEXT);
			p.plFileSize = TEXT.length;
			p.pstrUserId = "";
		});
		// Only validation runs here. An empty user id makes IsValidParams return RTN_FAILED, so no
		// encryption is attempted.
		assertEquals(ICode.RTN_FAILED, c.IsValidParams(REQ_ENC_STREAM));
	}
}
