package com.talsara.unix.DS25_filepath;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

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
		// created-by (file kind) 2, exchange policy (secure level) 3, user id kim
		String strRet = new Madn().strMadn(0, "C001", IP, iPort, IP, iPort, plain.toString(), doc.toString(),
				"title", "desc", "kim", "dept", "company", "group", "pos", "grade", "owner",
				0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, "company name", 2, "org", "dept name", "group name",
				"pos name", "Kim", "", "", 3, 0, 1, "");
		assertEquals("00000", strRet.substring(0, 5));
		assertEquals(doc.toString(), strRet.substring(5).trim());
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
		assertEquals("00000", chk.strMaFileChk(doc.toString(), IP, iPort).substring(0, 5));
		assertEquals("40007", chk.strMaFileChk(plain.toString(), IP, iPort).substring(0, 5));
	}

	@Test
	void queriesReadWhatTheEncryptionWrote() {
		MaFileChk chk = new MaFileChk();
		assertEquals("000002", chk.getCreateBy(doc.toString(), IP, iPort));
		assertEquals("000003", chk.getExchangePolicy(doc.toString(), IP, iPort));
		assertEquals("00000kim", chk.getUserID(doc.toString(), IP, iPort));
		assertEquals("kim", chk.strGetUserID());
	}

	@Test
	void charSetRoundTrip() throws Exception {
		String text = "문서 보안";
		byte[] euckr = maCharSet.EuckrToEncode("EUC-KR", text);
		byte[] utf8 = maCharSet.ToUtf8("EUC-KR", euckr);
		assertArrayEquals(text.getBytes("UTF-8"), utf8);
		assertEquals(text, maCharSet.ByteToDecode("UTF-8", maCharSet.Ucs2ToUtf8(maCharSet.Utf8ToUcs2(utf8))));
	}
}
