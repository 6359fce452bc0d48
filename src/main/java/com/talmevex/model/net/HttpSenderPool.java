package com.talmevex.model.net;

import java.util.ArrayList;

/**
 * Keeps a few released senders for reuse.
 */
public final class HttpSenderPool {
	private static final int MAX_IDLE = 4;
	private static HttpSenderPool instance;
	private final ArrayList<HttpSender> idle = new ArrayList<HttpSender>();

	public static synchronized HttpSenderPool getInstance() {
		if (instance == null) {
			instance = new HttpSenderPool();
		}
		return instance;
	}

	/** A sender for url, reused when one is idle. */
	public final synchronized HttpSender acquire(String url) {
		if (idle.isEmpty()) {
			return new HttpSender(url);
		}
		HttpSender sender = idle.remove(idle.size() - 1);
		sender.reset(url);
		return sender;
	}

	/** Takes a sender back, whether or not it came from the pool. */
	public final synchronized void release(HttpSender sender) {
		if (sender != null && idle.size() < MAX_IDLE && !idle.contains(sender)) {
			idle.add(sender);
		}
	}
}
