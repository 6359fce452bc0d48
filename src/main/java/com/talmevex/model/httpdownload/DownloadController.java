/*
 * Contract for running batch downloads: set a target directory and a listener, then start, resume
 * or cancel them.
 */
package com.talmevex.model.httpdownload;

import com.talmevex.recommend.DownloadListener;

import java.util.List;

public interface DownloadController {
    void setDownloadDir(String dir);

    void setListener(DownloadListener downloadListener);

    boolean startDownloads(List downloadItems);

    boolean resumeDownloads(List downloadItems);

    void cancelDownloads();

}
