/*
 * Runs enqueued Tasks one after another on a single pool thread. enqueue adds each task as a
 * one-element list and starts a TaskQueueRunner only when none is running. The runner clears
 * running under the same lock once the queue is empty.
 */
package com.talmevex.threadpool.task;

import com.talmevex.threadpool.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class TaskQueue {
    Queue queue;

    boolean running = false;

    private int counter = 0;

    public final synchronized boolean enqueue(Task task) {
        if (queue == null) {
            queue = new LinkedBlockingQueue();
        }

        List taskList = new ArrayList();
        taskList.add(task);
        queue.add(taskList);

        if (!running) {
            running = true;
            TaskQueueRunner action = new TaskQueueRunner(this, (byte) 0);
            ThreadPoolManager.getInstance().execute(action,
                    "THREAD_TASK_EXECUTE");
        }

        return true;
    }

    public final synchronized boolean isIdle() {
        return !running;
    }
}
