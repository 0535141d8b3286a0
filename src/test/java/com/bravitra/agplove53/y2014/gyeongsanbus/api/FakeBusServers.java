package com.bravitra.agplove53.y2014.gyeongsanbus.api;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test helper: serves fixed bodies by host and path (and, where given, the posted form) from a
 * JDK HttpServer on a free loopback port, which the JVM's proxy setting points the API code at.
 * A request with no body set gets HTTP 500. Every request is kept as "host/path query-or-form".
 */
class FakeBusServers implements AutoCloseable {

	private final HttpServer server;
	private final Map<String, String> bodies = new HashMap<>();
	final List<String> requests = new ArrayList<>();

	FakeBusServers() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			URI uri = exchange.getRequestURI();
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String key = uri.getHost() + uri.getPath();
			requests.add(key + " " + ("GET".equals(exchange.getRequestMethod()) ? uri.getRawQuery() : form));
			String body = bodies.getOrDefault(key + " " + form, bodies.get(key));
			byte[] bytes = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(body == null ? 500 : 200, bytes.length == 0 ? -1 : bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	/** hostPath is "host/path", or "host/path form" to answer only that posted form. */
	void answer(String hostPath, String body) {
		bodies.put(hostPath, body);
	}

	@Override
	public void close() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}
}
