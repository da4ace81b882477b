package com.talsara.standin;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the DRM server, for tests and the example only: the real server can't be had here.
 * It listens on loopback, one port for each line and kind (file path or stream), reads the
 * 4096-byte packets that the client sends, does the work (AES, see DrmDoc) and answers with the
 * request id + 0x2000.
 * Start: java com.talsara.standin.DrmStandIn [name=port ...], names as in PORTS.
 */
public class DrmStandIn {
	/** Default ports, by name; each can be overridden on the command line. */
	public static final Map<String, Integer> PORTS = new LinkedHashMap<>();
	static {
		PORTS.put("25file", 17250);
		PORTS.put("25stream", 17251);
		PORTS.put("2010file", 17260);
		PORTS.put("r2file", 17270);
		PORTS.put("r2stream", 17271);
		PORTS.put("31file", 17310);
		PORTS.put("31stream", 17311);
		PORTS.put("40", 17400);
	}
	static final Charset KSC = Charset.forName("KSC5601");
	static final int PACKET = 4096;

	/** Answers one request packet; may go on with the connection's raw data. */
	public interface Handler {
		void handle(Packet req, Conn conn) throws IOException;
	}

	final Map<String, Map<Integer, Handler>> handlers = new HashMap<>();
	final List<ServerSocket> sockets = new ArrayList<>();

	public DrmStandIn() {
		Line25File.register(this);
		Line2010File.register(this);
		Line25Stream.register(this);
		LineR2File.register(this);
		LineR2Stream.register(this);
		Line31Stream.register(this);
		Line31File.register(this);
		SignIn.register(this, "2010file");
		SignIn.register(this, "31file");
		SignIn.register(this, "31stream");
		Agent31.register(this);
		Streams.registerDecrypt(this, "25stream", DrmDoc.SIG_25);
		Streams.registerDecrypt(this, "r2stream", DrmDoc.SIG_R2);
		Streams.registerDecrypt(this, "31stream", DrmDoc.SIG_31);
		Line40.register(this);
	}

	/** Serves the request id on the named port. */
	public void on(String port, int sig, Handler h) {
		handlers.computeIfAbsent(port, k -> new HashMap<>()).put(sig, h);
	}

	public static void main(String[] args) throws IOException, InterruptedException {
		Map<String, Integer> ports = new LinkedHashMap<>(PORTS);
		for (String a : args) {
			String[] kv = a.split("=");
			ports.put(kv[0], Integer.parseInt(kv[1]));
		}
		new DrmStandIn().start(ports);
		System.out.println("DRM stand-in listening on 127.0.0.1 " + ports);
		// serves until the process is stopped
		Thread.currentThread().join();
	}

	public DrmStandIn start(Map<String, Integer> ports) throws IOException {
		for (Map.Entry<String, Integer> e : ports.entrySet()) {
			ServerSocket ss = new ServerSocket(e.getValue(), 50, InetAddress.getLoopbackAddress());
			sockets.add(ss);
			Map<Integer, Handler> map = handlers.getOrDefault(e.getKey(), Map.of());
			Thread t = new Thread(() -> accept(ss, map), "standin-" + e.getKey());
			t.setDaemon(true);
			t.start();
		}
		return this;
	}

	public void stop() throws IOException {
		for (ServerSocket ss : sockets) ss.close();
	}

	void accept(ServerSocket ss, Map<Integer, Handler> map) {
		while (!ss.isClosed()) {
			try {
				Socket s = ss.accept();
				Thread t = new Thread(() -> serve(s, map));
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	void serve(Socket s, Map<Integer, Handler> map) {
		try (s) {
			Conn conn = new Conn(s);
			while (true) {
				Packet req = conn.readPacket();
				if (req == null) return;
				Handler h = map.get(req.sig);
				if (h == null) {
					conn.reply(req.sig + 0x2000, "10017");
				} else {
					h.handle(req, conn);
				}
			}
		} catch (IOException e) {
			// the client went away
		}
	}

	/** One request packet: its id and its 4092 data bytes. */
	public static class Packet {
		public final int sig;
		public final byte[] data;

		Packet(int sig, byte[] data) {
			this.sig = sig;
			this.data = data;
		}

		/** The field at off, len bytes, up to its first NUL, trimmed. */
		public String str(int off, int len) {
			int end = off;
			while (end < off + len && data[end] != 0) end++;
			return new String(data, off, end - off, KSC).trim();
		}

		public int num(int off, int len) {
			String s = str(off, len);
			return s.isEmpty() ? 0 : Integer.parseInt(s);
		}
	}

	/** A client connection: packets, then raw data. */
	public static class Conn {
		public final DataInputStream in;
		public final OutputStream out;

		Conn(Socket s) throws IOException {
			in = new DataInputStream(s.getInputStream());
			out = s.getOutputStream();
		}

		Packet readPacket() throws IOException {
			byte[] b = new byte[PACKET];
			try {
				in.readFully(b);
			} catch (EOFException e) {
				return null;
			}
			int sig = ((b[0] & 0xFF) << 24) | ((b[1] & 0xFF) << 16) | ((b[2] & 0xFF) << 8) | (b[3] & 0xFF);
			byte[] data = new byte[PACKET - 4];
			System.arraycopy(b, 4, data, 0, data.length);
			return new Packet(sig, data);
		}

		public void reply(int sig, byte[] body) throws IOException {
			byte[] b = new byte[PACKET];
			b[0] = (byte) (sig >>> 24);
			b[1] = (byte) (sig >>> 16);
			b[2] = (byte) (sig >>> 8);
			b[3] = (byte) sig;
			System.arraycopy(body, 0, b, 4, Math.min(body.length, PACKET - 4));
			out.write(b);
			out.flush();
		}

		public void reply(int sig, String body) throws IOException {
			reply(sig, body.getBytes(KSC));
		}

		/** Reads n raw bytes. */
		public byte[] read(long n) throws IOException {
			byte[] b = new byte[(int) n];
			in.readFully(b);
			return b;
		}
	}

	/** A reply body: the fields one after another, each NUL-padded to its width. */
	public static byte[] fields(Object... valueWidth) {
		int size = 0;
		for (int i = 1; i < valueWidth.length; i += 2) size += (Integer) valueWidth[i];
		byte[] b = new byte[size];
		int off = 0;
		for (int i = 0; i < valueWidth.length; i += 2) {
			byte[] v = String.valueOf(valueWidth[i]).getBytes(KSC);
			int w = (Integer) valueWidth[i + 1];
			System.arraycopy(v, 0, b, off, Math.min(v.length, w));
			off += w;
		}
		return b;
	}

	/** stubs/users.txt, from the project root: one user a line, "key=value|key=value...". */
	public static List<Map<String, String>> users() throws IOException {
		List<Map<String, String>> list = new ArrayList<>();
		for (String line : Files.readAllLines(Path.of("stubs", "users.txt"), KSC)) {
			if (line.isBlank() || line.startsWith("#")) continue;
			Map<String, String> u = new HashMap<>();
			for (String kv : line.trim().split("\\|")) {
				int i = kv.indexOf('=');
				u.put(kv.substring(0, i), kv.substring(i + 1));
			}
			list.add(u);
		}
		return list;
	}

	/** The user with this id and password, or null. */
	public static Map<String, String> signIn(String id, String password) throws IOException {
		for (Map<String, String> u : users()) {
			if (u.get("id").equals(id) && u.get("password").equals(password)) return u;
		}
		return null;
	}

	static byte[] readFile(String path) {
		try {
			return Files.readAllBytes(Path.of(path));
		} catch (IOException e) {
			return null;
		}
	}
}
