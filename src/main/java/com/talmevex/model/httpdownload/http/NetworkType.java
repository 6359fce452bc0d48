package com.talmevex.model.httpdownload.http;

/**
 * The kind of network a download runs on.
 */
public enum NetworkType {
    CT_NONE, CT_WIFI, CT_MOBILE
}
