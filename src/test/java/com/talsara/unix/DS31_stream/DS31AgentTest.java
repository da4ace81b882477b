package com.talsara.unix.DS31_stream;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.talsara.standin.DrmDoc;
import com.talsara.standin.DrmStandIn;
import com.talsara.standin.StandIn;

class DS31AgentTest {
	static final String IP = StandIn.IP;
	static int iPort;
	@TempDir static Path dir;

	@BeforeAll
	static void start() {
		iPort = StandIn.port("31stream");
	}

	@Test
	void authAnswersTheUserOrFails() {
		String strRet = new MaAuth().strMaAuth("szUserID=kim&&szUserPW=kim1234", IP, iPort);
		assertEquals("00000", strRet.substring(0, 5));
		assertEquals("kim", strRet.substring(5, 14).trim());
		assertEquals("kim1234", strRet.substring(14, 47).trim());
		assertEquals("10000", new MaAuth().strMaAuth("szUserID=kim&&szUserPW=wrong", IP, iPort).substring(0, 5));
	}

	@Test
	void agentLogInAnswersTheUserOrFails() {
		String strRet = new MaAgtLogIn().strMaAgtLogIn("kim", "kim1234", IP, iPort);
		assertEquals("00000", strRet.substring(0, 5));
		assertEquals("kim", strRet.substring(5, 25).trim());
		assertEquals("Kim Minsu", strRet.substring(25, 45).trim());
		assertEquals("Staff", strRet.substring(65, 85).trim());
		assertEquals("1101001", strRet.substring(101, 108));
		assertEquals("10000", new MaAgtLogIn().strMaAgtLogIn("kim", "wrong", IP, iPort).substring(0, 5));
	}

	@Test
	void aclAnswersTheUserOrFails() {
		String strRet = new MaAgtAcl().strMaAgtAcl("lee", "lee1234", IP, iPort);
		assertEquals(65, strRet.length());
		assertEquals("00000", strRet.substring(0, 5));
		assertEquals("lee", strRet.substring(5, 25).trim());
		assertEquals("1111", strRet.substring(25, 29));
		assertEquals("Manager", strRet.substring(39, 49).trim());
		assertEquals("110111", strRet.substring(59, 65));
		assertEquals("10000", new MaAgtAcl().strMaAgtAcl("nobody", "lee1234", IP, iPort).substring(0, 5));
	}

	@Test
	void levelsListsEachLevel() {
		String strRet = new MaAgtLvl().strMaAgtLvl(IP, iPort);
		assertEquals("000002", strRet.substring(0, 6));
		assertEquals("1", strRet.substring(6, 16).trim());
		assertEquals("Staff", strRet.substring(16, 36).trim());
		assertEquals("2", strRet.substring(36, 46).trim());
		assertEquals("Manager", strRet.substring(46, 66).trim());
	}

	@Test
	void takeOutIsRegisteredFoundEditedAndDeleted() {
		MaAgtOut out = new MaAgtOut();
		String strRet = out.strMaAgtOut("kim", "plan.hwp", "K1", "S1", "DOC", "Plan", "0", IP, iPort, "TAKEOUT");
		assertEquals("00000", strRet.substring(0, 5));
		strRet = out.strMaAgtOut("kim", "plan.hwp", "", "", "", "", "", IP, iPort, "refout");
		assertEquals("00000", strRet.substring(0, 5));
		assertEquals("plan.hwp", strRet.substring(25, 281).trim());
		assertEquals("K1", strRet.substring(281, 289).trim());
		assertEquals("Plan", strRet.substring(313, 363).trim());
		out.strMaAgtOut("kim", "plan.hwp", "K2", "S1", "DOC", "Plan v2", "1", IP, iPort, "EDTOUT");
		strRet = out.strMaAgtOut("kim", "plan.hwp", "", "", "", "", "", IP, iPort, "REFOUT");
		assertEquals("K2", strRet.substring(281, 289).trim());
		assertEquals("Plan v2", strRet.substring(313, 363).trim());
		assertEquals("00000", out.strMaAgtOut("kim", "plan.hwp", "", "", "", "", "", IP, iPort, "DELOUT").substring(0, 5));
		assertEquals("21000", out.strMaAgtOut("kim", "plan.hwp", "", "", "", "", "", IP, iPort, "REFOUT").substring(0, 5));
	}

	@Test
	void wcdnEncryptsTheNamedFile() throws Exception {
		byte[] text = "3.1 web document".getBytes();
		Path file = Files.write(dir.resolve("web.txt"), text);
		String strRet = new MaWcdn().strMaWcdn(IP, iPort, "kim", "Kim Minsu", 1, "key", file.toString(),
				"desc", "title", "subject", "content", 0, 0, "address", "TALSARA", "dept", "owner", "mail",
				"phone", "mobile", "zip", "KR", 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, "regno", 0, "comment",
				"group", "remark", "location", "fax", "date", 1, "code", "memo", "note");
		assertEquals("00000", strRet.substring(0, 5));
		assertEquals(file.toString(), strRet.substring(5).trim());
		DrmDoc doc = DrmDoc.open(DrmDoc.SIG_31, Files.readAllBytes(file));
		assertNotNull(doc);
		assertArrayEquals(text, doc.plain);
		assertEquals("kim", doc.fields.get("szUserID"));
	}

	// replies in KSC5601 with Korean text give it back whole, with the fields after it in place
	@Test
	void repliesKeepKoreanText() throws Exception {
		String strRet = new MaAgtOut().strMaAgtOut("kim", "plan3.hwp", "K1", "S1", "DOC", "계획서", "0", IP, iPort, "TAKEOUT");
		assertTrue(strRet.startsWith("00000kim") && strRet.contains("계획서"));
		strRet = new MaAgtLogIn().strMaAgtLogIn("kim", "kim1234", IP, answer(0x2E00, DrmStandIn.fields("00000", 5,
				"kim", 20, "김민수", 20, "TALSARA", 20, "사원", 20, "1", 16, "1101001", 7, "", 100)));
		assertTrue(strRet.contains("김민수") && strRet.contains("사원") && strRet.contains("1101001"));
		strRet = new MaAgtAcl().strMaAgtAcl("lee", "lee1234", IP, answer(0x4F04, DrmStandIn.fields("00000", 5,
				"lee", 20, "1111", 4, "2", 10, "과장", 10, "TALSARA", 10, "110111", 6)));
		assertTrue(strRet.contains("과장") && strRet.endsWith("110111"));
		strRet = new MaAgtLvl().strMaAgtLvl(IP, answer(0x4F05, DrmStandIn.fields("00000", 5, "\u0002", 1,
				"1", 10, "사원", 20, "2", 10, "과장", 20)));
		assertTrue(strRet.startsWith("000002") && strRet.contains("사원") && strRet.contains("과장"));
		MaFileChk chk = new MaFileChk();
		chk.strMaFileChk("plan.hwp", IP, answer(0x2900, DrmStandIn.fields("00000szUserName=김민수", 100)));
		assertEquals("김민수", chk.strGetUserName());
	}

	// a peer for one request that answers it with sig and body
	static int answer(int sig, byte[] body) throws IOException {
		return new StandIn.Peer(sig, body).iPort;
	}
}
