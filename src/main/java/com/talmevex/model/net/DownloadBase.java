package com.talmevex.model.net;

import android.os.Bundle;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.HttpClientBuilder;

/**
 * Base of the HTTP downloaders: builds the client (through the proxy when one is in use) and
 * passes events to the callback.
 */
public abstract class DownloadBase {
	private static final int TIMEOUT = 30000;

	private DownloadCallback callback;
	private String proxyHost;
	private int proxyPort;
	private boolean useProxy;

	public void setCallback(DownloadCallback callback) {
		this.callback = callback;
	}

	protected void setProxy(String host, int port) {
		proxyHost = host;
		proxyPort = port;
	}

	protected void setUseProxy(boolean useProxy) {
		this.useProxy = useProxy;
	}

	protected HttpClient createHttpClient() {
		RequestConfig config = RequestConfig.custom().setConnectTimeout(TIMEOUT).setSocketTimeout(TIMEOUT).build();
		HttpClientBuilder builder = HttpClientBuilder.create().setDefaultRequestConfig(config);
		if (useProxy && proxyHost != null) {
			builder.setProxy(new HttpHost(proxyHost, proxyPort));
		}
		return builder.build();
	}

	/** Event 2 is progress; event 1 is a failed download. */
	protected void notifyListener(int event, Bundle bundle) {
		if (callback == null) {
			return;
		}
		if (event == 2) {
			callback.onProgress(bundle);
		} else if (event == 1) {
			callback.onDownloadFinished();
		}
	}
}
