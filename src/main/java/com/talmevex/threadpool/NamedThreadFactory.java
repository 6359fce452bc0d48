/*
 * Makes executor threads that carry the name given at construction, are daemon or not per the
 * pool's daemonThreads, and are wrapped in PriorityRunnable.
 */
package com.talmevex.threadpool;

import com.tencent.common.base.util.Logger;

import java.util.concurrent.ThreadFactory;

final class NamedThreadFactory implements ThreadFactory {

	final ThreadPoolManager pool;
	
	private String name;

    NamedThreadFactory(ThreadPoolManager pool, String name) {
    	this.pool = pool;
        this.name = name;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        // runnable is the executor's worker loop, so the wrap covers every task that thread later
        // runs.
        Thread thread = new Thread(new PriorityRunnable(
                this, runnable
       ), name);

        if (pool.daemonThreads) {
            thread.setDaemon(true);
        } else {
            thread.setDaemon(false);
        }

        if (pool.daemonThreads) {
            thread.setDaemon(true);
        } else {
            thread.setDaemon(false);
        }
        Logger.debug("CustomThreadPool", "newThread " + name + " is created");
        return thread;
    }
}
