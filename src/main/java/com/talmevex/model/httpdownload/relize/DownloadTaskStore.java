/*
 * Persistence contract for download tasks. AppDownloadTaskDao casts list elements to
 * AppDownloadTask.
 */
package com.talmevex.model.httpdownload.relize;

import java.util.List;

public interface DownloadTaskStore {
    List loadTasks();

    boolean removeTasks(List list);

    boolean saveTask(NetworkLoadTask networkLoadTask);

    boolean saveTasks(List list);

    boolean updateTasks(List list);
}
