/*
 * Drives the 2.5 file-path entry points Madn, MaDec and MaFileChk, plus the maCharSet conversions,
 * against the port StandIn.port gives for "25file". Here madn takes the full output path. encrypt
 * writes doc once, and the decryption, check and query tests read it back, each reply starting
 * with a five-character code.
 */
package com.talsara.unix.DS25_filepath;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.talsara.standin.StandIn;

class DS25FilepathTest {
	static final String IP = StandIn.IP;
	static int iPort;
	@TempDir static Path dir;
	static Path plain;
	static Path doc;
	static final byte[] TEXT = "2.5 file-path document".getBytes();

	@BeforeAll
	static void encrypt() throws Exception {
		iPort = StandIn.port("25file");
		plain = Files.write(dir.resolve("report.txt"), TEXT);
		doc = dir.resolve("report.txt.enc");
		String strRet = madn(plain, doc, "kim", 0);
		assertEquals("00000", strRet.substring(0, 5));
		assertEquals(doc.toString(), strRet.substring(5).trim());
	}

	// created-by (file kind) 2, exchange policy (secure level) 3
	static String madn(Path src, Path dst, String strUserId, int iStartDate) {
		// iStartDate is the only int that varies, so valuesWiderThanTheirFields can push an
		// oversized value into its field.
		return new Madn().strMadn(0, "C001", IP, iPort, IP, iPort, src.toString(), dst.toString(),
				"title", "desc", strUserId, "dept", "company", "group", "pos", "grade", "owner",
				0, 0, 0, iStartDate, 0, 0, 0, 0, 0, 0, 0, 0, "company name", 2, "org", "dept name", "group name",
				"pos name", "Kim", "", "", 3, 0, 1, "");
	}

	@Test
	void valuesWiderThanTheirFields() {
		// a user id longer than its 50-byte field is cut to it
		String strUserId = "k".repeat(60);
		Path wide = dir.resolve("wide.enc");
		assertEquals("00000", madn(plain, wide, strUserId, 0).substring(0, 5));
		// Sixty characters go in, and only the first fifty are read back after the "00000" code.
		assertEquals("00000" + strUserId.substring(0, 50), new MaFileChk().getUserID(wide.toString(), IP, iPort));
		// an eight-digit date does not fit its 4-char field
		assertEquals("90001", madn(plain, dir.resolve("date.enc"), "kim", 20240101));
	}

	@Test
	void koreanPathsRoundTrip() throws Exception {
		Path src = Files.write(dir.resolve("보고서.txt"), TEXT);
		Path enc = dir.resolve("보고서.enc");
		String strRet = madn(src, enc, "kim", 0);
		assertEquals("00000", strRet.substring(0, 5));
		assertEquals(enc.toString(), strRet.substring(5).trim());
		Path out = dir.resolve("보고서.dec");
		assertEquals("00000", new MaDec().strMaDec(enc.toString(), out.toString(), IP, iPort));
		assertArrayEquals(TEXT, Files.readAllBytes(out));
	}

	@Test
	void resetConnectionEndsTheReplyWait() throws Exception {
		// The Peer accepts one connection, reads the request and resets it without answering.
		// MaDec must give up with 10017 inside five seconds.
		int iResetPort = new StandIn.Peer(0, null).iPort;
		assertEquals("10017", assertTimeoutPreemptively(Duration.ofSeconds(5),
				() -> new MaDec().strMaDec(doc.toString(), dir.resolve("reset.dec").toString(), IP, iResetPort)));
	}

	@Test
	void decryptGivesTheBytesBack() throws Exception {
		Path out = dir.resolve("report.dec");
		assertEquals("00000", new MaDec().strMaDec(doc.toString(), out.toString(), IP, iPort));
		assertArrayEquals(TEXT, Files.readAllBytes(out));
	}

	@Test
	void checkTellsDocumentFromPlainFile() {
		MaFileChk chk = new MaFileChk();
		// The check reply runs past the code, so only its first five characters are compared.
		assertEquals("00000", chk.strMaFileChk(doc.toString(), IP, iPort).substring(0, 5));
		assertEquals("40007", chk.strMaFileChk(plain.toString(), IP, iPort).substring(0, 5));
	}

	@Test
	void queriesReadWhatTheEncryptionWrote() {
		MaFileChk chk = new MaFileChk();
		// Created-by 2 and exchange policy 3 come from madn's arguments, each returned behind
		// "00000".
		assertEquals("000002", chk.getCreateBy(doc.toString(), IP, iPort));
		assertEquals("000003", chk.getExchangePolicy(doc.toString(), IP, iPort));
		assertEquals("00000kim", chk.getUserID(doc.toString(), IP, iPort));
		// strGetUserID takes no arguments and returns the bare id read by the getUserID call just
		// before it on the same instance.
		assertEquals("kim", chk.strGetUserID());
	}

	@Test
	void charSetRoundTrip() throws Exception {
		String text = "문서 보안";
		byte[] euckr = maCharSet.EuckrToEncode("EUC-KR", text);
		// The text is encoded as EUC-KR, converted to UTF-8 and must equal Java's own UTF-8 bytes.
		// It then goes to UCS-2 and back before being decoded.
		byte[] utf8 = maCharSet.ToUtf8("EUC-KR", euckr);
		assertArrayEquals(text.getBytes("UTF-8"), utf8);
		assertEquals(text, maCharSet.ByteToDecode("UTF-8", maCharSet.Ucs2ToUtf8(maCharSet.Utf8ToUcs2(utf8))));
	}
}
