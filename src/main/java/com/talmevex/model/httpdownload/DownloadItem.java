package com.talmevex.model.httpdownload;

/**
 * appName is also the saved file name and the key for resuming stored tasks.
 */
public final class DownloadItem {
    public String appName;

    public String packageName;

    public String url;

    public String md5;

}
