/*
 * Single shared pool that runs tasks on named worker threads. execute skips null tasks and calls
 * executeNamed. executeNamed installs a NamedThreadFactory for the given name and hands the task
 * to a ThreadPoolExecutor. NamedThreadFactory and PriorityRunnable read the two flags below when a
 * thread is made or starts.
 */
package com.talmevex.threadpool;

import com.tencent.common.base.util.Logger;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {

    /** 任务默认优先级. */
    boolean highPriority = false;

    /** 任务是否以Daemon方式执行. */
    boolean daemonThreads = false;

    /** 任务的线程池. */
    private ThreadPoolExecutor executor;

    private static volatile ThreadPoolManager instance = null;
    
    /**
     * 创建默认线程池对象.
     */
    private ThreadPoolManager() {
    	new DelayTaskHandler(this);
        // Five core threads and up to 64, with extra idle threads ending after 5000 ms. The
        // SynchronousQueue holds nothing, so with all 64 busy LoggingDiscardPolicy drops the task.
        executor = new ThreadPoolExecutor(5, 64, 5000L, TimeUnit.MILLISECONDS,
            new SynchronousQueue<Runnable>(true), new LoggingDiscardPolicy(this));
    }
    
    /**
     * 获取要创建线程池对象.
     * 
     * @return 具体实现类对象
     */
    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }
    
    /**
     * 将任务放置到线程中进行执行.
     * 
     * @param runnable
     *            具体信息
     * @param threadName
     *            线程名
     */
    public final void execute(Runnable runnable, String threadName) {
        if (null != runnable) {
        	executeNamed(runnable, threadName);
        }
    }

    final boolean executeNamed(Runnable runnable, String threadName) {
        boolean flag = false;

        Logger.debug("CustomThreadPool", "using custom threadpool");
        
        if (null == runnable) {
            return flag;
        }
        if (executor.isShutdown()) {
            Logger.debug("CustomThreadPool", "mExecutorService is shutdown !!!");
            return flag;
        }
        // 线程命名
        executor.setThreadFactory(new NamedThreadFactory(this, threadName));
        // 启动线程
        executor.execute(runnable);
        flag = true;

        return flag;
    }
}
