package com.talsara.unix.DS25_2010_filepath;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.talsara.standin.StandIn;

class DS2010FilepathTest {
	static final String IP = StandIn.IP;
	static int iPort;
	@TempDir static Path dir;
	static Path plain;
	static Path doc;
	static final byte[] TEXT = "2010 file-path document".getBytes();

	@BeforeAll
	static void encrypt() throws Exception {
		iPort = StandIn.port("2010file");
		plain = Files.write(dir.resolve("report.txt"), TEXT);
		doc = dir.resolve("report.txt.enc");
		// user id kim, grade id (doc grade) G3, rank (security level) 2
		String strRet = new Madn().strMadn(0, 1, IP, iPort, IP, 0, plain.toString(), dir.toString(),
				"report.txt.enc", "kim", "Kim", "company", "group", "pos", "G3", "file1",
				0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, "company name", 2, "title", "dept", "group name",
				"pos name", "1001", "", "", "", 0, "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "");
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
		assertEquals("00000", chk.strMaFileChk(doc.toString(), IP, iPort));
		assertEquals("40007", chk.strMaFileChk(plain.toString(), IP, iPort));
	}

	@Test
	void queriesReadWhatTheEncryptionWrote() {
		MaFileChk chk = new MaFileChk();
		assertEquals("00000kim", chk.getUserID(doc.toString(), IP, iPort));
		assertEquals("000002", chk.getSecurityLevel(doc.toString(), IP, iPort));
		assertEquals("00000G3", chk.getDocGrade(doc.toString(), IP, iPort));
	}

	@Test
	void signInAnswersTheUsersFields() {
		MaAuth auth = new MaAuth();
		String strRet = auth.strMaAuth("szUserID=kim&&szUserPW=kim1234", IP, iPort);
		assertEquals("00000", strRet.substring(0, 5));
		assertEquals("kim", strRet.substring(5, 14).trim());
		assertEquals("kim1234", strRet.substring(14, 47).trim());
		assertFalse(strRet.substring(47, 80).trim().isEmpty());
		assertEquals("10000", auth.strMaAuth("szUserID=kim&&szUserPW=wrong", IP, iPort).trim());
	}

	@Test
	void reEncryptionDecryptsToTheOriginal() throws Exception {
		Path re = dir.resolve("report.re.enc");
		String strRet = new MaReEnc().strMaReEnc(dir.resolve("report.tmp").toString(), "", 0, 0, 0,
				IP, iPort, "pc1", 0, doc.toString(), "", re.toString(),
				"lee", "Lee", "dept", "group", "pos", "G1", "file2", 0, 0,
				0, 0, 0, 0, 0, 0, 0, 0,
				0, 0, "company", 0, "title", "company name", "group name",
				"pos name", "txt", "", "", "", 0, "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "");
		assertEquals("00000", strRet.substring(0, 5));
		assertEquals(re.toString(), strRet.substring(5).trim());
		Path out = dir.resolve("report.re.dec");
		assertEquals("00000", new MaDec().strMaDec(re.toString(), out.toString(), IP, iPort));
		assertArrayEquals(TEXT, Files.readAllBytes(out));
	}
}
