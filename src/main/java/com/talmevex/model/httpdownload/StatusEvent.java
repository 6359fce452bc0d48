package com.talmevex.model.httpdownload;

/**
 * status holds a DownloadState code, and key is the key of the task's app.
 */
public final class StatusEvent {
    public String filePath;

    public String finishedPath;

    public boolean finished;

    public int status;

    public String key;

    public long downloadedSize;

    public long totalSize;

}
