/*
 * Exercises WDSCrypt31 for encryption, decryption and checks, by stream and by file path, against
 * ports that StandIn.port hands out. crypt fills a request the way a caller does, streamRequest
 * and encryptStream build and run stream encryptions, and check runs one check op. encrypt writes
 * the shared streamDoc and doc, whose first 23 bytes must read as DrmDoc.SIG_31, and the
 * decryption and check tests read those back. The last tests cover validation and encryption
 * failures.
 */
package com.talsara.macrypt;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.talsara.standin.DrmDoc;
import com.talsara.standin.StandIn;
import com.talsara.unix.DS31_stream.MaFileChk;

class WDSCrypt31Test {
	static final String IP = StandIn.IP;
	static final String PROP = "TalsaRaDrmInfo.dat_31_st";
	static final byte[] TEXT = "3.1 document".getBytes();
	@TempDir static Path dir;
	static int iStreamPort;
	static int iFilePort;
	static byte[] streamDoc;
	static Path plain;
	static Path doc;

	/** A facade for op with the request set filled as a caller does; ints stay 0. */
	static WDSCrypt31 crypt(int op) {
		WDSCrypt31 w = new WDSCrypt31(op);
		// p is the facade's own DS31, so the assignments below fill the very request the facade
		// will validate and run.
		DSCryptParams.DSCrypt31Params p = w.DS31;
		p.pstrDocGrade = "1";
		p.pstrUserId = "kim";
		p.pstrDocOwnerId = "kim";
		p.pstrCompanyId = "C001";
		p.pstrGroupId = "G01";
		p.pstrPositionId = "P01";
		p.pstrDocGradeName = "secret";
		p.pstrDocId = "D001";
		p.pstrDocValidPeriod = "0";
		p.pstrDocTitle = "report";
		p.pstrCompanyName = "Talsara";
		p.pstrGroupName = "Sales";
		p.pstrPositionName = "Staff";
		p.pstrUserName = "Kim Minsu";
		p.pstrUserIp = IP;
		p.pstrSeverOrgin = IP;
		p.pstrDocExchangePolicy = "0";
		p.pstrEncryptedBy = "0";
		p.pstrDocLogServer = "";
		p.pstrOrgRequestName = "";
		p.pstrOrgRequestDept = "";
		p.pstrOrgReason = "";
		p.pstrPgCode = "";
		p.pstrPropFile = PROP;
		p.pstrDrmServerIp = IP;
		return w;
	}

	// op 0 (stream) and op 1 (file path) encrypt; the other tests read their documents back
	@BeforeAll
	static void encrypt() throws Exception {
		iStreamPort = StandIn.port("31stream");
		iFilePort = StandIn.port("31file");

		streamDoc = encryptStream("report.txt", TEXT);
		assertEquals(DrmDoc.SIG_31, new String(streamDoc, 0, 23));

		plain = Files.write(dir.resolve("report.txt"), TEXT);
		doc = dir.resolve("report.txt.enc");
		WDSCrypt31 w = crypt(IDSCrypt.OPR_ENC_FILEPATH);
		w.DS31.piDrmServerPort = iFilePort;
		w.DS31.pstrSourceFilePath = plain.toString();
		w.DS31.pstrAssignedOrgFileName = "report.txt";
		// For the file-path encryption the output path travels in pstrAssignedEncFileName, not
		// pstrDestFilePath, and the assertion below reads the result from that path.
		w.DS31.pstrAssignedEncFileName = doc.toString();
		assertEquals(ICode.RTN_SUCCESS, w.IsValidParams(IDSCrypt.OPR_ENC_FILEPATH));
		assertEquals(0, w.iEncrypt());
		assertEquals(DrmDoc.SIG_31, new String(Files.readAllBytes(doc), 0, 23));
	}

	/** An op 0 request on in, lSize bytes, under the document name, into a new buffer. */
	static WDSCrypt31 streamRequest(String strName, InputStream in, long lSize) {
		WDSCrypt31 w = crypt(IDSCrypt.OPR_ENC_STREAM);
		// For a stream encryption the document name travels in pstrSourceFilePath;
		// streamDecryptGivesTheBytesBack later passes the same name in pstrAssignedEncFileName.
		w.DS31.pstrSourceFilePath = strName;
		w.DS31.pfInputStream = in;
		w.DS31.pfOutputStream = new ByteArrayOutputStream();
		w.DS31.plFileSize = lSize;
		return w;
	}

	/** Op 0 on text under the document name; the document. */
	static byte[] encryptStream(String strName, byte[] text) {
		WDSCrypt31 w = streamRequest(strName, new ByteArrayInputStream(text), text.length);
		ByteArrayOutputStream out = (ByteArrayOutputStream) w.DS31.pfOutputStream;
		assertEquals(ICode.RTN_SUCCESS, w.IsValidParams(IDSCrypt.OPR_ENC_STREAM));
		assertEquals(0, w.iEncrypt());
		// OutFileLength, as reported by the facade, must equal the number of bytes actually
		// written to the buffer.
		assertEquals(w.OutFileLength, out.size());
		return out.toByteArray();
	}

	@Test
	void streamDecryptGivesTheBytesBack() {
		WDSCrypt31 w = crypt(IDSCrypt.OPR_DEC_STREAM);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// report.txt is the name encrypt used for streamDoc.
		w.DS31.pstrAssignedEncFileName = "report.txt";
		w.DS31.pfInputStream = new ByteArrayInputStream(streamDoc);
		w.DS31.pfOutputStream = out;
		w.DS31.plFileSize = streamDoc.length;
		assertEquals(ICode.RTN_SUCCESS, w.IsValidParams(IDSCrypt.OPR_DEC_STREAM));
		// Both checks matter: iDecrypt must return 0, and the buffer must hold exactly TEXT with
		// nothing before or after it.
		assertEquals(0, w.iDecrypt());
		assertArrayEquals(TEXT, out.toByteArray());
	}

