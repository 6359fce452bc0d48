package com.talmevex.model.httpdownload;

/**
 * status holds a DownloadState code, and percent is text taken from the task.
 */
public final class StatusEvent {
    public String filePath;

    public String finishedPath;

    public boolean finished;

    public int status;

    public String percent;

    public long downloadedSize;

    public long totalSize;

}
