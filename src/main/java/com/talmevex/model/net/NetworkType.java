/*
 * Network kinds; the downloader only tests WAP, to set the default proxy.
 */
package com.talmevex.model.net;

public enum  NetworkType {
	WIFI, WAP, NET, UNKNOW, UNAVAILABLE;
}