	@Test
	void fileDecryptGivesTheBytesBack() throws Exception {
		WDSCrypt31 w = crypt(IDSCrypt.OPR_DEC_FILEPATH);
		Path dec = dir.resolve("report.dec");
		w.DS31.piDrmServerPort = iFilePort;
		w.DS31.pstrSourceFilePath = doc.toString();
		w.DS31.pstrDestFilePath = dec.toString();
		assertEquals(ICode.RTN_SUCCESS, w.IsValidParams(IDSCrypt.OPR_DEC_FILEPATH));
		assertEquals(0, w.iDecrypt());
		assertArrayEquals(TEXT, Files.readAllBytes(dec));
	}

	// op 4 by document name; MaFileChk also reads back the fields the encryption wrote
	@Test
	void streamCheckTellsDocumentFromPlainStream() {
		// report.txt was encrypted in encrypt; never-encrypted.txt was not, and it yields 40007.
		assertEquals(0, check(IDSCrypt.OPR_ENC_CHKSTREAM, iStreamPort, "report.txt"));
		assertEquals(40007, check(IDSCrypt.OPR_ENC_CHKSTREAM, iStreamPort, "never-encrypted.txt"));

		MaFileChk chk = new MaFileChk();
		// strMaFileChk answers "00000". The strGet getters take no arguments and return what that
		// call read on this instance, each matching a value set in crypt.
		assertEquals("00000", chk.strMaFileChk("report.txt", IP, iStreamPort));
		assertEquals("kim", chk.strGetUserID());
		assertEquals("Kim Minsu", chk.strGetUserName());
		assertEquals("C001", chk.strGetCompanyID());
		assertEquals("G01", chk.strGetGroupID());
		assertEquals("Sales", chk.strGetGroupName());
		assertEquals("P01", chk.strGetPositionID());
		assertEquals("1", chk.strGetGrade());
	}

	@Test
	void fileCheckTellsDocumentFromPlainFile() {
		assertEquals(0, check(IDSCrypt.OPR_ENC_CHKFILEPATH, iFilePort, doc.toString()));
		assertEquals(40007, check(IDSCrypt.OPR_ENC_CHKFILEPATH, iFilePort, plain.toString()));
	}

	static int check(int op, int iPort, String strName) {
		WDSCrypt31 w = crypt(op);
		w.DS31.piDrmServerPort = iPort;
		w.DS31.pstrAssignedEncFileName = strName;
		// Validation must pass first, so any non-zero result comes from iEncCheck itself.
		assertEquals(ICode.RTN_SUCCESS, w.IsValidParams(op));
		return w.iEncCheck();
	}

	@Test
	void streamRequestWithoutPropertyFileIsRefused() {
		WDSCrypt31 w = streamRequest("report.txt", new ByteArrayInputStream(TEXT), TEXT.length);
		w.DS31.pstrPropFile = "";
		// An empty property file name fails validation for op 0 even though the rest of the
		// request is complete.
		assertEquals(ICode.RTN_FAILED, w.IsValidParams(IDSCrypt.OPR_ENC_STREAM));
	}

	// op 0 trims a padded exchange policy; op 1 refuses a grade wider than its four-digit field
	@Test
	void encryptionTakesPaddedPolicyAndRefusesFiveDigitGrade() {
		WDSCrypt31 w = streamRequest("padded.txt", new ByteArrayInputStream(TEXT), TEXT.length);
		w.DS31.pstrDocExchangePolicy = " 0 ";
		assertEquals(ICode.RTN_SUCCESS, w.IsValidParams(IDSCrypt.OPR_ENC_STREAM));
		assertEquals(0, w.iEncrypt());

		WDSCrypt31 f = crypt(IDSCrypt.OPR_ENC_FILEPATH);
		f.DS31.piDrmServerPort = iFilePort;
		f.DS31.pstrDocGrade = "10000";
		f.DS31.pstrSourceFilePath = plain.toString();
		f.DS31.pstrAssignedOrgFileName = "report.txt";
		f.DS31.pstrAssignedEncFileName = dir.resolve("grade.enc").toString();
		assertEquals(ICode.RTN_SUCCESS, f.IsValidParams(IDSCrypt.OPR_ENC_FILEPATH));
		// Validation accepts the five-digit grade. The 90001 only appears once iEncrypt runs,
		// since "10000" has five digits against a field of four.
		assertEquals(90001, f.iEncrypt());
	}

	// a name over 256 bytes is cut in its 256-byte fields, so the fields after them stay in place
	@Test
	void longNameKeepsTheFieldsInPlace() {
		byte[] longDoc = encryptStream("n".repeat(300) + ".txt", TEXT);
		// The name is 304 characters, past the 256-byte fields. DrmDoc.open parses the header, and
		// szUserID still reads as the user id set in crypt.
		assertEquals("kim", DrmDoc.open(DrmDoc.SIG_31, longDoc).fields.get("szUserID"));
	}

	// drm flag 1 copies the input through; a copy that fails is no success
	@Test
	void failedCopyThroughIsReported() {
		// An unconnected PipedInputStream throws IOException on read, so the copy-through fails
		// and iEncrypt must return 10000 rather than 0.
		WDSCrypt31 w = streamRequest("copy.txt", new PipedInputStream(), TEXT.length);
		w.DS31.piDrmFlag = 1;
		assertEquals(ICode.RTN_SUCCESS, w.IsValidParams(IDSCrypt.OPR_ENC_STREAM));
		assertEquals(10000, w.iEncrypt());
	}
}
