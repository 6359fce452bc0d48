/*
 * Sets the current thread's priority, then runs the wrapped task on that same thread.
 */
package com.talmevex.threadpool;

import android.os.Process;

final class PriorityRunnable implements Runnable {
    private NamedThreadFactory factory;

    private Runnable task;

    PriorityRunnable(NamedThreadFactory factory, Runnable task) {
        this.factory = factory;
        this.task = task;
    }

    @Override
    public final void run() {
        // Read once per thread start: priority 3 when highPriority, otherwise
        // THREAD_PRIORITY_BACKGROUND.
        if (factory.pool.highPriority) {
            Process.setThreadPriority(Process.myTid(), 3);
        } else {
            Process.setThreadPriority(Process.myTid(),
                    Process.THREAD_PRIORITY_BACKGROUND);
        }
        task.run();
    }
}
