/*
 * Tests WDSCrypt2010R2 against servers reached on the ports that StandIn.port names. A shared
 * setup encrypts TEXT twice: once as a stream document kept in memory and once as a file in a
 * temporary directory. The tests then decrypt both and compare the bytes, run the encryption check
 * on documents and on plain input, query stored attributes through the file and stream MaFileChk
 * classes, and cover refusals and a reset connection. The helpers crypt, stream and file build an
 * instance with the same document attributes, and the last two assert that IsValidParams accepts
 * it before returning it.
 */
package com.talsara.macrypt;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.talsara.standin.StandIn;
import com.talsara.unix.DS25_2010_R2_filepath.MaSaferJavaDec.MaFileChk;

class WDSCrypt2010R2Test {
	static final String IP = StandIn.IP;
	// the queries by name send it in KSC5601
	static final String NAME = "r2-보고서.txt";
	// longer than the 57 bytes that the stream check reads
	static final byte[] TEXT = "2010 R2 document, long enough for the 57-byte stream check".getBytes();
	@TempDir static Path dir;
	static Path plain;
	static Path doc;
	/**
	 * These are set once by encrypt, which JUnit runs before any test, and read by the decrypt,
	 * check and query tests.
	 */
	static byte[] streamDoc;

	// every text field empty, then kim's document: grade 3, security level 2, exchange policy 1;
	// stream ops (even) reach the R2 stream port, file-path ops the R2 file port
	static WDSCrypt2010R2 crypt(int op) throws Exception {
		WDSCrypt2010R2 c = new WDSCrypt2010R2(op);
		// Every public String field is emptied first, so only the values set below are non-empty.
		for (Field f : c.R2.getClass().getFields()) {
			if (f.getType() == String.class) f.set(c.R2, "");
		}
		c.R2.pstrEnterpriseId = "E01";
		c.R2.pstrCompanyId = "C001";
		c.R2.pstrCreatorCompanyId = "C001";
		c.R2.pstrDocCreatorId = "kim";
		c.R2.pstrUserId = "kim";
		c.R2.pstrDocGrade = "3";
		c.R2.pstrSecurityLevel = "2";
		c.R2.pstrDocExchangePolicy = "1";
		c.R2.pstrDocValidPeriod = "0";
		c.R2.pstrPropFile = "TalsaRaDrmInfo.dat_R2";
		c.R2.pstrDrmServerIp = IP;
		c.R2.piDrmServerPort = StandIn.port(op % 2 == 0 ? "r2stream" : "r2file");
		return c;
	}

	static WDSCrypt2010R2 stream(int op, byte[] in, ByteArrayOutputStream out) throws Exception {
		WDSCrypt2010R2 c = crypt(op);
		c.R2.pfInputStream = new ByteArrayInputStream(in);
		c.R2.plFileSize = in.length;
		c.R2.pstrAssignedEncFileName = NAME;
		// The check test passes null here because it collects no output.
		c.setfOutputStream(out);
		assertEquals(ICode.RTN_SUCCESS, c.IsValidParams(op));
		return c;
	}

	static WDSCrypt2010R2 file(int op, Path src, Path dst) throws Exception {
		WDSCrypt2010R2 c = crypt(op);
		c.R2.pstrSourceFilePath = src.toString();
		// A null destination becomes the empty string; the check test passes null.
		c.R2.pstrDestFilePath = dst == null ? "" : dst.toString();
		c.R2.pstrAssignedOrgFileName = src.getFileName().toString();
		assertEquals(ICode.RTN_SUCCESS, c.IsValidParams(op));
		return c;
	}

	@BeforeAll
	static void encrypt() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Both encryptions must return 0. Every test uses streamDoc or doc, so a failure here
		// stops the whole class.
		assertEquals(0, stream(IDSCrypt.OPR_ENC_STREAM, TEXT, out).iEncrypt());
		streamDoc = out.toByteArray();

