/*
 * Unit of work that TaskQueue runs, in order, through execute.
 */
package com.talmevex.threadpool.task;

public abstract class Task {
	public Task() {
   }
	
   public abstract void execute();
}
