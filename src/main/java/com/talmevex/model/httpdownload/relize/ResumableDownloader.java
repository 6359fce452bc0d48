package com.talmevex.model.httpdownload.relize;

import java.io.File;

/**
 * Handles the files for a task. Data is downloaded to "<fileName>.qdld" and renamed to fileName in
 * onFinish.
 */
class ResumableDownloader extends DownloadHandler {
    private String saveDir;

    /**
     * Creates the directory, replacing any plain file that sits at that path.
     */
    public void setSaveDir(String saveDir) {
        this.saveDir = saveDir;
        File targetFile = new File(this.saveDir);
        if (!targetFile.exists()) {
            targetFile.mkdirs();
        } else if (!targetFile.isDirectory()) {
            targetFile.delete();
            targetFile.mkdirs();
        }
    }

    /**
     * Starts a download from scratch. Cancels any running thread, deletes both the final file and
     * the .qdld file, and sets downloadedSize to 0.
     */
    @Override
    protected final void onStart(NetworkLoadTask task) {
        if (task.thread != null) {
            task.thread.cancel();
            task.thread = null;
        }
        // A name that fails isPlainFileName returns here, after the old thread is cancelled and
        // without starting a new one.
        if (!isPlainFileName(task.fileName)) {
            return;
        }
        if (task.saveDir == null || task.saveDir.length() == 0) {
            // A task with no directory takes the downloader's saveDir. The paths below use the
            // task's saveDir, as resume and finish do.
            task.saveDir = this.saveDir;
        }
        File targetFile = new File(task.saveDir);
        if (!targetFile.exists()) {
            targetFile.mkdirs();
        }
        String targetFilePath = task.saveDir + File.separator + task.fileName;
        String tmpFilePath = targetFilePath + ".qdld";
        File finalFile = new File(targetFilePath);
        if (finalFile.exists()) {
            finalFile.delete();
        }
        File tmpFile = new File(tmpFilePath);
        if (tmpFile.exists()) {
            tmpFile.delete();
        }
        task.downloadedSize = 0;
        DownloadThread thread = new DownloadThread(task, false, tmpFilePath);
        thread.setListener(this);
        task.thread = thread;
    }

    @Override
    protected final void onStop(NetworkLoadTask task) {
        if (task.thread != null) {
            task.thread.cancel();
            task.thread = null;
        }
        File completeFile = new File(task.saveDir + File.separator + task.fileName);
        if (completeFile.exists() && completeFile.length() == task.totalSize && task.totalSize > 0) {
        }
    }

    /**
     * Continues from the bytes already on disk under the task's saveDir. Resumes into .qdld unless
     * the final file already has length totalSize with totalSize > 0.
     */
    @Override
    protected final void onResume(NetworkLoadTask task) {
        if (task.thread != null) {
            task.thread.cancel();
            task.thread = null;
        }
        if (!isPlainFileName(task.fileName)) {
            return;
        }
        File targetFile = new File(this.saveDir);
        if (!targetFile.exists()) {
            targetFile.mkdirs();
        }
        String targetFilePath = task.saveDir + File.separator + task.fileName;
        String tmpFilePath = targetFilePath + ".qdld";
        File tmpFile = new File(tmpFilePath);
        File finalFile = new File(targetFilePath);
        String filePath = targetFilePath;
        File curFile = tmpFile;
        // When resumable is false the partial file is moved to .bk and then deleted, so the download
        // restarts at zero.
        if (!task.resumable) {
            String bkFilePath = targetFilePath + ".bk";
            File bkFile = new File(bkFilePath);
            if (bkFile.exists()) {
                bkFile.delete();
            }
            curFile.renameTo(bkFile);
            if (bkFile.exists()) {
                bkFile.delete();
            }
            curFile = new File(tmpFilePath);
        }
        if (!finalFile.exists() || finalFile.length() != task.totalSize || task.totalSize <= 0) {
            filePath = tmpFilePath;
        } else {
            curFile = finalFile;
        }
        // Progress comes from the bytes on disk, e.g. 512 of 2048 gives 0.25. A totalSize of zero or
        // less gives 0.
        task.downloadedSize = curFile.length();
        if (task.totalSize > 0) {
            task.progress = ((float) task.downloadedSize) / ((float) task.totalSize);
        } else {
            task.progress = 0.0f;
        }
        // The second argument is true only when resumable is set and bytes already exist on disk.
        DownloadThread thread = (!task.resumable || task.downloadedSize == 0) ? new DownloadThread(task, false, filePath) : new DownloadThread(task, true, filePath);
        thread.setListener(this);
        task.thread = thread;
    }

    /**
     * Renames .qdld to the final name, replacing any existing file. Does nothing when no .qdld
     * file exists.
     */
    @Override
    protected final void onFinish(NetworkLoadTask task) {
        if (!isPlainFileName(task.fileName)) {
            return;
        }
        String targetFilePath = task.saveDir + File.separator + task.fileName;
        File targetFile = new File(targetFilePath);
        File tmpFile = new File(targetFilePath + ".qdld");
        if (tmpFile.exists()) {
            if (targetFile.exists()) {
                targetFile.delete();
            }
            tmpFile.renameTo(targetFile);
        }
    }

    /**
     * Rejects ".", ".." and names containing a separator, so the resulting paths stay inside the
     * directory. Null passes.
     */
    private static boolean isPlainFileName(String name) {
        if (name == null) {
            return true;
        }
        return !name.equals(".") && !name.equals("..")
                && name.indexOf('/') < 0 && name.indexOf(File.separatorChar) < 0;
    }
}