		plain = Files.write(dir.resolve("report.txt"), TEXT);
		doc = dir.resolve("report.txt.enc");
		assertEquals(0, file(IDSCrypt.OPR_ENC_FILEPATH, plain, doc).iEncrypt());
	}

	@Test
	void streamRoundTrip() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Decrypting the stored stream document must give back exactly TEXT.
		assertEquals(0, stream(IDSCrypt.OPR_DEC_STREAM, streamDoc, out).iDecrypt());
		assertArrayEquals(TEXT, out.toByteArray());
	}

	@Test
	void fileRoundTrip() throws Exception {
		Path out = dir.resolve("report.dec");
		assertEquals(0, file(IDSCrypt.OPR_DEC_FILEPATH, doc, out).iDecrypt());
		assertArrayEquals(TEXT, Files.readAllBytes(out));
	}

	// period type 0 leaves the valid period empty; the original's name is longer than 32 characters
	@Test
	void encryptionTakesEmptyPeriodAndLongName() throws Exception {
		Path src = Files.write(dir.resolve("quarterly-report-of-the-security-office.txt"), TEXT);
		for (WDSCrypt2010R2 c : new WDSCrypt2010R2[] {
				stream(IDSCrypt.OPR_ENC_STREAM, TEXT, new ByteArrayOutputStream()),
				file(IDSCrypt.OPR_ENC_FILEPATH, src, dir.resolve("quarterly.enc")) }) {
			// The period is cleared after the helper has already validated, and validation then
			// runs again, so the empty value itself is what is checked; the instance's own
			// giOperType supplies the operation.
			c.R2.pstrDocValidPeriod = "";
			assertEquals(ICode.RTN_SUCCESS, c.IsValidParams(c.giOperType));
			assertEquals(0, c.iEncrypt());
		}
	}

	@Test
	void checksTellDocumentFromPlain() throws Exception {
		// 0 marks a document and 40007 plain input, for both the stream and the file-path check.
		assertEquals(0, stream(IDSCrypt.OPR_ENC_CHKSTREAM, streamDoc, null).iEncCheck());
		assertEquals(40007, stream(IDSCrypt.OPR_ENC_CHKSTREAM, TEXT, null).iEncCheck());
		assertEquals(0, file(IDSCrypt.OPR_ENC_CHKFILEPATH, doc, null).iEncCheck());
		assertEquals(40007, file(IDSCrypt.OPR_ENC_CHKFILEPATH, plain, null).iEncCheck());
	}

	@Test
	void fileQueriesReadWhatTheEncryptionWrote() {
		int iPort = StandIn.port("r2file");
		MaFileChk chk = new MaFileChk();
		// Each query returns the 5-digit result code 00000 followed by the value stored at
		// encryption: the user id, then exchange policy 1, security level 2 and grade 3.
		assertEquals("00000kim", chk.getUserID(doc.toString(), IP, iPort));
		assertEquals("000001", chk.getExchangePolicy(doc.toString(), IP, iPort));
		assertEquals("000002", chk.getSecurityLevel(doc.toString(), IP, iPort));
		assertEquals("000003", chk.getDocGrade(doc.toString(), IP, iPort));
	}

	// a server that resets the connection instead of answering: the query ends with E_PACKET
	@Test
	void fileQueryEndsWhenTheServerResets() throws Exception {
		int iResetPort = new StandIn.Peer(0, null).iPort;
		// The query must return 10017, E_PACKET, within 5 seconds; the timeout turns a hang on the
		// reset connection into a failure instead of blocking the suite.
		assertEquals("10017", assertTimeoutPreemptively(Duration.ofSeconds(5),
				() -> new MaFileChk().getUserID(doc.toString(), IP, iResetPort)));
	}

	@Test
	void streamQueriesReadWhatTheEncryptionWrote() {
		int iPort = StandIn.port("r2stream");
		com.talsara.unix.DS25_2010_R2_stream.MaFileChk chk = new com.talsara.unix.DS25_2010_R2_stream.MaFileChk();
		// The stream queries find the document by its assigned name NAME, not by a path, and no
		// exchange-policy query is made here.
		assertEquals("00000kim", chk.getUserID(NAME, IP, iPort));
		assertEquals("000002", chk.getSecurityLevel(NAME, IP, iPort));
		assertEquals("000003", chk.getDocGrade(NAME, IP, iPort));
	}

	@Test
	void unknownOperationIsRefused() {
		// 9 is not a known operation, so IsValidParams answers RTN_FAILED.
		assertEquals(ICode.RTN_FAILED, new WDSCrypt2010R2(9).IsValidParams(9));
	}
}
