/*
 * Forwards downloader callbacks to the DownloadManager's listener as StatusEvent objects, one
 * event per callback. The listener field is read on each call, so a listener set later is picked
 * up. Each callback casts its task to AppDownloadTask, so any other NetworkLoadTask type throws
 * ClassCastException.
 */
package com.talmevex.model.httpdownload;

import com.talmevex.model.httpdownload.relize.AppDownloadTask;
import com.talmevex.model.httpdownload.relize.DownloadCallback;
import com.talmevex.model.httpdownload.relize.NetworkLoadTask;
import com.tencent.common.base.util.Logger;

final class DownloadTaskListener extends DownloadCallback {
    /**
     * Back-reference used for its listener field, isPaused and reportFinished; the manager creates
     * this object with itself.
     */
    private DownloadManager manager;

    DownloadTaskListener(DownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onFailed(NetworkLoadTask networkLoadTask) {
        AppDownloadTask task = (AppDownloadTask) networkLoadTask;
        Logger.info("DownloadProcess", "onFailed : task name = " + task.fileName + " progress = " + task.progress);
        if (!manager.isPaused(task.fileName) && manager.listener != null) {
            StatusEvent event = new StatusEvent();
            event.status = DownloadState.STATUS_SINGLE_FAILED.getCode();
            // Failure events carry only status and key. Sizes stay at zero and no path is set.
            event.key = task.appKey.getKey();
            manager.listener.onDownloadUpdate(event);
        }
    }

    @Override
    public final void onFinished(NetworkLoadTask networkLoadTask) {
        AppDownloadTask task = (AppDownloadTask) networkLoadTask;
        Logger.info("DownloadProcess", "onFinished : task name = " + task.fileName + " progress = " + task.progress);
        manager.reportFinished(task);
    }

    @Override
    public final void onProgressChanged(NetworkLoadTask networkLoadTask) {
        AppDownloadTask task = (AppDownloadTask) networkLoadTask;
        Logger.info("DownloadProcess", "onProgressChanged() : " + task.progress + " app name = " + task.fileName + " app size = " + task.totalSize + " " + task.url);
        if (manager.listener != null) {
            StatusEvent event = new StatusEvent();
            event.status = DownloadState.STATUS_PROCESS.getCode();
            event.totalSize = task.totalSize;
            event.downloadedSize = task.downloadedSize;
            event.key = task.appKey.getKey();
            manager.isPaused(task.fileName);
            manager.listener.onDownloadUpdate(event);
        }
    }

    @Override
    public final void onRunning(NetworkLoadTask networkLoadTask) {
        AppDownloadTask task = (AppDownloadTask) networkLoadTask;
        Logger.info("DownloadProcess", "onRunning : " + task.progress + " app name = " + task.fileName + " app size = " + task.totalSize + " " + task.url);
        if (manager.listener != null) {
            StatusEvent event = new StatusEvent();
            event.status = DownloadState.STATUS_BEGIN.getCode();
            event.totalSize = task.totalSize;
            event.downloadedSize = task.downloadedSize;
            event.key = task.appKey.getKey();
            manager.isPaused(task.fileName);
            manager.listener.onDownloadUpdate(event);
        }
    }
}
