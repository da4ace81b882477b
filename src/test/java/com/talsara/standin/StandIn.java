package com.talsara.standin;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.concurrent.CompletableFuture;

/** Starts the stand-in DRM server once for all tests, on its default ports. */
public final class StandIn {
	public static final String IP = "127.0.0.1";
	private static DrmStandIn server;

	/**
	 * The synchronized null check means concurrent callers start only one server.
	 */
	public static synchronized void start() {
		if (server != null) return;
		try {
			server = new DrmStandIn().start(DrmStandIn.PORTS);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public static int port(String name) {
		start();
		return DrmStandIn.PORTS.get(name);
	}

	/**
	 * A peer for one request, on a free loopback port: it reads the request packet, then answers
	 * with sig and body, or resets the link when body is null.
	 */
	public static final class Peer {
		public final int iPort;
		public final CompletableFuture<byte[]> request = new CompletableFuture<>();

		public Peer(int sig, byte[] body) throws IOException {
			// Port 0 lets the system pick a free port; the backlog is 1 and the socket is loopback
			// only, since one local client connects.
			ServerSocket ss = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
			iPort = ss.getLocalPort();
			new Thread(() -> {
				try (ss; Socket s = ss.accept()) {
					// readNBytes waits for 4096 bytes or end of stream, so the client must send a
					// full 4096-byte packet or close its output first.
					request.complete(s.getInputStream().readNBytes(4096));
					// Linger 0 makes the close reset the link. Otherwise the reply is always 4096
					// bytes: sig as a big-endian int, then body, then zero fill, so body must fit
					// in 4092 bytes.
					if (body == null) s.setSoLinger(true, 0);
					else s.getOutputStream().write(ByteBuffer.allocate(4096).putInt(sig).put(body).array());
				} catch (IOException e) {
					// The future fails rather than staying open, so a waiting get() does not hang.
					request.completeExceptionally(e);
				}
			}).start();
		}
	}
}
