package com.talmevex.model.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Posts a body to a URL and returns the reply body.
 */
public final class HttpSender {
	private static final int TIMEOUT = 15000;

	private String url;
	private int retryCount = 1;
	private byte[] postData;
	private final Map<String, String> properties = new LinkedHashMap<String, String>();
	private HttpURLConnection connection;

	public HttpSender(String url) {
		this.url = url;
	}

	/**
	 * Posts body to url and stores the HTTP status in status (left unchanged when nothing
	 * answers). Returns the reply body, or null; never throws.
	 */
	public static byte[] post(byte[] body, String url, AtomicInteger status) {
		HttpSender sender = new HttpSender(url);
		try {
			sender.setPostData(body);
			return sender.send(status);
		} catch (Exception ex) {
			com.tencent.common.base.util.Logger.error("HttpSender", "post " + url + ": " + ex);
			return null;
		} finally {
			sender.close();
		}
	}

	/** The type of the active network; mobile behind a proxy is WAP. */
	public static NetworkType getNetworkType() {
		switch (com.talmevex.util.DeviceChecks.networkType(com.talmevex.util.AppContextHolder.appContext)) {
		case com.talmevex.util.DeviceChecks.NET_WIFI:
			return NetworkType.WIFI;
		case com.talmevex.util.DeviceChecks.NET_MOBILE:
			return android.net.Proxy.getDefaultHost() != null ? NetworkType.WAP : NetworkType.NET;
		default:
			return NetworkType.UNAVAILABLE;
		}
	}

	final void reset(String url) {
		this.url = url;
		retryCount = 1;
		postData = null;
		properties.clear();
	}

	public final void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public final void setRequestProperty(String key, String value) {
		properties.put(key, value);
	}

	public final void setPostData(byte[] data) {
		postData = data;
	}

	/**
	 * Posts the data, trying up to the retry count; returns the reply body of an HTTP 200.
	 * Throws IllegalArgumentException for a bad URL and IOException when every try fails.
	 */
	public final byte[] execute() throws IOException {
		AtomicInteger status = new AtomicInteger();
		IOException failure = null;
		for (int i = 0; i < Math.max(1, retryCount); i++) {
			try {
				byte[] reply = send(status);
				if (status.get() == 200) {
					return reply;
				}
				failure = new IOException("HTTP " + status.get());
			} catch (IOException ex) {
				failure = ex;
			} finally {
				close();
			}
		}
		throw failure;
	}

	private byte[] send(AtomicInteger status) throws IOException {
		URL target;
		try {
			target = new URL(url);
		} catch (java.net.MalformedURLException ex) {
			throw new IllegalArgumentException(ex);
		}
		connection = (HttpURLConnection) target.openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		for (Map.Entry<String, String> entry : properties.entrySet()) {
			connection.setRequestProperty(entry.getKey(), entry.getValue());
		}
		byte[] body = postData == null ? new byte[0] : postData;
		connection.setFixedLengthStreamingMode(body.length);
		OutputStream out = connection.getOutputStream();
		out.write(body);
		out.close();
		status.set(connection.getResponseCode());
		InputStream in = status.get() < 400 ? connection.getInputStream() : connection.getErrorStream();
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buffer = new byte[4096];
			for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
				reply.write(buffer, 0, n);
			}
			in.close();
		}
		return reply.toByteArray();
	}

	public final void close() {
		if (connection != null) {
			connection.disconnect();
			connection = null;
		}
	}
}
