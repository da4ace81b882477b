package com.talsara.standin;

import java.io.IOException;
import java.io.UncheckedIOException;

/** Starts the stand-in DRM server once for all tests, on its default ports. */
public final class StandIn {
	public static final String IP = "127.0.0.1";
	private static DrmStandIn server;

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
}
