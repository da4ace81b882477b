/*
 * Drives the 2010 file-path entry points Madn, MaDec, MaFileChk, MaAuth and MaReEnc against the
 * port StandIn.port gives for "2010file". encrypt writes doc once through madn, which puts the
 * result in dir under the given name. Every later test decrypts, checks, queries or re-encrypts
 * that document. Replies start with a five-character code, "00000" on success, often followed by a
 * space-padded value.
 */
package com.talsara.unix.DS25_2010_filepath;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermission;
import java.time.Duration;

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
		String strRet = madn(iPort, plain, "report.txt.enc");
		assertEquals("00000", strRet.substring(0, 5));
		// The reply is the code followed by the output path, which is dir joined with the name and
		// padded, so it needs trim.
		assertEquals(doc.toString(), strRet.substring(5).trim());
	}

	// into dir/strOutName; user id kim, grade id (doc grade) G3, rank (security level) 2
	static String madn(int iPort, Path src, String strOutName) {
		return new Madn().strMadn(0, 1, IP, iPort, IP, 0, src.toString(), dir.toString(),
				strOutName, "kim", "Kim", "company", "group", "pos", "G3", "file1",
				0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, "company name", 2, "title", "dept", "group name",
				"pos name", "1001", "", "", "", 0, "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "");
	}

	@Test
	void koreanNameComesBackInTheReply() throws Exception {
		Path src = Files.write(dir.resolve("보고서.txt"), TEXT);
		String strRet = madn(iPort, src, "보고서.enc");
		assertEquals("00000", strRet.substring(0, 5));
		assertEquals(dir.resolve("보고서.enc").toString(), strRet.substring(5).trim());
	}

	@Test
	void peerThatResetsEndsTheWaitAndSawSpacePadding() throws Exception {
		StandIn.Peer peer = new StandIn.Peer(0, null);
		// Peer accepts one connection, reads up to 4096 bytes of request and resets the link
		// instead of answering. madn must return 10017 within five seconds rather than keep
		// waiting.
		assertEquals("10017", assertTimeoutPreemptively(Duration.ofSeconds(5),
				() -> madn(peer.iPort, dir.resolve("보고서.txt"), "보고서.enc")));
		// the Korean names shrink the decoded fields; spaces fill up behind the 3195-byte layout
		assertEquals("", new String(peer.request.get(), 4 + 3195, 4092 - 3195, "KSC5601").trim());
	}

	@Test
	void decryptGivesTheBytesBack() throws Exception {
		Path out = dir.resolve("report.dec");
		assertEquals("00000", new MaDec().strMaDec(doc.toString(), out.toString(), IP, iPort));
		assertArrayEquals(TEXT, Files.readAllBytes(out));
		// getPosixFilePermissions needs a POSIX file system; the document must not be writable by
		// others.
		assertFalse(Files.getPosixFilePermissions(doc).contains(PosixFilePermission.OTHERS_WRITE));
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
		// Each query answers "00000" plus the value, so rank 2 comes back as "000002" and grade G3
		// as "00000G3".
		assertEquals("000002", chk.getSecurityLevel(doc.toString(), IP, iPort));
		assertEquals("00000G3", chk.getDocGrade(doc.toString(), IP, iPort));
	}

	@Test
	void signInAnswersTheUsersFields() {
		MaAuth auth = new MaAuth();
		String strRet = auth.strMaAuth("szUserID=kim&&szUserPW=kim1234", IP, iPort);
		assertEquals("00000", strRet.substring(0, 5));
		// The reply is positional: the code in 0..4, the user id in 5..13, the password in 14..46,
		// and a further 33-character field in 47..79 that must not be blank.
		assertEquals("kim", strRet.substring(5, 14).trim());
		assertEquals("kim1234", strRet.substring(14, 47).trim());
		assertFalse(strRet.substring(47, 80).trim().isEmpty());
		// A wrong password yields only the code 10000 once trimmed.
		assertEquals("10000", auth.strMaAuth("szUserID=kim&&szUserPW=wrong", IP, iPort).trim());
	}

	@Test
	void reEncryptionDecryptsToTheOriginal() throws Exception {
		Path re = dir.resolve("report.re.enc");
		String strRet = reEnc(dir.resolve("report.tmp"), 0, re);
		assertEquals("00000", strRet.substring(0, 5));
		assertEquals(re.toString(), strRet.substring(5).trim());
		Path out = dir.resolve("report.re.dec");
		assertEquals("00000", new MaDec().strMaDec(re.toString(), out.toString(), IP, iPort));
		assertArrayEquals(TEXT, Files.readAllBytes(out));
	}

	@Test
	void reEncryptionStoppedByAnArgumentRemovesThePlaintext() {
		Path tmp = dir.resolve("report.stopped");
		// A document level argument of 2 stops re-encryption with 90001, and tmp, where the
		// plaintext would go, must not exist afterwards.
		assertEquals("90001", reEnc(tmp, 2, dir.resolve("report.stopped.enc")));
		assertFalse(Files.exists(tmp));
	}

	// decrypts doc into input, then encrypts it again into re
	static String reEnc(Path input, int iDocLevelParam, Path re) {
		return new MaReEnc().strMaReEnc(input.toString(), "", 0, iDocLevelParam, 0,
				IP, iPort, "pc1", 0, doc.toString(), "", re.toString(),
				"lee", "Lee", "dept", "group", "pos", "G1", "file2", 0, 0,
				0, 0, 0, 0, 0, 0, 0, 0,
				0, 0, "company", 0, "title", "company name", "group name",
				"pos name", "txt", "", "", "", 0, "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "");
	}
}
