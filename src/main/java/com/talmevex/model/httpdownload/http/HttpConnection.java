/*
 * Wraps HttpURLConnection for a single request. The URL is parsed when the object is built,
 * headers accumulate in insertion order, and execute opens the connection, applies timeouts and
 * headers, and records the status and the resolved IP. The response accessors read from the
 * connection made by execute and return -1 or throw until it has run. reopen gives a fresh object
 * for the same url, and close disconnects.
 */
package com.talmevex.model.httpdownload.http;

import com.talmevex.model.httpdownload.exception.DownloadException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One GET of a download url. open() only prepares it; execute() sends it with the headers set so
 * far. Network failures become DownloadExceptions with the codes DownloadThread retries on.
 */
public final class HttpConnection {
    /**
     * Milliseconds: 15 s to connect and 30 s for each read.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    private final URL url;
    /**
     * Insertion order is kept, and setting a name again replaces its value.
     */
    private final Map<String, String> headers = new LinkedHashMap<String, String>();
    private HttpURLConnection connection;
    /**
     * Stays -1 until execute receives a status.
     */
    private int responseCode = -1;
    /**
     * Stays empty until execute resolves the host after a reply.
     */
    private String ip = "";

    private HttpConnection(URL url) {
        this.url = url;
    }

    public static HttpConnection open(String url) throws DownloadException {
        try {
            return new HttpConnection(new URL(url));
        } catch (MalformedURLException ex) {
            // Only the URL parse can fail here; no connection is made until execute.
            throw new DownloadException(-1053, "bad url " + url);
        }
    }

    /** A fresh connection to the same url, for the next request. */
    public static HttpConnection reopen(HttpConnection old) {
        // Only the url carries over. Headers, status and ip start fresh, so callers must set
        // headers again.
        return new HttpConnection(old.url);
    }

    public void setHeader(String name, String value) {
        headers.put(name, value);
    }

    public int execute() throws DownloadException {
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // getResponseCode sends the request and reads the status line, so all headers must be
            // set before this point.
            responseCode = connection.getResponseCode();
            // The host is looked up only to record its address. An UnknownHostException here also
            // maps to -1052.
            ip = InetAddress.getByName(url.getHost()).getHostAddress();
            return responseCode;
        } catch (UnknownHostException ex) {
            throw new DownloadException(-1052, "unknown host " + ex.getMessage());
        } catch (SocketTimeoutException ex) {
            throw new DownloadException(-3055, "socket timeout " + ex.getMessage());
        } catch (SocketException ex) {
            throw new DownloadException(-3054, "socket error " + ex.getMessage());
        } catch (IOException ex) {
            throw new DownloadException(-3056, "io error " + ex.getMessage());
        }
    }

    public int getResponseCode() {
        return responseCode;
    }

    /** The total from "Content-Range: bytes a-b/total", or -1. */
    public long getRangeTotalSize() {
        // Before execute there is no connection, so the result is -1.
        String range = connection == null ? null : connection.getHeaderField("Content-Range");
        if (range == null || range.indexOf('/') < 0) {
            return -1L;
        }
        try {
            return Long.parseLong(range.substring(range.indexOf('/') + 1).trim());
        } catch (NumberFormatException ex) {
            return -1L;
        }
    }

    /** The body length, or -1 when the reply does not give one. */
    public long getContentLength() {
        return connection == null ? -1L : connection.getContentLengthLong();
    }

    public InputStream getInputStream() throws IOException {
        if (connection == null) {
            throw new IOException("not executed");
        }
        return connection.getInputStream();
    }

    public String getIp() {
        return ip;
    }

    /** The proxy the url goes through, or null for a direct connection. */
    public String getProxy() {
        try {
            // Asks the default ProxySelector for this url and returns the address of the first
            // non-DIRECT proxy as text. Any exception, such as a url that is not a valid URI,
            // leads to null.
            List<Proxy> proxies = ProxySelector.getDefault().select(new URI(url.toString()));
            for (Proxy proxy : proxies) {
                if (proxy.type() != Proxy.Type.DIRECT) {
                    return String.valueOf(proxy.address());
                }
            }
        } catch (Exception ex) {
            // no proxy known
        }
        return null;
    }

    public void close() {
        if (connection != null) {
            // Before execute there is no connection, so close does nothing.
            connection.disconnect();
        }
    }
}
