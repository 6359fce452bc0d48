package com.talmevex.threadpool.task;

import java.util.Iterator;
import java.util.List;

final class TaskQueueRunner implements Runnable {
    private TaskQueue owner;

    private TaskQueueRunner(TaskQueue taskQueue) {
        owner = taskQueue;
    }

    TaskQueueRunner(TaskQueue taskQueue, byte ignored) {
    	this(taskQueue);
    }

    @Override
    public final void run() {
        // Keep the queue running until there's nothing left to process
        while (owner.queue.peek() != null) {
            List list = (List)owner.queue.poll();

        	if (list != null) {
               for (Iterator iter = list.iterator(); iter.hasNext();) {
            	   Task task = (Task)iter.next();

                   // Null tasks are skipped.
                   if (task != null) {
                       task.execute();
                   }
               }
        	}
         }

        // Reset only after the queue was seen empty, so the next enqueue starts a fresh runner.
        owner.running = false;
        owner.isIdle();
    }
}
