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
        while (true) {
            // Seen empty and marked stopped under the queue's lock, so an enqueue either lands
            // before this check or starts a fresh runner.
            synchronized (owner) {
                if (owner.queue.peek() == null) {
                    owner.running = false;
                    break;
                }
            }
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

        owner.isIdle();
    }
}
