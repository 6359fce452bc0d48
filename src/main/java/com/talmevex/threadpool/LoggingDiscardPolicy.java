/*
 * Rejection handler that drops the task as DiscardPolicy does and logs a debug line, so the
 * submitter gets no exception.
 */
package com.talmevex.threadpool;

import com.tencent.common.base.util.Logger;

import java.util.concurrent.ThreadPoolExecutor;

final class LoggingDiscardPolicy extends ThreadPoolExecutor.DiscardPolicy {
	
	LoggingDiscardPolicy(ThreadPoolManager pool) {
	}

    @Override
    public final void rejectedExecution(Runnable runnable,
            ThreadPoolExecutor executor) {
        super.rejectedExecution(runnable, executor);
        Logger.debug("CustomThreadPool", "one thread is rejected!!!");
    }
}
