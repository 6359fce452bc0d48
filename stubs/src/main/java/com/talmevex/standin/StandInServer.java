package com.talmevex.standin;

import android.content.Context;
import com.talmevex.util.AppUtils;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the app's servers, which can't be had here: a loopback HTTP server that decrypts
 * each posted packet with the app's cipher (AppUtils.encrypt/decrypt), decodes it, answers by servant and
 * function from the request and its own data (StandInData) and serves the files it names
 * (GET /files/NAME, with Range). It records every request it gets. Tests and the start command
 * run it: start(context) listens on the port of the server_url setting; stop() ends it.
 */
public final class StandInServer {
	/** One request received. packet is null for a file fetch. */
	public static final class Call {
		public final String method;
		public final String path;
		public final String range;
		public final com.support.wire.codec.WirePacket packet;

		Call(String method, String path, String range, com.support.wire.codec.WirePacket packet) {
			this.method = method;
			this.path = path;
			this.range = range;
			this.packet = packet;
		}

		public String function() {
			return packet == null ? null : packet.getFuncName();
		}
	}

	private static final String TOKEN_PROPERTY = "talmevex.standin.token";
	private static final List<Call> record = Collections.synchronizedList(new ArrayList<Call>());
	private static HttpServer server;
	private static ExecutorService executor;
	private static String token;
	private static StandInData data;

	private StandInServer() {
	}

	/** Starts the server on the port of the server_url setting; does nothing when it runs already. */
	public static synchronized void start(Context context) throws IOException {
		if (server != null) {
			return;
		}
		String base = context.getString(com.talmevex.R.string.server_url);
		int port = URI.create(base).getPort();
		data = new StandInData(base);
		server = bind(port, base);
		token = UUID.randomUUID().toString();
		System.setProperty(TOKEN_PROPERTY, token);
		executor = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable runnable) {
				Thread thread = new Thread(runnable, "standin-server");
				thread.setDaemon(true);
				return thread;
			}
		});
		server.setExecutor(executor);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		server.start();
	}

	/**
	 * Binds the port. When a server of this JVM from another class loader (another test sandbox)
	 * holds it, asks that one to stop; when another process holds it (another test run), waits
	 * up to four minutes for it to end.
	 */
	private static HttpServer bind(int port, String base) throws IOException {
		String other = System.getProperty(TOKEN_PROPERTY);
		for (int i = 0;; i++) {
			try {
				return HttpServer.create(new InetSocketAddress("127.0.0.1", port), 16);
			} catch (BindException ex) {
				if (i == 0 && other != null) {
					try {
						HttpURLConnection stop = (HttpURLConnection) new URL(base + "standin/stop?" + other).openConnection();
						stop.getResponseCode();
						stop.disconnect();
					} catch (IOException notOurs) {
						// another process: wait for it
					}
				}
				if (i == 2400) {
					throw ex;
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException interrupted) {
					throw ex;
				}
			}
		}
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			executor.shutdown();
			server = null;
			if (token.equals(System.getProperty(TOKEN_PROPERTY))) {
				System.clearProperty(TOKEN_PROPERTY);
			}
		}
	}

	/** The server's own data, which tests may change (the release on offer). */
	public static synchronized StandInData data() {
		return data;
	}

	/** Everything received since the last clear(), oldest first. */
	public static List<Call> calls() {
		synchronized (record) {
			return new ArrayList<Call>(record);
		}
	}

	/** The latest call of this function (or file path), or null. */
	public static Call last(String functionOrPath) {
		List<Call> calls = calls();
		for (int i = calls.size() - 1; i >= 0; i--) {
			Call call = calls.get(i);
			if (functionOrPath.equals(call.function()) || functionOrPath.equals(call.path)) {
				return call;
			}
		}
		return null;
	}

	public static void clear() {
		record.clear();
	}

	private static void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			if (path.equals("/standin/stop")) {
				boolean mine = token.equals(exchange.getRequestURI().getQuery());
				send(exchange, mine ? 200 : 403, new byte[0], null);
				if (mine) {
					new Thread() {
						@Override
						public void run() {
							StandInServer.stop();
						}
					}.start();
				}
			} else if ("GET".equals(exchange.getRequestMethod())) {
				String range = exchange.getRequestHeaders().getFirst("Range");
				record.add(new Call("GET", path, range, null));
				serveFile(exchange, data.file(path), range);
			} else {
				byte[] plain = AppUtils.decrypt(readAll(exchange.getRequestBody()));
				com.support.wire.codec.WirePacket request = new com.support.wire.codec.WirePacket(true);
				request.setEncoding("UTF-8");
				if (plain == null) {
					send(exchange, 400, new byte[0], null);
					return;
				}
				request.decode(plain);
				record.add(new Call("POST", path, null, request));
				com.support.wire.codec.WirePacket reply = new com.support.wire.codec.WirePacket(true);
				reply.setEncoding("UTF-8");
				reply.setRequestId(request.getRequestId());
				reply.setServantName(request.getServantName());
				reply.setFuncName(request.getFuncName());
				int status = data.answer(request, reply);
				send(exchange, status, status == 200 ? AppUtils.encrypt(reply.encode()) : new byte[0], null);
			}
		} catch (RuntimeException ex) {
			// A request that does not decode, or lacks a value its call requires.
			send(exchange, 400, String.valueOf(ex).getBytes("UTF-8"), null);
		}
	}

	/** Serves a whole file (200) or the one byte range asked for (206). */
	private static void serveFile(HttpExchange exchange, byte[] file, String range) throws IOException {
		if (file == null) {
			send(exchange, 404, new byte[0], null);
			return;
		}
		if (range == null || !range.startsWith("bytes=")) {
			send(exchange, 200, file, null);
			return;
		}
		String[] bounds = range.substring(6).split("-", 2);
		int from = bounds[0].isEmpty() ? Math.max(0, file.length - Integer.parseInt(bounds[1])) : Integer.parseInt(bounds[0]);
		int to = bounds[0].isEmpty() || bounds[1].isEmpty() ? file.length - 1 : Math.min(file.length - 1, Integer.parseInt(bounds[1]));
		if (from >= file.length || from > to) {
			exchange.getResponseHeaders().set("Content-Range", "bytes */" + file.length);
			send(exchange, 416, new byte[0], null);
			return;
		}
		byte[] part = new byte[to - from + 1];
		System.arraycopy(file, from, part, 0, part.length);
		send(exchange, 206, part, "bytes " + from + "-" + to + "/" + file.length);
	}

	private static void send(HttpExchange exchange, int status, byte[] body, String contentRange) throws IOException {
		if (contentRange != null) {
			exchange.getResponseHeaders().set("Content-Range", contentRange);
		}
		exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toByteArray();
	}
}
