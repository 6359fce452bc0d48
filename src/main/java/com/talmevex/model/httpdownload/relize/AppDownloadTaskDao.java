/*
 * Stores download tasks as a map in memory, keyed by fileName, and mirrors it to a text file named
 * "temp". Each save, update or remove changes the map under this instance's lock and then rewrites
 * the file from the whole map. loadTasks parses the file back into tasks and adds any that the map
 * does not yet hold. The directory comes from the "F_S_P" preference on each read and write, or
 * from "/secure/apks" on external storage when that preference is empty. Code gets the shared
 * instance through getInstance.
 */
package com.talmevex.model.httpdownload.relize;

import android.os.Environment;
import android.text.TextUtils;

import com.talmevex.cloudconfig.PrefsStore;
import com.talmevex.model.httpdownload.util.RecordText;
import com.tencent.common.base.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Keeps download tasks in a map keyed by file name and saves them to a single text file named
 * "temp" in the save directory. Each write rewrites the whole file while holding this instance's lock.
 */
public class AppDownloadTaskDao implements DownloadTaskStore {
    /**
     * This is only the starting value. readTaskFile and writeTaskFile overwrite it with the
     * preferred directory each time they run, so it holds whichever directory was used last.
     */
    private static String saveDir = Environment.getExternalStorageDirectory().getPath() + "/secure/apks";
    /**
     * It is volatile so that the double-checked locking in getInstance never hands out a reference
     * to an instance that is only partly built.
     */
    private static volatile AppDownloadTaskDao instance = null;
    /**
     * A task with the same fileName as an earlier one replaces it, and a null fileName is a valid
     * key. It is read and changed only while holding this instance's lock.
     */
    private final Map<String, AppDownloadTask> tasks = new HashMap<>();

    /**
     * The second null check inside the class lock keeps two threads from each building an
     * instance. Two instances would each keep their own map and overwrite each other's file.
     */
    public static AppDownloadTaskDao getInstance() {
        if (instance == null) {
            synchronized (AppDownloadTaskDao.class) {
                if (instance == null) {
                    instance = new AppDownloadTaskDao();
                }
            }
        }
        return instance;
    }

    private AppDownloadTaskDao() {
    }

    @Override
    public final boolean saveTask(NetworkLoadTask downloadTask) {
        // The cast throws ClassCastException for a NetworkLoadTask that is not an AppDownloadTask.
        return putTask((AppDownloadTask) downloadTask);
    }

    @Override
    public final boolean saveTasks(List downloadTasks) {
        synchronized (this) {
            cacheTasks(downloadTasks);
        }
        return true;
    }

    @Override
    public final boolean updateTasks(List downloadTasks) {
        synchronized (this) {
            synchronized (this) {
                cacheTasks(downloadTasks);
            }
        }
        return true;
    }

    @Override
    public final boolean removeTasks(List downloadTasks) {
        synchronized (this) {
            synchronized (this) {
                if (downloadTasks != null) {
                    if (downloadTasks.size() != 0) {
                        for (AppDownloadTask task : (List<AppDownloadTask>) downloadTasks) {
                            this.tasks.remove(task.fileName);
                        }
                        writeTaskFile(this.tasks);
                    }
                }
            }
        }
        return true;
    }

    @Override
    public final List loadTasks() {
        List downloadTasks = null;
        synchronized (this) {
            synchronized (this) {
                try {
                    String line = readTaskFile();
                    if (!TextUtils.isEmpty(line)) {
                        // Records are separated by ";" and fields by ",". Each record has eleven
                        // fields in the order writeTaskFile writes them: url, B, D, downloadedSize,
                        // totalSize, mode, progress, fileName, saveDir, state, resumable.
                        String[] datas = line.split(";");
                        if (datas != null) {
                            // Text made only of ";" splits into an empty array, because split
                            // drops trailing empty strings, so null is returned in that case too.
                            if (datas.length != 0) {
                                List<NetworkLoadTask> parsedTasks = new ArrayList<>();
                                for (String data : datas) {
                                    AppDownloadTask task = null;
                                    if (!TextUtils.isEmpty(data)) {
                                        // A malformed record, such as one cut short by an
                                        // interrupted write, is skipped and the others still load.
                                        try {
                                            String[] infos = data.split(",");
                                            AppDownloadTask parsed = new AppDownloadTask();
                                            parsed.url = TextUtils.isEmpty(infos[0]) ? null : RecordText.unescape(infos[0]);
                                            parsed.B = TextUtils.isEmpty(infos[1]) ? null : RecordText.unescape(infos[1]);
                                            parsed.D = TextUtils.isEmpty(infos[2]) ? null : RecordText.unescape(infos[2]);
                                            parsed.downloadedSize = Integer.valueOf(infos[3]);
                                            parsed.totalSize = Integer.valueOf(infos[4]);
                                            parsed.mode = Integer.valueOf(infos[5]);
                                            // writeTaskFile writes progress as Java float text,
                                            // such as "0.25", which Float.valueOf reads back to
                                            // the same value.
                                            parsed.progress = Float.valueOf(infos[6]);
                                            parsed.fileName = TextUtils.isEmpty(infos[7]) ? null : RecordText.unescape(infos[7]);
                                            parsed.saveDir = TextUtils.isEmpty(infos[8]) ? null : RecordText.unescape(infos[8]);
                                            parsed.state = Integer.valueOf(infos[9]);
                                            // Any text other than exactly "true" gives false.
                                            parsed.resumable = infos[10] != null && infos[10].equals("true");
                                            task = parsed;
                                        } catch (RuntimeException ex) {
                                            Logger.error("AppDownloadTaskDao", ex.toString());
                                        }
                                    }
                                    if (task != null) {
                                        parsedTasks.add(task);
                                        // Stored tasks join the map, so the next write keeps
                                        // those from before a restart.
                                        if (!this.tasks.containsKey(task.fileName)) {
                                            this.tasks.put(task.fileName, task);
                                        }
                                    }
                                }
                                downloadTasks = parsedTasks;
                            }
                        }
                    }
                } catch (Throwable throwable) {
                    Logger.error("AppDownloadTaskDao", throwable.toString());
                }
            }
        }
        return downloadTasks;
    }

