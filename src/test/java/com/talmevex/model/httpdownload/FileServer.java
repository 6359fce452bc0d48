/*
 * Serves generated bytes over HTTP on a free loopback port and records each request as its first
 * path segment and Range header. Every reply body comes from content(size), so tests compare
 * downloaded files byte for byte with the same call. The gate latch lets a test stall ranged
 * replies past byte 0, or split a held reply, and then clear it again. requests and the volatile
 * fields are shared between the test thread and the server's thread.
 */
package com.talmevex.model.httpdownload;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Test helper: a loopback server of generated files. /ranged/N honours Range, /whole/N ignores it,
 * /chunked/N sends no length, /missing answers 404. While gate is set, ranges past byte 0 wait on it,
 * and /held/N sends the first half of held, waits on it, then the rest.
 */
public final class FileServer {
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	public volatile CountDownLatch gate;
	public volatile byte[] held;
	private final HttpServer server;

	public static byte[] content(int size) {
		byte[] data = new byte[size];
		for (int i = 0; i < size; i++) {
			// Byte i is i*31 mod 251 before the cast, so content(10) runs 0, 31, 62, 93, 124, 155,
			// 186, 217, 248, 28 (279 mod 251), and any shifted or dropped byte shows in a compare.
			data[i] = (byte) (i * 31 % 251);
		}
		return data;
	}

	public FileServer() throws IOException {
		// Port 0 lets the system pick a free port; url() reads it back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::serve);
		server.start();
	}

	public String url(String kind, int size) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + kind + "/" + size;
	}

	public void stop() {
		server.stop(0);
	}

	private void serve(HttpExchange exchange) throws IOException {
		// "/ranged/700001" splits into "", "ranged", "700001", so path[1] is the kind and path[2]
		// the size.
		String[] path = exchange.getRequestURI().getPath().split("/");
		String range = exchange.getRequestHeaders().getFirst("Range");
		// Recorded as, for example, "ranged bytes=0-307199", or "whole null" when no Range header
		// came.
		requests.add(path[1] + " " + range);
		if (path[1].equals("missing")) {
			// A length of -1 sends the 404 with no body.
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		if (path[1].equals("held")) {
			// held and gate must both be set before a /held request reaches this handler.
			exchange.sendResponseHeaders(200, held.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(held, 0, held.length / 2);
				out.flush();
				gate.await(10, TimeUnit.SECONDS);
				out.write(held, held.length / 2, held.length - held.length / 2);
			} catch (IOException | InterruptedException ex) {
				// the client went away
			}
			return;
		}
		byte[] data = content(Integer.parseInt(path[2]));
		int from = 0;
		int to = data.length - 1;
		// Only the closed form bytes=A-B matches; any other Range header gets the full file with
		// status 200.
		Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d+)").matcher(range);
		boolean ranged = path[1].equals("ranged") && m != null && m.matches();
		if (ranged) {
			from = Integer.parseInt(m.group(1));
			// The end is clamped to the last byte, so bytes=614400-921599 on a 700001-byte file
			// serves 614400-700000.
			to = Math.min(to, Integer.parseInt(m.group(2)));
			// Read once into a local because the test may null the field while this handler waits.
			CountDownLatch wait = gate;
			if (from > 0 && wait != null) {
				try {
					wait.await(10, TimeUnit.SECONDS);
				} catch (InterruptedException ex) {
					// Interrupted while held: return without sending any reply.
					return;
				}
			}
			exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
		}
		// A length of 0 makes HttpServer send chunked encoding with no Content-Length; otherwise
		// the length is the served range, for example 307200 for bytes=0-307199.
		exchange.sendResponseHeaders(ranged ? 206 : 200, path[1].equals("chunked") ? 0 : to - from + 1);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(data, from, to - from + 1);
		} catch (IOException ex) {
			// the client went away
		}
	}
}
