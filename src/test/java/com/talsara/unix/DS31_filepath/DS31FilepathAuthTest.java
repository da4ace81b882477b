package com.talsara.unix.DS31_filepath;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;

import org.junit.jupiter.api.Test;

import com.talsara.standin.StandIn;

class DS31FilepathAuthTest {
	@Test
	void authAnswersTheUser() {
		String strRet = new MaAuth().strMaAuth("szUserID=lee&&szUserPW=lee1234", StandIn.IP, StandIn.port("31file"));
		// The reply starts with a five-character result code, then the user id in characters 5 to
		// 13; trim also drops NUL padding.
		assertEquals("00000", strRet.substring(0, 5));
		assertEquals("lee", strRet.substring(5, 14).trim());
	}

	// a server that resets the link once it has the request: the call ends with the packet error
	@Test
	void resetLinkEndsWithPacketError() throws Exception {
		int iResetPort = new StandIn.Peer(0, null).iPort;
		// The call stops after five seconds, so a client left waiting on the reset link fails the
		// test instead of hanging it.
		assertEquals("10017", assertTimeoutPreemptively(Duration.ofSeconds(5), () -> new MaAuth()
				.strMaAuth("szUserID=lee&&szUserPW=lee1234", StandIn.IP, iResetPort)));
	}
}
