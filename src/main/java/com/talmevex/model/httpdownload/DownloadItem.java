package com.talmevex.model.httpdownload;

/**
 * fileName is the saved file name and the key for resuming stored tasks; key is the one the
 * events carry.
 */
public final class DownloadItem {
    public String fileName;

    public String downloadUrl;

    public String key;

    public String md5;

}
