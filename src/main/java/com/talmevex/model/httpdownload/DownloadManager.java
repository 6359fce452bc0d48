/*
 * Turns download items into tasks for a resumable downloader and reports their outcome to a single
 * listener. startDownloads and resumeDownloads copy each item into a task, with mode 0 or 2, and
 * pass it to downloadTask. downloadTask checks the target path, reuses a stored task with the same
 * file name when one exists, and otherwise starts a new one. The downloader is built lazily on the
 * first download and is wired to DownloadTaskListener, which calls back into reportFinished and
 * isPaused. setDownloadDir must be called before the first download, since the directory is read
 * for every path and copied into the downloader only once.
 */
package com.talmevex.model.httpdownload;

import com.talmevex.model.httpdownload.util.FileHasher;
import com.talmevex.model.httpdownload.relize.AppDownloadTask;
import com.talmevex.model.httpdownload.relize.AppDownloadTaskDao;
import com.talmevex.model.httpdownload.relize.DefaultResumableDownloader;
import com.talmevex.model.httpdownload.relize.DownloadCallback;
import com.talmevex.recommend.DownloadListener;
import com.tencent.common.base.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class DownloadManager implements DownloadController {
    /**
     * Also copied into the downloader when it is created; changing it later does not move that
     * downloader's save directory.
     */
    private String downloadDir;
    /**
     * Package-visible so DownloadTaskListener can send events; while null, every event is dropped.
     */
    DownloadListener listener;
    /**
     * Guards pausedTasks in isPaused.
     */
    private Object lock = new Object();
    /**
     * Keyed by file name; only the presence of an entry is checked, not its Boolean value.
     */
    private final Map pausedTasks = new HashMap();
    /**
     * Null until the first item that needs downloading; cancelDownloads does nothing while it is
     * null.
     */
    private DefaultResumableDownloader downloader;
    private DownloadCallback taskListener = new DownloadTaskListener(this);

    @Override
    public final void setDownloadDir(String dir) {
        downloadDir = dir;
    }

    @Override
    public final void setListener(DownloadListener downloadListener) {
        listener = downloadListener;
    }

    @Override
    public final boolean startDownloads(List downloadItems) {
        DownloadItem downloadItem;
        if (downloadItems == null || downloadItems.size() == 0) {
            return false;
        }
        Iterator iterator = downloadItems.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            if ((downloadItem = (DownloadItem) iterator.next()) == null) {
                continue;
            }
            AppDownloadTask appDownloadTask;
            Logger.info("DownloadProcess", "downloadApp() name = " + downloadItem.fileName);
            appDownloadTask = new AppDownloadTask();
            appDownloadTask.url = downloadItem.downloadUrl;
            appDownloadTask.fileName = downloadItem.fileName;
            appDownloadTask.setMode(0);
            appDownloadTask.appKey.setKey(downloadItem.key);
            appDownloadTask.appKey.setMd5(downloadItem.md5);
            downloadTask(appDownloadTask, null, 0);
        }
        return true;
    }

    @Override
    public final boolean resumeDownloads(List downloadItems) {
        DownloadItem downloadItem;
        if (downloadItems == null || downloadItems.size() == 0) {
            return false;
        }
        Iterator iterator = downloadItems.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            if ((downloadItem = (DownloadItem) iterator.next()) == null) {
                continue;
            }
            AppDownloadTask appDownloadTask;
            appDownloadTask = new AppDownloadTask();
            appDownloadTask.url = downloadItem.downloadUrl;
            appDownloadTask.fileName = downloadItem.fileName;
            appDownloadTask.setMode(2);
            appDownloadTask.appKey.setKey(downloadItem.key);
            appDownloadTask.appKey.setMd5(downloadItem.md5);
            downloadTask(appDownloadTask, null, 0);
        }
        return true;
    }

    /**
     * Returns true when the file is already present and reported, or when a task was started or
     * resumed. Returns false when the path leaves downloadDir or anything throws, since every
     * Throwable is caught and logged here.
     */
    private boolean downloadTask(AppDownloadTask task, String md5, long md5Length) {
        boolean isExistApk = false;
        try {
            String appFilePath = downloadDir + File.separator + task.fileName;
            if (!isInsideDir(downloadDir, new File(appFilePath))) {
                Logger.error("DownloadProcess", "download() invalid app name " + task.fileName);
                return false;
            }
            // An existing file counts as done only if its length equals md5Length and its hash
            // matches md5, ignoring case; otherwise it goes through the downloader.
            if (com.talmevex.util.AppUtils.fileExists(appFilePath)) {
                File appFile = new File(appFilePath);
                if (appFile.length() == md5Length) {
                    String fileMd5 = FileHasher.hash(appFile);
                    if (fileMd5 != null && fileMd5.equalsIgnoreCase(md5)) {
                        isExistApk = true;
                    }
                }
            }
            if (isExistApk) {
                Logger.info("DownloadProcess", "download() app exite " + task.fileName);
                isExistApk = true;
                reportFinished(task);
            } else {
                Logger.info("DownloadProcess", "download() begin download " + task.fileName);
                // Built once and kept, so the save directory, callback and DAO set here apply to
                // every later task.
                if (downloader == null) {
                    downloader = new DefaultResumableDownloader();
                    downloader.setSaveDir(downloadDir);
                    downloader.setCallback(taskListener);
                    AppDownloadTaskDao appDownloadTaskDao = AppDownloadTaskDao.getInstance();
                    downloader.setTaskDao(appDownloadTaskDao);
                }

                // Stored tasks are matched on fileName only, and the first match wins.
                List tasks = downloader.loadTasks();
                AppDownloadTask taskPause = null;
                if (tasks != null && tasks.size() > 0) {
                    Iterator localIterator = tasks.iterator();
                    while (localIterator.hasNext()) {
                        AppDownloadTask tmpTask = (AppDownloadTask) localIterator.next();
                        if (tmpTask.fileName.equals(task.fileName)) {
                            taskPause = tmpTask;
                            break;
                        }
                    }

                }
                if (taskPause == null) {
                    Logger.info("DownloadProcess", "taskPause == null");
                    downloader.startTask(task);
                } else {
                    Logger.info("DownloadProcess", "taskPause != null");
                    // The stored task is resumed but takes the mode, key and md5 of the new
                    // request, so later events and reportFinished see the new values.
                    taskPause.setMode(task.getMode());
                    taskPause.appKey.setKey(task.appKey.getKey());
                    taskPause.appKey.setMd5(task.appKey.getMd5());
                    downloader.resumeTask(taskPause);
                }
                isExistApk = true;
            }
        } catch (Throwable localThrowable) {
            Logger.error("DownloadProcess", "download() t = " + localThrowable.toString());
            isExistApk = false;
        }
        return isExistApk;
    }

    /**
     * Canonical paths resolve .. and symbolic links, so with dir /data/dl the name ../x.apk
     * becomes /data/x.apk and fails the check. getCanonicalPath drops the trailing separator,
     * which is added back so that /data/dlx/a does not pass as inside /data/dl.
     */
    private static boolean isInsideDir(String dir, File file) throws IOException {
        String basePath = new File(dir + File.separator).getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }

    /**
     * Does nothing without both a listener and a task. Only when the mode is 2 is the event marked
     * finished, with finishedPath set.
     */
    final void reportFinished(AppDownloadTask task) {
        if (this.listener != null && task != null) {
            StatusEvent e = new StatusEvent();
            e.status = DownloadState.STATUS_SINGLE_FINSH.getCode();
            e.totalSize = task.totalSize;
            e.downloadedSize = task.downloadedSize;
            e.key = task.appKey.getKey();
            e.filePath = downloadDir + File.separator + task.fileName;
            if (task.getMode() == 2) {
                e.finishedPath = downloadDir + File.separator + task.fileName;
                e.finished = true;
            } else {
                e.finished = false;
            }
            isPaused(task.fileName);
            listener.onDownloadUpdate(e);
        }
    }

    @Override
    public final void cancelDownloads() {
        if (downloader != null) {
            Logger.info("DownloadProcess", "cancel()");
            List runningTasks = downloader.getRunningTasks();
            if (runningTasks != null && runningTasks.size() > 0) {
                downloader.stopTasks(runningTasks);
            }
        }
    }

    /**
     * True only when pausedTasks has an entry for the name, even one mapped to false; the map is
     * read under lock.
     */
    final boolean isPaused(String pkgName) {
        boolean result = true;
        synchronized (lock) {
            Boolean value = (Boolean) pausedTasks.get(pkgName);
            if (value == null) {
                result = false;
            }
        }
        return result;
    }
}