    /**
     * Also sets the shared saveDir field as a side effect. Returns null when the file does not
     * exist or the read throws an IOException.
     */
    private static String readTaskFile() {
        saveDir = PrefsStore.getInstance().getString("F_S_P", "");
        if (saveDir.equals("")) {
            saveDir = Environment.getExternalStorageDirectory().getPath() + "/secure/apks";
        }
        FileInputStream fis = null;
        File qlFile = new File(saveDir + File.separator + "temp");
        String text = null;
        if (qlFile.exists()) {
            try {
                try {
                    byte[] buf = new byte[1024];
                    fis = new FileInputStream(qlFile);
                    // The buffer grows as 1024-byte chunks are appended, so a file of any size is
                    // read whole.
                    ByteArrayBuffer arrayBuffer = new ByteArrayBuffer(1024);
                    while (true) {
                        int hasRead = fis.read(buf);
                        if (-1 == hasRead) {
                            break;
                        }
                        arrayBuffer.append(buf, 0, hasRead);
                    }
                    // Decodes with the platform default charset, the same one writeTaskFile's
                    // getBytes uses, so text written on a device reads back the same there.
                    text = new String(arrayBuffer.toByteArray());
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            } catch (IOException e3) {
                e3.printStackTrace();
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e4) {
                        e4.printStackTrace();
                    }
                }
            }
        }
        return text;
    }

    /**
     * Callers hold this instance's lock. A task whose fileName matches an existing entry replaces it.
     */
    private void cacheTasks(List downloadTasks) {
        // A null or empty list skips both the map update and the file write.
        if (downloadTasks != null && downloadTasks.size() != 0) {
            for (AppDownloadTask task : (List<AppDownloadTask>) downloadTasks) {
                this.tasks.put(task.fileName, task);
            }
            writeTaskFile(this.tasks);
        }
    }

    /**
     * Always returns true. Any write failure is only printed.
     */
    private boolean putTask(AppDownloadTask task) {
        synchronized (this) {
            synchronized (this) {
                this.tasks.put(task.fileName, task);
                writeTaskFile(this.tasks);
            }
        }
        return true;
    }

    /**
     * Writes nothing for a null map, and an empty file for an empty one. Each non-null task becomes
     * one record, e.g. 512 of 2048 bytes gives "url,B,D,512,2048,mode,0.25,fileName,saveDir,state,false;",
     * its text fields written with RecordText.
     */
    private static void writeTaskFile(Map<String, AppDownloadTask> tasks) {
        // A null map skips the write completely, so the existing file stays as it was.
        if (tasks != null) {
            FileOutputStream fos = null;
            try {
                StringBuilder builder = new StringBuilder();
                for (Map.Entry<String, AppDownloadTask> entry : tasks.entrySet()) {
                    AppDownloadTask task = entry.getValue();
                    if (task != null) {
                        builder.append(task.url == null ? "" : RecordText.escape(task.url));
                        builder.append(new StringBuilder(",").append(task.B == null ? "" : RecordText.escape(task.B)).toString());
                        builder.append(new StringBuilder(",").append(task.D == null ? "" : RecordText.escape(task.D)).toString());
                        builder.append("," + task.downloadedSize);
                        builder.append("," + task.totalSize);
                        builder.append("," + task.mode);
                        builder.append("," + task.progress);
                        builder.append(new StringBuilder(",").append(task.fileName == null ? "" : RecordText.escape(task.fileName)).toString());
                        builder.append(new StringBuilder(",").append(task.saveDir == null ? "" : RecordText.escape(task.saveDir)).toString());
                        builder.append("," + task.state);
                        builder.append(new StringBuilder(",").append(task.resumable ? "true" : "false").toString());
                        builder.append(";");
                    }
                }
                String text = builder.toString();
                // The directory is read again on every write, so a changed preference takes effect
                // on the next write. A file already in the old directory is left there.
                saveDir = PrefsStore.getInstance().getString("F_S_P", "");
                if (saveDir.equals("")) {
                    saveDir = Environment.getExternalStorageDirectory().getPath() + "/secure/apks";
                }
                File dirFile = new File(saveDir);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                } else if (!dirFile.isDirectory()) {
                    dirFile.delete();
                    dirFile.mkdirs();
                }
                File targetFile = new File(dirFile + File.separator + "temp");
                // FileOutputStream truncates the file, so it holds only the current map. If a
                // write stops partway, the last record is left incomplete, and loadTasks skips it.
                fos = new FileOutputStream(targetFile);
                fos.write(text.getBytes());
                fos.flush();
            } catch (Throwable th) {
                th.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
