/*
 * Drives each task's lifecycle. startTask and resumeTask let the subclass attach a thread; run
 * then marks the task state 1, adds it to runningTasks, saves it and starts the thread. The thread
 * reports back through notifyProgress and notifyStateChanged. On state 3 the task is finished and
 * dropped from the store; any other state is kept as failed. runningTasks has its own lock, and
 * the store is optional and checked for null at each use.
 */
package com.talmevex.model.httpdownload.relize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs tasks on their DownloadThreads, keeps the task store up to date and reports to the
 * callback. Subclasses prepare the thread (onStart/onResume), stop it and place the finished file.
 */
public abstract class DownloadHandler {
    /**
     * A default instance is in place until setCallback replaces it.
     */
    private DownloadCallback callback = new DownloadCallback();
    private DownloadTaskStore taskDao;
    private final List runningTasks = new ArrayList();

    protected abstract void onStart(NetworkLoadTask task);

    protected abstract void onStop(NetworkLoadTask task);

    protected abstract void onResume(NetworkLoadTask task);

    protected abstract void onFinish(NetworkLoadTask task);

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    public void setTaskDao(DownloadTaskStore taskDao) {
        this.taskDao = taskDao;
    }

    public List loadTasks() {
        // Returns null, not an empty list, when no store is set.
        return taskDao == null ? null : taskDao.loadTasks();
    }

    public void startTask(NetworkLoadTask task) {
        onStart(task);
        run(task);
    }

    public void resumeTask(NetworkLoadTask task) {
        onResume(task);
        run(task);
    }

    private void run(NetworkLoadTask task) {
        // onStart/onResume leave no thread for a name they refuse
        if (task.thread == null) {
            return;
        }
        // The state is set before saving so the stored copy shows the task as running.
        task.state = 1;
        synchronized (runningTasks) {
            runningTasks.add(task);
        }
        if (taskDao != null) {
            taskDao.saveTask(task);
        }
        callback.onRunning(task);
        // The thread starts last, after the task is tracked and saved, so its end callback finds
        // the task in runningTasks.
        task.thread.start();
    }

    public List getRunningTasks() {
        synchronized (runningTasks) {
            // Returns a copy so callers can iterate while threads add or remove tasks.
            return new ArrayList(runningTasks);
        }
    }

    public void stopTasks(List tasks) {
        for (Object task : tasks) {
            // This only asks the subclass to stop; a task leaves runningTasks only through
            // notifyStateChanged.
            onStop((NetworkLoadTask) task);
        }
    }

    void notifyProgress(NetworkLoadTask task) {
        if (taskDao != null) {
            taskDao.updateTasks(Collections.singletonList(task));
        }
        callback.onProgressChanged(task);
    }

    /** Called once by the thread when it ends: 3 complete, 2 failed, 4 cancelled. */
    void notifyStateChanged(NetworkLoadTask task) {
        synchronized (runningTasks) {
            runningTasks.remove(task);
        }
        List tasks = Collections.singletonList(task);
        // Any state other than 3, such as 2 or 4, takes the failure path and stays in the store.
        if (task.state == 3) {
            onFinish(task);
            if (taskDao != null) {
                taskDao.removeTasks(tasks);
            }
            callback.onFinished(task);
        } else {
            if (taskDao != null) {
                taskDao.updateTasks(tasks);
            }
            callback.onFailed(task);
        }
    }
}
